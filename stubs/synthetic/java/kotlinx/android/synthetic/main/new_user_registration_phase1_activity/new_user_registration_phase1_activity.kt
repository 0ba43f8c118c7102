// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.new_user_registration_phase1_activity.*` keeps working.
package kotlinx.android.synthetic.main.new_user_registration_phase1_activity

import android.app.Activity
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valreza.ticketing.R

/**
 * Each read runs a new findViewById, unlike the plugin's cached synthetic views.
 */
val Activity.edt_mobile_layout: TextInputLayout get() = findViewById(R.id.edt_mobile_layout)
val Activity.edtMobileNo: TextInputEditText get() = findViewById(R.id.edtMobileNo)
val Activity.btnVerifyMobile: MaterialButton get() = findViewById(R.id.btnVerifyMobile)
val Activity.txtSignIn: TextView get() = findViewById(R.id.txtSignIn)

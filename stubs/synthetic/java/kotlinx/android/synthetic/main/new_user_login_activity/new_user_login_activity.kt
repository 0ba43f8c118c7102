// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.new_user_login_activity.*` keeps working.
package kotlinx.android.synthetic.main.new_user_login_activity

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valreza.ticketing.R

/**
 * Each getter calls findViewById on every read, whereas the plugin's synthetic properties cached
 * each view on the activity after the first lookup.
 */
val Activity.btnBack: AppCompatImageView get() = findViewById(R.id.btnBack)
val Activity.edt_mobile_layout: TextInputLayout get() = findViewById(R.id.edt_mobile_layout)
val Activity.edtMobileNo: TextInputEditText get() = findViewById(R.id.edtMobileNo)
val Activity.edt_password_layout: TextInputLayout get() = findViewById(R.id.edt_password_layout)
val Activity.edtPassword: TextInputEditText get() = findViewById(R.id.edtPassword)
val Activity.btnForgetPassword: TextView get() = findViewById(R.id.btnForgetPassword)
val Activity.btnLoginNow: MaterialButton get() = findViewById(R.id.btnLoginNow)
val Activity.txtRegisterNow: TextView get() = findViewById(R.id.txtRegisterNow)

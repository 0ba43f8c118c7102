// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.login_new.*` keeps working.
package kotlinx.android.synthetic.main.login_new

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.valreza.ticketing.R

/**
 * Each property calls findViewById on every access, while the plugin's synthetic accessors kept a
 * per-activity view cache.
 */
val Activity.txtSliderLabel: TextView get() = findViewById(R.id.txtSliderLabel)
val Activity.edtPhoneNo: EditText get() = findViewById(R.id.edtPhoneNo)
val Activity.edtUserPassword: EditText get() = findViewById(R.id.edtUserPassword)
val Activity.btnLogin: Button get() = findViewById(R.id.btnLogin)
val Activity.txtForgetPassword: TextView get() = findViewById(R.id.txtForgetPassword)
val Activity.txtRegisterNow: TextView get() = findViewById(R.id.txtRegisterNow)
val Activity.progressLayout: RelativeLayout get() = findViewById(R.id.progressLayout)

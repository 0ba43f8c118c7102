// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.new_user_registraion_phase2_activity.*` keeps working.
package kotlinx.android.synthetic.main.new_user_registraion_phase2_activity

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.chaos.view.PinView
import com.valreza.ticketing.R

/**
 * Every access runs findViewById again, whereas the plugin cached each found view on the activity.
 */
val Activity.btnBack: AppCompatImageView get() = findViewById(R.id.btnBack)
val Activity.txtMobileNo: TextView get() = findViewById(R.id.txtMobileNo)
val Activity.btnEditPhoneNo: AppCompatImageView get() = findViewById(R.id.btnEditPhoneNo)
val Activity.pinView: PinView get() = findViewById(R.id.pinView)
val Activity.txtResendOTP: TextView get() = findViewById(R.id.txtResendOTP)
val Activity.btnVerifyOTP: AppCompatButton get() = findViewById(R.id.btnVerifyOTP)
val Activity.txtLoginNow: TextView get() = findViewById(R.id.txtLoginNow)

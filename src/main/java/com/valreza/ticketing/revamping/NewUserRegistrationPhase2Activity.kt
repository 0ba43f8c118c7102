/*
 * Takes the phone and temporary user id from phase 1, accepts a 5-digit code, and posts code, id
 * and phone to the verify endpoint. A successful check opens phase 3 with the phone, the id (as
 * "DValue") and the code, and closes this screen. Resend posts the phone again and, on success,
 * replaces tempUser so the next verification sends the newest id. Verification uses a KProgressHUD
 * that scheduleDismiss closes 100 ms later on the main thread, while resend uses a
 * SweetAlertDialog closed by dismissDialog. The two indicators are separate and are never closed
 * by each other's helper.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.kaopiz.kprogresshud.KProgressHUD
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.new_user_registraion_phase2_activity.*
import org.json.JSONException
import org.json.JSONObject

class NewUserRegistrationPhase2Activity : AppCompatActivity() {
    /**
     * Comes from the "mUserPhone" extra and is sent in both the verify and resend bodies.
     */
    private var mUserPhone: String? = null
    private var mUserOTP: String? = null
    private var mUserPassword: String? = null
    private var mLoginUrl = ""
    var pDialog: SweetAlertDialog? = null
    /**
     * Created fresh by each verifyOTP call; scheduleDismiss dereferences it with !!, so it may
     * only run after verifyOTP has set it.
     */
    private var hud: KProgressHUD? = null
    /**
     * Starts as the "tempUser" extra, is overwritten by a successful resend, and is sent as "ID"
     * and passed on as "DValue".
     */
    private var tempUser: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_user_registraion_phase2_activity)
        initUI()
    }

    private fun initUI() {
        val intent = intent
        // If the extras are missing, both fields stay null and the phone label is left as laid
        // out; any exception here is ignored.
        if (intent != null) {
            try {
                mUserPhone = intent.getStringExtra("mUserPhone")
                tempUser=intent.getStringExtra("tempUser")

                if (!StringUtils.isEmpty(mUserPhone)) {
                    txtMobileNo.setText("$mUserPhone")
                }
            } catch (e: Exception) {
            }
        }
        btnBack.setOnClickListener {
            finish()
        }
        // Both the back and edit-number buttons only close this screen, returning to whatever is
        // below it in the back stack.
        btnEditPhoneNo.setOnClickListener {
           finish()
        }
        txtLoginNow.setOnClickListener {
            startActivity(Intent(this,NewUserLoginActivity::class.java))
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
        btnVerifyOTP.setOnClickListener {
            // A tap with fewer or more than 5 characters does nothing; no error is shown.
            if (pinView.text != null && pinView.text!!.length == 5) {
                authenticateUserOTP()
            }
        }
        txtResendOTP.setOnClickListener {
            resendOtp()
        }

        pinView.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button background signals readiness, for example "1234" shows the unselected
                // drawable and "12345" the selected one.
                if (s.toString().length == 5) {
                    btnVerifyOTP!!.setBackgroundResource(R.drawable.btn_signup_selected)


                } else {

                    btnVerifyOTP!!.setBackgroundResource(R.drawable.btn_signup_unselected)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }


    /**
     * Without a connection only a toast is shown and no progress indicator is created.
     */
    private fun authenticateUserOTP() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                verifyOTP()
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this,
                "" + resources.getString(R.string.no_internet_connection)
            )
        }
    }

    private fun verifyOTP() {
        // setCancellable is called twice; the later false is the one in effect, so the user cannot
        // dismiss the HUD while waiting.
        hud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setCancellable(false)
            .show()

        // An empty code closes the HUD and shows a toast without sending any request.
        if (StringUtils.isEmpty(pinView.text.toString())){
            scheduleDismiss()
            Toasty.error(this, "Please Enter OTP numbers").show()
        } else {
            var stringURL = ""
            var mJsonLogin = JSONObject()
            var mJsonLoginRequest: JsonObjectRequest? = null

                stringURL = Config.Base_Url_User_2 + "api/daewooauth/v2/verifyOtp"


            try {
                // The code goes as "PIN_A", the temporary id as "ID" and the phone as "mobile".
                mJsonLogin.put("PIN_A", "" + pinView.text.toString())
                mJsonLogin.put("ID", tempUser)
                mJsonLogin.put("mobile", mUserPhone)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val requestQueue = Volley.newRequestQueue(this)

            mJsonLoginRequest =
                object : JsonObjectRequest(stringURL, mJsonLogin, Response.Listener<JSONObject> { response ->
                    try {
                        // A missing "Success" or "Response" key throws here, and the outer catch
                        // only closes the HUD.
                        val mSuccess = response.getBoolean("Success")
                        val stringResponse = response.getString("Response")
                        try {
                            // The HUD dismissal is scheduled before either result dialog is shown.
                            scheduleDismiss()
                        } catch (e: Exception) {
                        }
                        if (mSuccess) {
                            try {
                                SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success")
                                    .setContentText("Thank you for verification, you can continue to signup")
                                    .setConfirmClickListener { sDialog ->
                                        sDialog!!.dismissWithAnimation()
                                        // finish after starting phase 3 removes this screen, so
                                        // going back from phase 3 does not return here.
                                        var intent=Intent(this,NewUserRegistrationPhase3Activity::class.java)
                                        intent.putExtra("mobile",mUserPhone)
                                        intent.putExtra("DValue",tempUser)
                                        // The code is read from pinView when the confirm button is
                                        // pressed, not when the response arrived.
                                        intent.putExtra("pin",pinView.text.toString())
                                        startActivity(intent)
                                        finish()
                                    }.show()
                            } catch (e: Exception) {
                            }
                        } else {
                            // On a rejected code the server's "Response" text is shown in an error
                            // dialog and the entered code is kept.
                            scheduleDismiss()
                            SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(stringResponse)
                                .show()
                        }
                    } catch (e: Exception) {
                        scheduleDismiss()
                    }
                },
                    Response.ErrorListener { error ->
                        error.printStackTrace()
                            scheduleDismiss()
                    }) {}
            // Same 10000 ms timeout with default retries and backoff as the other requests.
            mJsonLoginRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            requestQueue.add(mJsonLoginRequest)


        }
    }

    /**
     * Posts the stored phone to the same endpoint phase 1 uses, under its own progress dialog in
     * pDialog.
     */
    private fun resendOtp() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        val progressHelper = pDialog!!.progressHelper!!
        progressHelper.barColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
        pDialog?.show()


        var stringURL: String = ""
        var mJsonLogin = JSONObject()
        var mJsonLoginRequest: JsonObjectRequest? = null


        stringURL = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtpnew"


        mJsonLogin.put("mobile", mUserPhone)

        val requestQueue = Volley.newRequestQueue(this)

        mJsonLoginRequest =
            object : JsonObjectRequest(stringURL, mJsonLogin, Response.Listener<JSONObject> { response ->
                try {
                    Log.e("SendOtp", "sendOtp: " + response)
                    val mSuccess = response.getBoolean("Success")

                    if (mSuccess) {
                        // Only a successful response replaces tempUser; on failure the previous id
                        // is kept and no message is shown.
                        tempUser=response.getString("TempUser")
                        Toast.makeText(this,"OTP has been resent.",Toast.LENGTH_LONG).show()
                        dismissDialog()
                    } else {
                        dismissDialog()
                    }
                } catch (e: Exception) {
                    dismissDialog()
                }

            },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    dismissDialog()
                }) {}

        mJsonLoginRequest.setRetryPolicy(
            DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(mJsonLoginRequest)
    }

    private fun dismissDialog() {
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
    /**
     * Posting to the main looper runs the dismissal on the UI thread even if called from
     * elsewhere, and 100 ms later.
     */
    private fun scheduleDismiss() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ hud!!.dismiss() }, 100)
    }
}

/*
 * Checks a password-reset one-time code on the device. The phone number, expected code and user id
 * arrive as intent extras. The code typed into the pin view is compared to the stored code, and a
 * match forwards all three values to ResetNewPasswordActivity. Resending posts the phone number to
 * the server and, on success, replaces the stored code and user id, so later checks use the new
 * code. One shared progress dialog covers the resend call and is closed through dismissDialog on
 * each outcome.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.chaos.view.PinView
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import es.dmoral.toasty.Toasty

import org.json.JSONObject

class VerifyOTPActivity : AppCompatActivity() {
    private var mUserPhone: String? = null
    private var mUserName: String? = null
    private var mUserCNIC: String? = null
    private var mUserEmail: String? = null
    private var mUserPassword: String? = null
    /**
     * The expected code, checked locally rather than by the server. It starts as the intent extra
     * and is overwritten by resendOtp.
     */
    private var mOTP: String? = null
    private var mLoginUrl = ""
    private var User_Id: String? = null

    /**
     * Reassigned on every resend, so dismissDialog only reaches the newest dialog.
     */
    var pDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_verify_otp_activity)
        initUI()
    }

    private fun initUI() {
        val intent = getIntent()
        if (intent != null) {
            // Any exception while reading extras is discarded, leaving the fields null.
            try {
                mUserPhone = intent.getStringExtra("mUserPhone")
                mOTP = intent.getStringExtra("mOTP")
                User_Id = intent.getStringExtra("User_Id")
                if (!StringUtils.isEmpty(mUserPhone)) {
                    findViewById<TextView>(R.id.txtMobileNo).setText("" + mUserPhone)
                }
            } catch (e: Exception) {
                e.message
            }
        }
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.txtResendOTP).setOnClickListener(View.OnClickListener { resendOtp() })
        // Editing the phone number just closes this screen and returns to the one that opened it.
        findViewById<AppCompatImageView>(R.id.btnEditPhoneNo).setOnClickListener(View.OnClickListener { finish() })
        findViewById<AppCompatButton>(R.id.btnVerifyOTP).setOnClickListener(View.OnClickListener { loginDaewooUser() })
        findViewById<TextView>(R.id.txtRegisterNow).setOnClickListener {
            val intent = Intent(this, NewUserRegistrationPhase1Activity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
        // Replaces the listener set just above
        findViewById<AppCompatButton>(R.id.btnVerifyOTP).setOnClickListener {
            // Exactly 5 characters are required. For example, "1234" shows the length toast, while
            // "12345" goes on to the comparison.
            if (findViewById<PinView>(R.id.pinView).getText() == null || findViewById<PinView>(R.id.pinView).getText().length != 5) {
                Toast.makeText(this, "OTP must consists of precisely 5 digits.", Toast.LENGTH_LONG).show()
            } else if (mOTP.equals(findViewById<PinView>(R.id.pinView).getText().toString(), ignoreCase = true)) {
                // The reset screen receives the same phone, code and user id this screen holds,
                // including values refreshed by a resend.
                val intent = Intent(this, ResetNewPasswordActivity::class.java)
                intent.putExtra("mUserPhone", mUserPhone)
                intent.putExtra("mOTP", mOTP)
                intent.putExtra("User_Id", User_Id)
                startActivity(intent)
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            } else {
                Toast.makeText(this, "Incorrect OTP", Toast.LENGTH_LONG).show()
            }
        }
        findViewById<PinView>(R.id.pinView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Only the background changes at 5 characters; the button stays clickable at any
            // length.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length == 5) {
                    findViewById<AppCompatButton>(R.id.btnVerifyOTP).setBackgroundResource(R.drawable.btn_signup_selected)
                } else {
                    findViewById<AppCompatButton>(R.id.btnVerifyOTP).setBackgroundResource(R.drawable.btn_signup_unselected)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun loginDaewooUser() {
        val mContext: Context = this@VerifyOTPActivity
        // The only action here is the offline toast when no connection is detected.
        if (!Utils.DETECT_INTERNET_CONNECTION(mContext)) {
            Utils.TOAST_NO_INTERNET_CONNECTION(
                mContext,
                """""" + resources.getString(R.string.no_internet_connection)
            )
        }
    }


    private fun resendOtp() {
        val mContext: Context = this@VerifyOTPActivity
        // A non-cancelable spinner blocks input until a response or error dismisses it.
        pDialog = SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper.barColor =
            ContextCompat.getColor(mContext, R.color.colorPrimary)
        pDialog!!.titleText = "Please Wait ..."
        pDialog!!.setCancelable(false)
        pDialog!!.show()
        val url: String = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtpforpass"
        val param = JSONObject()
        // With a non-null JSON body, this JsonObjectRequest constructor sends a POST of {"mobile":
        // phone}.
        param.put("mobile", mUserPhone)
        // Creates a fresh request queue for each resend.
        val rQ = Volley.newRequestQueue(mContext)
        val objectRequest: JsonObjectRequest = object : JsonObjectRequest(url, param, Response.Listener<JSONObject> { response ->
            try {
                // getBoolean throws if "Success" is missing or not boolean. The outer catch then
                // closes the dialog and shows no message.
                val mStatus = response.getBoolean("Success")
                var mResponse = response.optString("Response")
                val mOTP = response.optString("OTP")
                val mUserId = response.optString("User_Id")
                if (mStatus == true) {
                    dismissDialog()
                    try {
                        // The qualifier is needed because the local val mOTP shadows the field.
                        // This stores the new server code for later comparisons.
                        this.mOTP = mOTP
                        User_Id = mUserId
                        Toast.makeText(this, "OTP resent.", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        e.message
                    }
                } else {
                    // Falls back to a fixed message when the server's Response text is empty.
                    if (StringUtils.isEmpty(mResponse)) mResponse = "Failed to verify the user."
                    Toasty.error(this, mResponse).show()
                    dismissDialog()
                }
            } catch (e: Exception) {
                dismissDialog()
                e.message
            }
        }, Response.ErrorListener { error ->
            error.printStackTrace()
            dismissDialog()
        }) {}
        // 10000 ms timeout with one retry. With multiplier 1.0, the retry gets 20000 ms.
        objectRequest.retryPolicy = DefaultRetryPolicy(10000, 1, 1.0f)
        rQ.add(objectRequest)
    }

    private fun dismissDialog() {
        // Dismisses only a dialog that exists and is currently showing.
        if (!(pDialog == null || !pDialog!!.isShowing)) {
            pDialog!!.dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Plays the push_right transition, the reverse of the push_left animations used when
        // moving forward.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}

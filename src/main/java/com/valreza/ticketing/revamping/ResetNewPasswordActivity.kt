/*
 * Lets a user set a new password, using the phone, OTP and user id passed in the launching Intent.
 * Tapping the verify button checks both password fields on the device, then posts a JSON body to a
 * password-change endpoint through Volley while a blocking progress dialog is shown. That dialog,
 * kept in pDialog, is created when the request starts and closed by every response path through
 * dismissDialog. On success a confirmation dialog sends the user to the login screen and clears
 * this task's activity stack; on failure a toast shows the server's message or a fallback text.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import es.dmoral.toasty.Toasty
import org.json.JSONObject

class ResetNewPasswordActivity : AppCompatActivity() {

    private var mLoginUrl = ""
    private var mUserPhone: String? = null
    /**
     * Both password fields are read into these again on each verify tap, so they always hold the
     * text from the latest attempt.
     */
    private var mUserPassword: String = ""
    private var mUserConfirmPassword: String = ""
    /**
     * A new dialog is built for each request and replaces any earlier reference, so dismissDialog
     * only ever acts on the latest one.
     */
    var pDialog: SweetAlertDialog? = null
    private var mOTP: String? = null
    private var User_Id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView, or Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_reset_password_activity)
        // Each extra is null when the launching Intent did not set it.
        mUserPhone = intent.getStringExtra("mUserPhone")
        mOTP = intent.getStringExtra("mOTP")
        User_Id = intent.getStringExtra("User_Id")
        initUI()
    }

    private fun initUI() {
        // The back arrow closes the screen without the slide animation that onBackPressed plays.
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { finish() }

        // The Done key only hides the keyboard, and returning true consumes the action; any other
        // action returns false and gets default handling.
        findViewById<TextInputEditText>(R.id.edtPassword).setOnEditorActionListener { v2, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = v2.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v2.windowToken, 0)
                return@setOnEditorActionListener true
            }
            false

        }

        // Typing clears the error shown on this field, so a validation message does not stay up
        // once the user starts correcting it.
        findViewById<TextInputLayout>(R.id.edt_password_layout).getEditText()?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    findViewById<TextInputLayout>(R.id.edt_password_layout)?.run { editText?.requestFocus() }

                    findViewById<TextInputLayout>(R.id.edt_password_layout).error = null
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // This mirrors the password field's watcher for the confirm field: typing removes its
        // error text.
        findViewById<TextInputLayout>(R.id.edt_confirm_password_layout).getEditText()
            ?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    findViewById<TextInputLayout>(R.id.edt_confirm_password_layout)?.apply {
                        editText?.requestFocus()
                    }
                    findViewById<TextInputLayout>(R.id.edt_confirm_password_layout).error = null
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // Validation and the network call both start from this button.
        findViewById<AppCompatButton>(R.id.btnVerifyNewPassword).setOnClickListener {
            loginDaewooUser()
        }

        // Registration opens on top of this screen, which stays on the back stack.
        findViewById<TextView>(R.id.txtRegisterNow).setOnClickListener {
            startActivity(Intent(this, NewUserRegistrationPhase1Activity::class.java))
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
    }

    /**
     * The checks run in order and only the first failing one sets an error; for example, an empty
     * password with a filled confirm field shows only the password error.
     */
    private fun loginDaewooUser() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            mUserPassword = findViewById<TextInputEditText>(R.id.edtPassword).text.toString()
            mUserConfirmPassword = findViewById<TextInputEditText>(R.id.edtConfirmPassword).text.toString()

            when {
                StringUtils.isEmpty(mUserPassword) -> {
                    findViewById<TextInputLayout>(R.id.edt_password_layout).run {
                        error = "Please enter new password."
                        editText?.requestFocus()
                    }
                }
                StringUtils.isEmpty(mUserConfirmPassword) -> {
                    findViewById<TextInputLayout>(R.id.edt_confirm_password_layout).run {
                        error = "Please confirm your password."
                        editText?.requestFocus()
                    }
                }
                // The comparison is exact, with no trimming, so "abc " and "abc" count as a
                // mismatch.
                mUserPassword != mUserConfirmPassword -> {
                    findViewById<TextInputLayout>(R.id.edt_confirm_password_layout).run {
                        error = "Password mismatch"
                        editText?.requestFocus()
                    }
                }
                else -> {
                    // Both errors are cleared before sending, since an earlier failed check may
                    // have set either one.
                    findViewById<TextInputLayout>(R.id.edt_password_layout).error = null
                    findViewById<TextInputLayout>(R.id.edt_confirm_password_layout).error = null
                    resetPassword()
                }
            }
        } else {
            // When offline, only a toast is shown and no request is made.
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this,
                "" + resources.getString(
                    R.string.no_internet_connection
                )
            )
        }
    }

    private fun resetPassword() {
        // The progress dialog cannot be cancelled, so the screen stays blocked until a success,
        // failure or error path dismisses it.
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper!!.barColor = ContextCompat.getColor(this, R.color.colorPrimary)
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)
        pDialog?.show()
        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/changePasswordNew"
        val parameters = JSONObject()
        // Android's JSONObject.put drops the key when the value is null, so a missing extra leaves
        // its field out of the body.
        parameters.put("ID", User_Id)
        parameters.put("mobile", mUserPhone)
        parameters.put("PASSWORD", mUserPassword)
        parameters.put("TYPE", "S")
        // A new request queue is created on every call.
        val requestQueue = Volley.newRequestQueue(this)
        val request = object : JsonObjectRequest(
            url,
            parameters,
            Response.Listener { response ->
                try {
                    Log.e("SendOtp", "sendOtp: $response")
                    // getBoolean throws if "Success" is missing or not a boolean; the outer catch
                    // then closes the dialog without showing any message.
                    val success = response.getBoolean("Success")
                    // optString returns an empty string when "Response" is absent, which brings in
                    // the fallback text below.
                    var ResponseResult = response.optString("Response")
                    if (success) {
                        // The progress dialog is closed before the success dialog opens, so the
                        // two never stack.
                        dismissDialog()
                        try {
                            SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Password Changed")
                                .setContentText("You have successfully reset your password.")
                                .setConfirmClickListener { sDialog ->
                                    sDialog.dismissWithAnimation()
                                    startActivity(
                                        Intent(
                                            this,
                                            NewUserLoginActivity::class.java
                                        )
                                    )
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                    // finishAffinity closes this activity and the ones under it in
                                    // the task, so pressing back on the login screen cannot return
                                    // to this flow.
                                    finishAffinity()
                                }
                                .show()
                        } catch (e: Exception) {
                            e.message
                        }
                    } else {
                        if (StringUtils.isEmpty(ResponseResult)) {
                            ResponseResult = "Failed to verify the user."
                        }
                        Toasty.error(
                            this,
                            ResponseResult
                        )
                            .show()
                        dismissDialog()
                    }
                } catch (e: Exception) {
                    dismissDialog()
                    e.message
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                // Network failures, timeouts and HTTP error statuses arrive here after all retries
                // are used.
                dismissDialog()
                Toasty.error(this, "Failed to change password. Please try again.").show()
            }
        ) {}

        // Each attempt waits up to 10000 ms; Volley's default retry count and backoff multiplier
        // decide how many more attempts are made and how the timeout grows between them.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        requestQueue.add(request)
    }


    private fun dismissDialog() {
        // The null and isShowing checks make repeated calls harmless, for example when an
        // exception follows a dismiss that already ran.
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // The right-slide animation reverses the left-slide used when moving forward.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}

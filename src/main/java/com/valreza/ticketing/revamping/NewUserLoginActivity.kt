/*
 * Runs the sign-in screen: it reads a phone number and password, checks them locally, and posts
 * them as JSON to an auth endpoint. On success it builds a User from the response, saves it, marks
 * the app as logged in and opens the home screen as the only screen in the task. initUI sends both
 * the keyboard Done action and the login button to loginDaewooUser, which validates and then calls
 * authenticateDaewooUser. The phone and password fields carry the typed values from validation
 * into the response handler, and pDialog holds the progress dialog that each response path closes.
 */
package com.valreza.ticketing.revamping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import kotlinx.android.synthetic.main.new_user_login_activity.*
import org.json.JSONException
import org.json.JSONObject

class NewUserLoginActivity : AppCompatActivity() {

    /**
     * Filled by loginDaewooUser just before the request; the success handler reads them again to
     * store the typed phone and password in the saved User.
     */
    private var mUserPhone: String?=null
    private var mUserPassword: String?=null
    /**
     * A new dialog is created for each login attempt, and dismissDialog only closes it while it is
     * showing.
     */
    var pDialog: SweetAlertDialog? = null
    /**
     * Empty until the first attempt, when authenticateDaewooUser builds it from the configured
     * base URL.
     */
    private var mLoginUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_user_login_activity)

        initUI()
    }

    private fun initUI() {

        btnBack.setOnClickListener {
            finish()
        }

        // Done hides the keyboard and runs the same validation as the login button; returning true
        // consumes the action, and other IME actions get false so they keep their default
        // handling.
        edtMobileNo.setOnEditorActionListener { view, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE){
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                loginDaewooUser()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Typing clears the phone error at once. The second child is hidden only when the layout
        // has exactly two children, and validation makes it visible again on a phone error.
        edt_mobile_layout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                edtMobileNo.requestFocus()
                edt_mobile_layout.error = null
                if (edt_mobile_layout.childCount == 2) edt_mobile_layout.getChildAt(1).visibility = View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // Same reset for the password field, so a stale error disappears on the first keystroke.
        edt_password_layout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                edtPassword.requestFocus()
                edt_password_layout.error = null
                if (edt_password_layout.childCount == 2) edt_password_layout.getChildAt(1).visibility = View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        btnLoginNow.setOnClickListener {
            loginDaewooUser()
        }

        btnForgetPassword.setOnClickListener {
            startActivity(Intent(this@NewUserLoginActivity, ForgetPassowodActivity::class.java))
        }

        txtRegisterNow.setOnClickListener {
            startActivity(Intent(this@NewUserLoginActivity, NewUserRegistrationPhase1Activity::class.java))
        }
    }

    /**
     * The checks run in a fixed order: connectivity, empty phone, phone longer than 11 characters,
     * then empty password. The first failure sets its message and stops, so only one error shows.
     * For example, "123456789012" has 12 characters and fails with "Invalid Phone Number", while
     * any shorter non-empty value passes this step.
     */
    private fun loginDaewooUser() {
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            mUserPhone = edtMobileNo.text.toString()
            mUserPassword = edtPassword.text.toString()
            if (StringUtils.isEmpty(mUserPhone)){
                edt_mobile_layout.error = "Please enter your register phone number"
                edt_mobile_layout.editText?.requestFocus()
                if (edt_mobile_layout.childCount == 2) edt_mobile_layout.getChildAt(1).visibility = View.VISIBLE
            }else if (mUserPhone?.length!! > 11){
                edtMobileNo.isCursorVisible = true
                edt_mobile_layout.error = "Invalid Phone Number."
                edt_mobile_layout.editText?.requestFocus()
                if (edt_mobile_layout.childCount == 2) edt_mobile_layout.getChildAt(1).visibility = View.VISIBLE
            }else if (StringUtils.isEmpty(mUserPassword)){
                edt_password_layout.error = "Please enter password"
                edt_password_layout.editText?.requestFocus()
            }else{
                authenticateDaewooUser()
            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(
                this,
                "" + resources.getString(R.string.no_internet_connection)
            )
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then queues a POST. Every outcome ends in
     * dismissDialog, on success, on a false Success flag, on a JSON parse failure and on a network
     * error.
     */
    private fun authenticateDaewooUser() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper!!.setBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        pDialog?.titleText = "Please Wait ..."
        pDialog?.setCancelable(false)
        pDialog?.show()

        val signin_details: JSONObject = JSONObject()
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever the object holds.
        try {
            signin_details.put("MOBILE", mUserPhone)
            signin_details.put("PASSWORD", mUserPassword)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mLoginUrl = Config.Base_Url_User_2 + "api/daewooauth/v1/auth"
        val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            mLoginUrl,
            signin_details,
            Response.Listener { response ->
                try {
                    // A false Success shows a generic wrong-phone-or-password toast. A missing
                    // Success key throws JSONException, which is caught below and only closes the
                    // dialog.
                    if (response.getBoolean("Success")) {
                        // getString is used for NAME, CNIC, MOBILE, POINTS, ID, ID_DEC and TYPE,
                        // so a missing key aborts the whole login. The optString fields fall back
                        // to a default instead of throwing.
                        val jsonObject = response.getJSONObject("User")

                        val m_User: User = User()
                        m_User.set_User_Name(jsonObject.getString("NAME"))
                        m_User.set_Cnic(jsonObject.getString("CNIC"))
                        m_User.set_Cell_Number(jsonObject.getString("MOBILE"))
                        m_User.set_points(jsonObject.getString("POINTS"))
                        val ID_NUMBER = jsonObject.getString("ID")
                        // ID is stored twice: as the PD number, and as a string copy passed to
                        // setDaewoo_no.
                        val user_daewoo_no: String = "" + ID_NUMBER
                        m_User.setPD_Number(jsonObject.getString("ID"))
                        m_User.setID_DEC(jsonObject.getString("ID_DEC"))
                        // The login identifier saved is the phone the user typed, not the MOBILE
                        // value returned by the server.
                        m_User.setPDNUMBER_FOR_LOGIN(mUserPhone)
                        m_User.setUSER_TYPE(jsonObject.getString("TYPE"))
                        m_User.setNetworkCode(jsonObject.optString("NETWORK_CODE"))
                        m_User.set_User_Email(jsonObject.optString("EMAIL"))
                        m_User.setEducation(jsonObject.optString("EDUCATION"))
                        m_User.setProfession(jsonObject.optString("PROFESSION"))
                        m_User.setResidence(jsonObject.optString("RESIDENCE"))
                        m_User.set_Gender(jsonObject.optString("GENDER"))
                        m_User.set_Dob(jsonObject.optString("BIRTH"))
                        m_User.setAddress(jsonObject.optString("ADDRESS"))
                        m_User.setInterest(jsonObject.optString("INTEREST"))
                        m_User.setPassword(mUserPassword)
                        m_User.setDaewoo_no(user_daewoo_no)

                        m_User.setActive("Active")
                        // The user is saved and the login flag is set before navigation, so the
                        // home screen starts with both already in place.
                        Utils.SAVE_USER_TO_SHAREDPREFS(this@NewUserLoginActivity, m_User)

                        dismissDialog()
                        Utils._IS_LOGIN_OR_NOT = true

                        val intent = Intent(this@NewUserLoginActivity,
                            NewHomeScreen::class.java)
                        overridePendingTransition(
                            R.anim.push_left_in,
                            R.anim.push_left_out
                        )
                        startActivity(intent)
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so pressing back on the home screen does not return to login.
                        finishAffinity()

                    } else {
                        dismissDialog()
                        Utils.TOAST_ERROR_RESPONSE(
                            this@NewUserLoginActivity,
                            "" + resources
                                .getString(R.string.error_in_password_or_phone_number)
                        )
                    }
                } catch (e: JSONException) {
                    dismissDialog()
                    e.printStackTrace()
                }
            },
            Response.ErrorListener {
                dismissDialog()
            }
        ) {}

        // Each try waits up to 25000 ms, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest
            .setRetryPolicy(
                DefaultRetryPolicy(
                    25000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
        // If the shared queue from AppController throws, a new Volley queue is made on this
        // activity, so the request is still sent.
        try {
            AppController.getInstance().addToRequestQueue(jsonObjectRequest)
        } catch (e: Exception) {
            val requestQueue: RequestQueue = Volley.newRequestQueue(this)
            requestQueue.add(jsonObjectRequest)
        }
    }

    /**
     * Calling this when no dialog exists, or when it is already closed, does nothing.
     */
    private fun dismissDialog() {
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    /**
     * Plays the right-slide animation, the reverse of the left-push used when going forward to the
     * home screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}

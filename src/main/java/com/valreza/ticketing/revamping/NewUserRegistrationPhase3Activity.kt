/*
 * Checks the typed fields in a fixed order and builds the sign-up JSON from them plus values that
 * earlier steps passed as intent extras. It posts the request once, with the button disabled while
 * it runs. A success reply clears the task and opens the login screen. A failure leaves the form
 * filled for another try.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/** Last sign-up step: after the code check, sends the new user's details (E7) and returns to log in. */
class NewUserRegistrationPhase3Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_registration_phase3)
        findViewById<View>(R.id.btnCompleteSignUp).setOnClickListener { verifyInput() }
    }

    /**
     * Reads an EditText by id and trims it, so every length check below ignores leading and
     * trailing spaces.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun verifyInput() {
        val name = text(R.id.edtSignUpName)
        val email = text(R.id.edtSignUpEmail)
        val cnic = text(R.id.edtSignUpCnic)
        val password = text(R.id.edtSignUpPassword)
        // The first failing rule wins, so each tap shows only one message. The connection check
        // comes last, so input errors still appear offline. The CNIC rule checks length only: any
        // 13 trimmed characters pass.
        val message = when {
            StringUtils.isEmpty(name) -> "Please enter your name."
            !Utils.emailValidator(email) -> "Please enter a valid email."
            cnic.length != 13 -> "Please enter your 13-digit CNIC."
            password.length < 6 -> "Password must be at least 6 characters."
            password != text(R.id.edtSignUpConfirmPassword) -> "Passwords do not match."
            !Utils.DETECT_INTERNET_CONNECTION(this) -> resources.getString(R.string.no_internet_connection)
            else -> null
        }
        if (message != null) {
            Utils.TOAST_ERROR(this, message)
            return
        }
        val body = JSONObject()
        // getStringExtra returns null for a missing extra, and org.json's put with a null value
        // removes the key, so an absent extra leaves its key out of the body.
        body.put("ID", intent.getStringExtra("DValue"))
        body.put("mobile", intent.getStringExtra("mobile"))
        body.put("PIN_A", intent.getStringExtra("pin"))
        body.put("NETWORK_CODE", intent.getStringExtra("networkcode"))
        body.put("NAME", name)
        body.put("EMAIL", email)
        body.put("CNIC", cnic)
        // Any state other than the female button being checked, including no choice at all, sends
        // M.
        body.put("GENDER", if (findViewById<RadioButton>(R.id.rbSignUpFemale).isChecked) "F" else "M")
        body.put("PASSWORD", password)
        signUp(body)
    }

    private fun signUp(body: JSONObject) {
        val button = findViewById<View>(R.id.btnCompleteSignUp)
        // The button stays disabled until one of the two listeners runs, so repeated taps cannot
        // queue duplicate sign-ups.
        button.isEnabled = false
        val request = object : JsonObjectRequest(Request.Method.POST, AppUtils.Sign_Up__User_New, body,
            Response.Listener { response ->
                button.isEnabled = true
                // optBoolean gives false when Success is missing, so such a reply takes the
                // failure branch.
                if (response.optBoolean("Success")) {
                    Toast.makeText(this, "Your account is ready. Please log in.", Toast.LENGTH_LONG).show()
                    startActivity(Intent(this, NewUserLoginActivity::class.java))
                    // finishAffinity removes this task's earlier sign-up screens, so Back from
                    // login does not return to them.
                    finishAffinity()
                } else {
                    Utils.TOAST_ERROR_RESPONSE(this, response.optString("Response", "Unable to sign up. Please try again."))
                }
            },
            Response.ErrorListener {
                button.isEnabled = true
                Utils.TOAST_ERROR_RESPONSE(this, "Unable to sign up. Please try again.")
            }) {
            override fun getHeaders(): MutableMap<String, String> = hashMapOf("x-api-key" to AppUtils.xapikey_signUp)
        }
        // A 25-second timeout, zero retries and a backoff multiplier of 1: a slow server gets one
        // attempt, and then the error listener runs.
        request.retryPolicy = DefaultRetryPolicy(25000, 0, 1f)
        AppController.getInstance().addToRequestQueue(request)
    }
}

/*
 * Validates the current, new and confirmation password fields, then posts them with the saved
 * user's ids. On success it stores the new password on the saved user and closes. The save button
 * drives everything, and the user record from shared preferences both supplies the ids and
 * receives the new password.
 */
package com.valreza.ticketing.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import org.json.JSONObject

/** Sets a new password for the logged-in user through E6 (v2/changePasswordNew). */
class ChangePasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        findViewById<View>(R.id.btnSaveNewPassword).setOnClickListener { changePassword() }
    }

    /**
     * Reads the field's text fresh on each call, so every check sees what is currently typed.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    private fun changePassword() {
        // When no user is saved, the button does nothing and shows no message.
        val user = Utils.GET_USER_FROM_SHARED_PREFS(this) ?: return
        val password = text(R.id.edtNewPassword)
        // The first failing check wins. An empty current password is reported before the length is
        // checked, and "abc12" (5 characters) fails the length check before the two new fields are
        // compared.
        val message = when {
            text(R.id.edtCurrentPassword).isEmpty() -> "Please enter your current password."
            password.length < 6 -> "Password must be at least 6 characters."
            password != text(R.id.edtConfirmNewPassword) -> "Passwords do not match."
            !Utils.DETECT_INTERNET_CONNECTION(this) -> resources.getString(R.string.no_internet_connection)
            else -> null
        }
        if (message != null) {
            Utils.TOAST_ERROR(this, message)
            return
        }
        val body = JSONObject()
        body.put("ID", user.getPD_Number())
        // mobile is the phone number typed at login, which the login screen stores on the user as
        // PDNUMBER_FOR_LOGIN.
        body.put("mobile", user.getPDNUMBER_FOR_LOGIN())
        body.put("OLD_PASSWORD", text(R.id.edtCurrentPassword))
        body.put("PASSWORD", password)
        body.put("TYPE", "S")
        val request = JsonObjectRequest(Request.Method.POST, Config.Base_Url_User_2 + "api/daewooauth/v2/changePasswordNew", body,
            Response.Listener { response ->
                if (response.optBoolean("Success")) {
                    // Saving the user again keeps the stored password in step with the server,
                    // since NewLoginActivity stores it on the same record.
                    user.setPassword(password)
                    Utils.SAVE_USER_TO_SHAREDPREFS(this, user)
                    Toast.makeText(this, "Your password has been changed.", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    Utils.TOAST_ERROR_RESPONSE(this, response.optString("Response", "Unable to change password. Please try again."))
                }
            },
            Response.ErrorListener { Utils.TOAST_ERROR_RESPONSE(this, "Unable to change password. Please try again.") })
        // The policy gives a 25-second timeout and zero retries, so a slow reply does not cause
        // the change to be posted a second time.
        request.retryPolicy = DefaultRetryPolicy(25000, 0, 1f)
        AppController.getInstance().addToRequestQueue(request)
    }
}

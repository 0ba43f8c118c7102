/*
 * The registration screen takes a mobile number and a network choice, asks the server to send a
 * one-time code, and on success opens the second registration step. It passes that step the
 * number, the returned TempUser value and the network code. A text watcher on the number field
 * resets its length limit and width on every edit, depending on whether the spinner shows
 * INTERNATIONAL. The button rejects an empty number and otherwise calls sendOtp. sendOtp stores a
 * progress HUD in hud before posting a Volley request, and every response path then hides that HUD
 * through scheduleDismiss.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.utils.Config
import com.google.android.material.textfield.TextInputEditText
import com.kaopiz.kprogresshud.KProgressHUD
import es.dmoral.toasty.Toasty
import org.json.JSONException
import org.json.JSONObject

class UserRegistrationPhase1Activity : AppCompatActivity() {
    /**
     * The HUD is created by sendOtp and hidden later by scheduleDismiss; it stays null until the
     * first request, and the safe call in scheduleDismiss makes dismissing it then do nothing.
     */
    private var hud: KProgressHUD? = null
    /**
     * The request timeout in milliseconds, used as the initial timeout of the retry policy in
     * sendOtp.
     */
    private val mSocketTimeOut = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.valreza.ticketing.R.layout.activity_mobile_phone_verification)
        // Finishing returns to whichever activity started this one, with no result set.
        findViewById<TextView>(com.valreza.ticketing.R.id.txtLoginNow).setOnClickListener { finish() }

        val number_phone =
            findViewById<TextInputEditText>(com.valreza.ticketing.R.id.ed_number)
        number_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The limit is re-evaluated only inside onTextChanged, so picking another spinner
                // entry takes effect on the next keystroke, not at the moment of selection.
                if (findViewById<Spinner>(com.valreza.ticketing.R.id.s_mr).getSelectedItem()
                        .toString()
                        .equals("INTERNATIONAL", ignoreCase = true)
                ) {
                    // Assigning filters replaces the whole filter array; with LengthFilter(15) a
                    // sixteenth character is not accepted into the field.
                    findViewById<TextInputEditText>(
                        com.valreza.ticketing.R.id.ed_number
                    ).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
                    findViewById<TextInputEditText>(
                        com.valreza.ticketing.R.id.ed_number
                    ).maxWidth = 130
                } else {
                    // For any spinner text other than INTERNATIONAL (case ignored) the limit is 11
                    // characters, so a twelfth digit is not accepted.
                    findViewById<TextInputEditText>(
                        com.valreza.ticketing.R.id.ed_number
                    ).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                    // maxWidth is in pixels, so the field is capped at 100 px here and at 130 px
                    // in the international case.
                    findViewById<TextInputEditText>(
                        com.valreza.ticketing.R.id.ed_number
                    ).maxWidth = 100
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })

        val passwoordLoin = findViewById<Button>(com.valreza.ticketing.R.id.btnGetOtp)
        passwoordLoin?.setOnClickListener {
            try {
                val edNumber = findViewById<TextInputEditText>(com.valreza.ticketing.R.id.ed_number).text.toString()
                // Only an exactly empty field is rejected; any other text, spaces included, goes
                // to sendOtp, which reads the field again itself.
                if (edNumber == "") {
                    findViewById<TextInputEditText>(com.valreza.ticketing.R.id.ed_number).error = "Enter Mobile Number"
                    Toasty.info(this, "Enter Mobile Number", Toast.LENGTH_SHORT, true).show()
                } else {
                    sendOtp()
                }
            } catch (e: Exception) {
                e.message
            }
        }

        findViewById<SwitchCompat>(com.valreza.ticketing.R.id.mSwitchSignIn).setOnClickListener {
            startActivity(Intent(this@UserRegistrationPhase1Activity, UserLoginActivity::class.java))
        }
    }

    /**
     * JSONObject.put may throw JSONException, and the click handler that calls this method catches
     * it.
     */
    @Throws(JSONException::class)
    private fun sendOtp() {
        hud = KProgressHUD.create(this@UserRegistrationPhase1Activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setCancellable(false)
            .show()

        // The number is captured when the request is built, so the value forwarded to the next
        // step is the one that was sent, even if the field is edited before the dialog is
        // confirmed.
        val mobileNo = findViewById<TextInputEditText>(com.valreza.ticketing.R.id.ed_number).text.toString()
        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtp"
        val params = JSONObject()
        // The server receives the spinner's display text as NETWORK_CODE.
        params.put("NETWORK_CODE", findViewById<Spinner>(com.valreza.ticketing.R.id.s_mr).selectedItem.toString())
        params.put("mobile", findViewById<TextInputEditText>(com.valreza.ticketing.R.id.ed_number).text.toString())

        // A new request queue is created on every send.
        val queue = Volley.newRequestQueue(this@UserRegistrationPhase1Activity)
        val jsonRequest = object : JsonObjectRequest(url, params,
            Response.Listener { response: JSONObject? ->
                try {
                    // The response must carry Success and Response; a missing key throws
                    // JSONException, which the outer catch handles by dismissing the loader.
                    val status = response!!.getBoolean("Success")
                    val message = response.getString("Response")
                    if (status) {
                        // TempUser is read before the loader is dismissed; if the key is absent,
                        // the JSONException falls to the outer catch, which still calls
                        // scheduleDismiss.
                        val DValue = response.getString("TempUser")
                        scheduleDismiss()
                        try {
                            SweetAlertDialog(this@UserRegistrationPhase1Activity, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Verification Code Sent")
                                .setContentText(message)
                                .setConfirmClickListener {
                                    it.dismissWithAnimation()
                                    val intent = Intent(this@UserRegistrationPhase1Activity, UserRegistrationPhase2Activity::class.java)
                                    intent.putExtra("phone_no", mobileNo)
                                    intent.putExtra("DValue", DValue)
                                    // Unlike mobileNo, the network code is read again from the
                                    // spinner when the dialog is confirmed, so a selection changed
                                    // in between is what the next step receives.
                                    intent.putExtra("networkcode", findViewById<Spinner>(com.valreza.ticketing.R.id.s_mr).selectedItem.toString())
                                    startActivity(intent)
                                }
                                .show()
                        } catch (e: Exception) {
                            e.message
                        }
                    } else {
                        Toasty.error(this@UserRegistrationPhase1Activity, message).show()
                        scheduleDismiss()
                    }
                } catch (e: Exception) {
                    e.message
                    scheduleDismiss()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
                scheduleDismiss()
            }) {}

        // DefaultRetryPolicy(10000, 1, 1f) allows one retry, and the multiplier adds the current
        // timeout to itself, so the first attempt waits 10 s and the retry waits 20 s.
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(mSocketTimeOut, 1, 1f))
        queue.add(jsonRequest)
    }

    /**
     * The dismissal is posted 100 ms later on the main looper; the lambda reads hud when it runs,
     * so it hides whatever HUD is current at that moment.
     */
    private fun scheduleDismiss() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ hud?.dismiss() }, 100)
    }

    override fun onResume() {
        super.onResume()
        val mSwitchSignIn = findViewById<SwitchCompat>(com.valreza.ticketing.R.id.mSwitchSignIn)
        // Unchecking the switch on every resume makes it appear off when the user comes back from
        // the login screen it opened.
        mSwitchSignIn.isChecked = false
    }
}

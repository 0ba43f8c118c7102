/*
 * The second registration step receives the number, the DValue and the network code as extras and
 * shows the number. It waits until the pin view holds five characters, then posts PIN_A, ID (the
 * DValue) and mobile to verifyOtp. On success it opens the third step with mobile, DValue,
 * networkcode and pin and finishes itself. Resend calls getOtp again with the stored network code
 * and number and replaces DValue with the returned TempUser, so a later verification sends the
 * newest value. Both requests share the hud field, which scheduleDismiss hides 100 ms after it is
 * called.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.valreza.ticketing.utils.Config
import com.goodiebag.pinview.Pinview
import com.kaopiz.kprogresshud.KProgressHUD
import es.dmoral.toasty.Toasty
import org.json.JSONException
import org.json.JSONObject

class UserRegistrationPhase2Activity : AppCompatActivity() {

    private var TAG: String? = null
    var newmobile: String? = null
    /**
     * It starts as the phase 1 extra, is replaced by every successful resend, and is sent as ID
     * during verification.
     */
    private var DValue: String? = null
    private var networkcode: String? = null
    private var hud: KProgressHUD? = null
    /**
     * 100000 ms means the first attempt waits 100 s, and the one retry under the retry policy
     * waits 200 s.
     */
    private val mSocketTimeOut = 100000
    private var android_id: String? = null

    companion object {
        private const val SMS_CONSENT_REQUEST = 2

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.valreza.ticketing.R.layout.activity_code_varification2)
        // With ADJUST_PAN the window pans instead of resizing when the keyboard opens, so the
        // focused pin view stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        findViewById<ImageView>(com.valreza.ticketing.R.id.btnBack).setOnClickListener { view: View? -> finish() }
        val intent = intent
        if (intent != null) {
            try {
                // getStringExtra returns null for a missing key, and org.json's put with a null
                // value removes the key, so a missing extra leaves that field out of later
                // requests.
                newmobile = intent.getStringExtra("phone_no")
                DValue = intent.getStringExtra("DValue")
                networkcode = intent.getStringExtra("networkcode")
                findViewById<TextView>(com.valreza.ticketing.R.id.phone_no)?.text = newmobile
            } catch (e: Exception) {
                e.message
            }
        }
        android_id = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        findViewById<Button>(com.valreza.ticketing.R.id.nextCVA).setOnClickListener { view: View? -> }

        findViewById<TextView>(com.valreza.ticketing.R.id.resendOtp)?.setOnClickListener {
            try {
                // resendOtpNow can throw JSONException from building its parameters; this catch
                // absorbs it, so the tap then has no visible effect.
                resendOtpNow()
            } catch (e: Exception) {
                e.message
            }
        }

        val pinview = findViewById<Pinview>(com.valreza.ticketing.R.id.pinview)
        pinview.setPinViewEventListener(object : Pinview.PinViewEventListener {
            override fun onDataEntered(pinview1: Pinview?, fromUser: Boolean) {
                try {
                    if (pinview1?.getValue() != null) {
                        // Verification runs only when the value is exactly five characters long;
                        // shorter, partial entries do nothing.
                        if (pinview1.getValue().length == 5) {
                            verifyOTP()
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        })
    }

    private fun scheduleDismiss() {
        val handler = Handler(Looper.getMainLooper())
        // The lambda dereferences hud when it runs, not when it is posted, so a HUD created in
        // between by another request is the one that gets dismissed.
        handler.postDelayed({ hud!!.dismiss() }, 100)
    }

    private fun verifyOTP() {
        hud = KProgressHUD.create(this@UserRegistrationPhase2Activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setCancellable(false)
            .show()
        // If the pin view returns null, the loader is hidden and a toast is shown, and no request
        // is sent.
        if (findViewById<Pinview>(com.valreza.ticketing.R.id.pinview).value == null) {
            scheduleDismiss()
            Toasty.error(
                this@UserRegistrationPhase2Activity,
                "Please Enter OTP numbers"
            ).show()
            return
        }

        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/verifyOtp"
        val params = JSONObject()
        try {
            // The pin is read from the view at request time and sent as PIN_A next to the ID and
            // mobile values stored in onCreate or by a resend.
            params.put(
                "PIN_A",
                findViewById<Pinview>(com.valreza.ticketing.R.id.pinview).value.toString()
            )
            params.put("ID", DValue)
            params.put("mobile", newmobile)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        val queue = Volley.newRequestQueue(this@UserRegistrationPhase2Activity)

        val jsonRequest = object : JsonObjectRequest(url, params,
            Response.Listener { response: JSONObject? ->
                try {
                    val status = response!!.getBoolean("Success")
                    val message = response.getString("Response")

                    try {
                        // The loader is hidden before the status is checked, so both the success
                        // path and the failure path clear it.
                        scheduleDismiss()
                    } catch (ex: Exception) {
                    }

                    if (status) {
                        try {
                            SweetAlertDialog(
                                this@UserRegistrationPhase2Activity,
                                SweetAlertDialog.SUCCESS_TYPE
                            )
                                .setTitleText("Success")
                                .setContentText("Thank you for verification, you can continue to signup")
                                .setConfirmClickListener { sweetAlertDialog ->
                                    sweetAlertDialog.dismissWithAnimation()
                                    // The next step gets the pin again, read from the view when
                                    // the dialog is confirmed, along with the number, DValue and
                                    // network code held by this activity.
                                    val intent = Intent(
                                        this@UserRegistrationPhase2Activity,
                                        UserRegistrationPhase3Activity::class.java
                                    )
                                    intent.putExtra("mobile", newmobile)
                                    intent.putExtra("DValue", DValue)
                                    intent.putExtra("networkcode", networkcode)
                                    intent.putExtra(
                                        "pin",
                                        findViewById<Pinview>(com.valreza.ticketing.R.id.pinview).value.toString()
                                    )
                                    startActivity(intent)
                                    // Finishing removes this screen from the back stack, so
                                    // pressing back in the third step does not return to code
                                    // entry.
                                    finish()
                                }
                                .show()
                        } catch (e: Exception) {
                            e.message
                        }
                    } else {
                        scheduleDismiss()
                        SweetAlertDialog(
                            this@UserRegistrationPhase2Activity,
                            SweetAlertDialog.ERROR_TYPE
                        )
                            .setTitleText("Error")
                            .setContentText(message)
                            .show()
                    }
                } catch (e: Exception) {
                    e.message
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
                scheduleDismiss()
            }) {}

        // This uses the same policy shape as phase 1 but with the 100 s base timeout, giving 100 s
        // and then 200 s on the single retry.
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(mSocketTimeOut, 1, 1f))
        queue.add(jsonRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is logged; the result and the data are not used.
        Log.d(TAG, "onActivityResult Request Code $requestCode")
    }

    @Throws(JSONException::class)
    private fun resendOtpNow() {
        // Show the progress loader
        hud = KProgressHUD.create(this@UserRegistrationPhase2Activity)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Please wait")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setCancellable(false)
            .show()

        // Prepare the URL and parameters for the API call
        val url = Config.Base_Url_User_2 + "api/daewooauth/v2/getOtp"
        val params = JSONObject()
        // Resending uses the values received from phase 1 rather than reading any input, so the
        // number and network cannot change on this screen.
        params.put("NETWORK_CODE", networkcode)
        params.put("mobile", newmobile)

        // Initialize the Volley request queue
        val queue = Volley.newRequestQueue(this@UserRegistrationPhase2Activity)

        // Prepare the JSON request
        val jsonRequest = object : JsonObjectRequest(url, params,
            Response.Listener { response: JSONObject? ->
                try {
                    // Parse the response
                    val status = response!!.getBoolean("Success")
                    val message = response.getString("Response")
                    if (status) {
                        // A successful resend overwrites DValue, and the next verifyOTP sends this
                        // new value as ID.
                        DValue = response.getString("TempUser")

                        // Dismiss the progress loader
                        scheduleDismiss()

                        // Show a success message to the user
                        SweetAlertDialog(
                            this@UserRegistrationPhase2Activity,
                            SweetAlertDialog.SUCCESS_TYPE
                        )
                            .setTitleText("Verification Code Sent")
                            .setContentText(message)
                            .setConfirmClickListener { sweetAlertDialog: SweetAlertDialog ->
                                sweetAlertDialog.dismissWithAnimation()
                            }
                            .show()
                    } else {
                        // On failure the server's Response text is shown as an error toast, and
                        // DValue keeps its previous value.
                        Toasty.error(this@UserRegistrationPhase2Activity, message).show()

                        // Dismiss the progress loader
                        scheduleDismiss()
                    }
                } catch (e: Exception) {
                    e.message
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()

                // Dismiss the progress loader
                scheduleDismiss()
            }) {}

        // Set the request timeout and retry policy
        jsonRequest.setRetryPolicy(DefaultRetryPolicy(mSocketTimeOut, 1, 1f))

        // Add the request to the Volley queue
        queue.add(jsonRequest)
    }


}

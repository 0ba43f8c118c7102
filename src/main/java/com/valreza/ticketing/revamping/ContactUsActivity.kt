/*
 * Lets a signed-in user send a complaint or query to a remote service, and offers a button that
 * opens the phone dialer. On creation it loads the list of reasons over Volley into a
 * FeedbackReason and prefills name, phone and email from the user saved in shared preferences.
 * Text watchers recolor the submit button as the fields fill. A reason picked from
 * ShowComplainDataSheet comes back through onItemClick and is stored as the selected ID.
 * verifyUserInput then checks the form in a fixed order and calls postUserQuery only when every
 * check passes, while a shared progress dialog covers both network calls and is hidden on every
 * result path.
 */
package com.valreza.ticketing.revamping

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.databinding.ContactUsActivityBinding
import com.valreza.ticketing.interfaces.UserDataClickListener
import com.valreza.ticketing.model.FeedbackReason
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.ShowComplainDataSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DialogUtils
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import me.drakeet.materialdialog.MaterialDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements UserDataClickListener so the reason sheet can report the tapped row back to this
 * screen.
 */
class ContactUsActivity : AppCompatActivity(), UserDataClickListener {
    private lateinit var binding : ContactUsActivityBinding
    /**
     * These hold a snapshot of the form fields. validateInputField rewrites them on every
     * keystroke and verifyUserInput rewrites them again, and postUserQuery sends these values, so
     * they must be refreshed before it runs.
     */
    private var mName: String? = null
    private var mPhone: String? = null
    private var mEmail: String? = null
    private var mMessage: String? = null

    /**
     * User saved in shared preferences. When it is null no field is prefilled and the request
     * carries no PDMNo.
     */
    private var mDaewooUser: User? = null
    /**
     * Progress dialog shared by both network calls; loaderVisibility is the only place that shows
     * or hides it.
     */
    private var dialog: Dialog? = null
    /**
     * Kept so onItemClick can dismiss the sheet that reported the tap.
     */
    private var complainSheet: ShowComplainDataSheet? = null

    /**
     * Holds two parallel lists, reason IDs and reason names, filled in the same loop so index i in
     * one matches index i in the other.
     */
    private var feedbackReason: FeedbackReason? = null
    /**
     * Stays null until a reason is picked, and verifyUserInput refuses to submit while it is
     * empty.
     */
    private var selectedReasonID: String? = null
    private var selectedReasonName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactUsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        dialog= DialogUtils.createProgressDialog(this, false)


        binding.btnBack.setOnClickListener { onBackPressed() }
        // Watchers are attached before the prefill below, so setting the stored name, phone and
        // email fires them and the submit button is recolored to match the prefilled state.
        initializeUI()

        binding.btnAddNow?.setOnClickListener {
            verifyUserInput()
        }

        binding.btnCall?.setOnClickListener {
            callFromDailer(this@ContactUsActivity, "0000000000")
        }

        // Opens the picker only when reasons have already loaded. With an empty list, for example
        // after a failed first load, a tap fetches the reasons again instead, and the user must
        // tap once more to see them.
        binding.btnDataType.setOnClickListener {
            if (feedbackReason != null && (feedbackReason!!.getReasonID()?.size) as Int > 0) {
                complainSheet = ShowComplainDataSheet(feedbackReason!!.getReasonNames()!!, 0)
                complainSheet!!.show(supportFragmentManager, "ShowComplainDataSheet")
            } else {
                getReasonTypes()
            }

        }

        // Loaded at once so the picker usually has data by the time it is tapped.
        getReasonTypes()


        if (!StringUtils.isEmpty(mDaewooUser?.get_User_Name())) {
            binding.edtNameLayout.editText?.setText(mDaewooUser?.get_User_Name())
        }
        if (!StringUtils.isEmpty(mDaewooUser?.get_Cell_Number())) {
            binding.edtPhoneLayout.editText?.setText(mDaewooUser?.get_Cell_Number())
        }
        if (!StringUtils.isEmpty(mDaewooUser?.get_User_Email())) {
            binding.edtEmailLayout.editText?.setText(mDaewooUser?.get_User_Email())
            // Called after the email text is set, so it comes after the focus request made by the
            // email watcher and leaves the cursor in the message box.
            binding.edtComplainMessage.requestFocus()
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     * If no app handles the intent, the exception is caught and a toast is shown instead.
     */
    fun callFromDailer(mContext: Context, number: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$number")
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(mContext, "No SIM Found", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: name, email present,
     * email format, phone present, phone length, message, reason, then connectivity. Field errors
     * go on the input layouts and move focus there, while message and reason failures are toasts.
     * Example: with a name and a valid email filled in and phone "1234567890" (10 characters), the
     * length test fails and "Invalid Phone Number." is shown.
     */
    private fun verifyUserInput() {
        if (Utils.DETECT_INTERNET_CONNECTION(this@ContactUsActivity)) {
            mName = binding.edtNameLayout.editText?.text.toString()
            mPhone = binding.edtPhoneLayout.editText?.text.toString()
            mEmail = binding.edtEmailLayout.editText?.text.toString()
            mMessage = binding.edtComplainMessage.text.toString()

            if (StringUtils.isEmpty(mName)) {
                binding.edtNameLayout.error = "Please enter your name."
                binding.edtNameLayout.editText?.requestFocus()
            } else if (StringUtils.isEmpty(mEmail)) {
                binding.edtEmailLayout.error = "Please enter email."
                binding.edtEmailLayout.editText?.requestFocus()
            } else if (!Utils.emailValidator(mEmail)) {
                binding.edtEmailLayout.error = "Invalid email."
                binding.edtEmailLayout.editText?.requestFocus()
            } else if (StringUtils.isEmpty(mPhone)) {
                binding.edtPhoneLayout.error = "Please enter valid phone number."
                binding.edtPhoneLayout.editText?.requestFocus()
            } else if (mPhone?.length!! <=11 && mPhone?.length!! >= 11) {
                // the phone number must be exactly 11 characters long
                if (StringUtils.isEmpty(mMessage)) {
                    Toast.makeText(
                            this@ContactUsActivity,
                            "Write your query",
                            Toast.LENGTH_LONG
                    ).show()
                } else if (StringUtils.isEmpty(selectedReasonID)) {
                    Toast.makeText(
                            this@ContactUsActivity,
                            "Select some reason to contact us.",
                            Toast.LENGTH_LONG
                    ).show()

                } else if (!Utils.DETECT_INTERNET_CONNECTION(this@ContactUsActivity)) {
                    Toast.makeText(this@ContactUsActivity, "No internet access.", Toast.LENGTH_LONG)
                            .show()
                } else {

                    // Errors are cleared only once every check passes, so an earlier error stays
                    // visible until typing clears it or the form succeeds.
                    binding.edtNameLayout.error = null
                    binding.edtPhoneLayout.error = null
                    binding.edtEmailLayout.error = null
                    postUserQuery()
                }
            } else {
                binding.edtPhoneLayout.error = "Invalid Phone Number."
                binding.edtPhoneLayout.editText?.requestFocus()
            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(
                    this@ContactUsActivity,
                    "" + resources.getString(R.string.no_internet_connection)
            )
        }
    }

    private fun addQuery() {
        Toast.makeText(this@ContactUsActivity, "Send Now", Toast.LENGTH_LONG).show()
    }
    /**
     * The name, email and phone watchers each clear that field's error, hide the layout's second
     * child when it has exactly two, and recompute the button color. The message watcher only
     * recomputes the color.
     */
    fun initializeUI() {
        binding.edtNameLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.edtNameLayout.editText?.requestFocus()
                binding.edtNameLayout.error = null
                if (binding.edtNameLayout.childCount == 2) binding.edtNameLayout.getChildAt(1).visibility =
                    View.GONE
                validateInputField()

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.edtEmailLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.edtEmailLayout.editText?.requestFocus()
                binding!!.edtEmailLayout.error = null
                if (binding.edtEmailLayout.childCount == 2) binding.edtEmailLayout.getChildAt(1).visibility =
                    View.GONE
                validateInputField()

            }

            override fun afterTextChanged(s: Editable?) {}
        })



        binding.edtPhoneLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding!!.edtPhoneLayout.editText?.requestFocus()
                binding!!.edtPhoneLayout.error = null
                if (binding.edtPhoneLayout.childCount == 2) binding.edtPhoneLayout.getChildAt(1).visibility =
                    View.GONE
                validateInputField()

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding!!.edtComplainMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateInputField()

            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }


    /**
     * Only tints the submit button: colorPrimary when name, phone, email and message are all
     * non-empty, grey otherwise. It does not check email format, phone length or the chosen
     * reason, and the button stays clickable either way, so verifyUserInput is what decides
     * whether anything is sent.
     */
    private fun validateInputField() {
        mName = binding.edtNameLayout.editText?.text.toString()
        mPhone = binding!!.edtPhoneLayout.editText?.text.toString()
        mEmail = binding.edtEmailLayout.editText?.text.toString()
        mMessage = binding.edtComplainMessage.text.toString()


        if (!StringUtils.isEmpty(mName) && !StringUtils.isEmpty(mPhone) && !StringUtils.isEmpty(
                mEmail
            ) && !StringUtils.isEmpty(mMessage)
        ) {
            binding.btnAddNow.setBackgroundColor(
                ContextCompat.getColor(
                    this@ContactUsActivity,
                    R.color.colorPrimary
                )
            )
        } else {
            binding.btnAddNow.setBackgroundColor(
                ContextCompat.getColor(
                    this@ContactUsActivity,
                    R.color.grey
                )
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish is called after the default back handling so the slide-right transition below is
        // applied as this screen closes.
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }


    /**
     * Does nothing when no dialog was created. Showing is skipped if the dialog is already up, so
     * repeated calls do not stack, and hiding always dismisses.
     */
    fun loaderVisibility(visibility: Boolean) {
        if (dialog != null) {
            if (visibility) {
                if (!dialog!!.isShowing) dialog!!.show()
            } else {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Replaces feedbackReason with an empty instance before requesting, so each load starts from
     * empty lists rather than appending duplicates to an earlier result.
     */
    private fun getReasonTypes() {
        loaderVisibility(true)
        feedbackReason = FeedbackReason()


        val url = Config.Complain_Base_Url + "api/appVideo/getAllReasons"
        val reasonTypesStringRequest = StringRequest(url,
                { response ->
                    val jsonObject: JSONObject
                    try {
                        jsonObject = JSONObject(response)
                        // When Success is false or appData is empty the lists stay empty, which
                        // makes the next picker tap fetch again.
                        if (jsonObject.getBoolean("Success")) {
                            val jsonArray = jsonObject.getJSONArray("appData")
                            if (jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObject1 = jsonArray.getJSONObject(i)
                                    // optString returns an empty string for a missing key, so each
                                    // row adds one ID and one name and the two lists keep equal
                                    // length.
                                    if (feedbackReason != null && feedbackReason!!.getReasonID() != null) feedbackReason!!.getReasonID()!!
                                        .add(jsonObject1.optString("ReasonId"))
                                    if (feedbackReason != null && feedbackReason!!.getReasonNames() != null) feedbackReason!!.getReasonNames()!!
                                        .add(jsonObject1.optString("Reason"))
                                }
                            }
                        }
                        // The loader is hidden here on success, in the JSONException branch, and
                        // in the error listener, so every outcome ends with it dismissed.
                        loaderVisibility(false)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loaderVisibility(false)
                    }
                }
        ) {
            loaderVisibility(false)
        }

        // 5000 ms socket timeout, one retry and a backoff multiplier of 1.0, so the second attempt
        // also waits 5000 ms.
        reasonTypesStringRequest.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
        AppController.getInstance().addToRequestQueue(reasonTypesStringRequest)
    }


    /**
     * position indexes both lists, and because they were filled together, the ID and the name
     * shown belong to the same reason. complainSheet is non-null here because the sheet is only
     * shown after the picker click handler assigns it.
     */
    override fun onItemClick(position: Int, terminalName: String?, dataType: Int) {
        selectedReasonID = if (feedbackReason != null) feedbackReason!!.getReasonID()
            ?.get(position) else null
        selectedReasonName = if (feedbackReason != null) feedbackReason!!.getReasonNames()
            ?.get(position) else null

        binding.txtDataType.text = selectedReasonName
        complainSheet!!.dismiss()
    }


    /**
     * Sends the values verifyUserInput just captured, so it must only run after that method's
     * checks pass. The loader is hidden on every path: success, a false Success flag, a parse
     * error, a Volley error, or an exception while building the request.
     */
    private fun postUserQuery() {
        try {
            loaderVisibility(true)

            val jsonObject = JSONObject()
            jsonObject.put("UserPhone", mPhone)
            jsonObject.put("UserEmail", mEmail)
            jsonObject.put("UserName", mName)
            jsonObject.put("ReasonId", selectedReasonID)
            // With no saved user this is null, and org.json's put with a null value leaves the key
            // out of the body.
            jsonObject.put("PDMNo", mDaewooUser?.getPD_Number())
            jsonObject.put("Remarks", mMessage)

            val url = Config.Complain_Base_Url + "api/appVideo/postUserQuery"
            val postUserQueryJsonRequest = JsonObjectRequest(url, jsonObject,
                    { response ->
                        try {
                            val object1 = JSONObject(response.toString())
                            // A true Success opens the confirmation dialog, whose Done button
                            // closes this screen. Any other value keeps the form open so the user
                            // can send again.
                            if (object1.getBoolean("Success")) {
                                showConfirmationMessage(R.drawable.ic_success_mark, "Query Sent", "Your query has been successfully received and forwarded to the relevant department. We will get back to you soon.")
                            }
                            else {
                                Toast.makeText(
                                        this,
                                        "Unable to send your query.Please try again.",
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                            loaderVisibility(false)
                        } catch (e: Exception) {
                            Toast.makeText(
                                this,
                                "Unable to send your query.Please try again.",
                                Toast.LENGTH_LONG
                            ).show()
                            loaderVisibility(false)
                        }
                        Log.e("Final Call", response.toString())

                    }
            ) {
                Toast.makeText(
                        this,
                        "Unable to send your query.Please try again.",
                        Toast.LENGTH_LONG
                ).show()
                loaderVisibility(false)
            }
            // Uses a longer 20000 ms timeout than the reason lookup, still with a single retry.
            postUserQueryJsonRequest.retryPolicy = DefaultRetryPolicy(20000, 1, 1.0f)
            Log.e("TAG", postUserQueryJsonRequest.headers.toString())
            AppController.getInstance().addToRequestQueue(postUserQueryJsonRequest)
        } catch (e: Exception) {
            loaderVisibility(false)
            Log.e("Complain", e.toString())
        }
    }



    /**
     * The OK button dismisses this dialog and then goes back, which through onBackPressed finishes
     * the screen with the slide transition.
     */
    private fun showConfirmationDialog(msg: String) {
        val dialog = MaterialDialog(this)
        dialog.setTitle(resources.getString(R.string.Conirmation_booking_title))
        dialog.setMessage(msg)
        dialog.setPositiveButton(
            resources.getString(R.string.ok),
            { v ->
                try {
                    dialog.dismiss()
                    onBackPressed()
                } catch (e: Exception) {
                    val res = e.message
                }
            })
        dialog.show()
    }
    /**
     * Builds a custom AlertDialog from the show_done_dialog layout with the given icon, title and
     * message.
     */
    fun showConfirmationMessage(
        imageResource: Int,
        title: String?,
        message: String?
    ) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.show_done_dialog, null)
        builder.setView(dialogView)
        val image = dialogView.findViewById<AppCompatImageView>(R.id.dialogImage)
        val done = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val cancel = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.txtDialogTitle)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.txtDialogMessage)
        dialogTitle.text = title
        dialogMessage.text = message
        image.setImageResource(imageResource)
        val alertDialog = builder.create()
        // The window background is made transparent so only the inflated layout's own drawing
        // shows around the content.
        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        }
        // Done closes both the dialog and the activity, while Cancel on the next line only closes
        // the dialog and leaves the form open.
        done.setOnClickListener { v ->
            alertDialog.dismiss()
            finish()
        }
        cancel.setOnClickListener { v -> alertDialog.dismiss() }
        alertDialog.show()
    }
}

/*
 * Shows the signed-in user's stored profile in an editable form, lets the user change date of
 * birth, education, profession, residence, hobbies and address, and sends the result to the server
 * as a JSON request. The user is read from shared preferences in onCreate; picker sheets call back
 * into onItemClick, which writes into the selected* fields and the form. updateUserProfile checks
 * the input, builds the request from those fields and the chip group, and on success saves the
 * updated user back to preferences. Picking a photo runs the nested UploadPhoto task, which posts
 * the image as a multipart form apart from the profile request.
 */
package com.valreza.ticketing.revamping

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.databinding.EditUserProfileActivityBinding
import com.valreza.ticketing.interfaces.UserDataClickListener
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.SelectUserDataSheet
import com.valreza.ticketing.ui.ChangePasswordActivity
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.DialogUtils
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.kaopiz.kprogresshud.KProgressHUD
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements UserDataClickListener so the SelectUserDataSheet shown by showEducationList can hand
 * the chosen value back through onItemClick.
 */
class EditProfileActivity : AppCompatActivity(), UserDataClickListener {

    /**
     * User loaded from shared preferences in onCreate; it fills the form, supplies the ID and TYPE
     * sent on update, and is changed and saved again after a successful update.
     */
    private var mDaewooUser: User? = null

    /**
     * Holds the sheet that is open now, so onItemClick can dismiss it once a value is chosen.
     */
    private var bottomSheetDialog: SelectUserDataSheet? = null

    private lateinit var binding : EditUserProfileActivityBinding

    /**
     * The four selected* values are what updateUserProfile sends; they start empty and stay empty
     * unless the stored user or a sheet pick fills them, even while the field shows a placeholder
     * such as "Select your Education".
     */
    var selectedEducation = ""
    var selectedProfession = ""
    var selectedCity = ""
    var selectedInterest = ""
    /**
     * Date of birth in the stored form; it is read again from the date field's tag when the update
     * is sent, not from the text shown.
     */
    private var userDob= ""
    private var userFormattedDob= ""
    private var userAddress= ""
    var selectedFilePath = ""
    /**
     * Names of the hobby chips added in this screen, checked to refuse a duplicate pick; a chip's
     * close icon removes its name again.
     */
    private var selectedInterestList: ArrayList<String>? = null
    /**
     * Progress dialog shown and hidden by loaderVisibility while the profile update request runs.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedInterestList = ArrayList()
        binding = EditUserProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be created before any click can reach updateUserProfile, since loaderVisibility
        // does nothing while this is null.
        dialog = DialogUtils.createProgressDialog(this, false);

        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnUpdateProfile.setOnClickListener {
            updateUserProfile()
        }

        if (StringUtils.isEmpty(mDaewooUser?._User_Name)){
            binding.txtUserName.text = "N/A"
        }else{
            // Line breaks in the stored name become spaces, so a name stored as "Ali\nKhan" shows
            // as "Ali Khan".
            binding.txtUserName.text = mDaewooUser?._User_Name?.replace("\n", " ")?.trim()
        }

        if (StringUtils.isEmpty(mDaewooUser?._Cell_Number)){
            binding.txtUserCellNumber.text = "N/A"
        }else{
            binding.txtUserCellNumber.text = mDaewooUser?._Cell_Number
        }

        // The field text shows a formatted date while its tag keeps the stored value;
        // updateUserProfile sends the tag, so the display format never reaches the server.
        if (StringUtils.isEmpty(mDaewooUser?._Dob)){
            binding.edtDobLayout.editText?.setText("Select Date of Birth")
        }else{
           userDob = mDaewooUser?._Dob.toString()
            try {
              userFormattedDob = Utils.getFormattedDate_new2(userDob)
              binding.edtDobLayout.editText?.setText(userFormattedDob)
              binding.edtDobLayout.editText?.tag = userDob
            }catch (e: Exception){
                // If formatting throws, the raw stored value is shown and the tag is left unset.
                binding.edtDobLayout.editText?.setText(userDob)
            }
        }

        if (StringUtils.isEmpty(mDaewooUser?.address)){
            binding.edtAddressLayout.editText?.setText("")
        }else{
            userAddress = mDaewooUser?.address.toString()
            binding.edtAddressLayout.editText?.setText(mDaewooUser?.address)
        }

        if (StringUtils.isEmpty(mDaewooUser?.education)){
            binding.edtEducationLayout.editText?.setText("Select your Education")
        }else{
            selectedEducation = mDaewooUser?.education.toString()
            binding.edtEducationLayout.editText?.setText(mDaewooUser?.education)
        }

        if (StringUtils.isEmpty(mDaewooUser?.profession)){
            binding.edtProfessionLayout.editText?.setText("Select your Profession")
        }else{
            selectedProfession = mDaewooUser?.profession.toString()
            binding.edtProfessionLayout.editText?.setText(mDaewooUser?.profession)
        }

        if (StringUtils.isEmpty(mDaewooUser?.residence)){
            binding.edtResidenceLayout.editText?.setText("Select your Residence")
        }else{
            selectedCity = mDaewooUser?.residence.toString()
            binding.edtResidenceLayout.editText?.setText(mDaewooUser?.residence)
        }

        // Stored interests are only shown as text here; no chips are built from them, so
        // selectedInterestList starts empty.
        if (StringUtils.isEmpty(mDaewooUser?.interest)){
            binding.edtInterestLayout.editText?.setText("Select your Hobbies")
        }else{
            binding.edtInterestLayout.editText?.setText(mDaewooUser?.interest)
        }


        // Both the layout and its inner EditText get the same listener, so a tap on either part of
        // each field opens the same picker.
        binding.edtDobLayout.setOnClickListener {
            showDateSelector()
        }

        binding.edtDobLayout.editText?.setOnClickListener {
            showDateSelector()
        }

        binding.edtEducationLayout.setOnClickListener {
            showEducationList(0)
        }

        binding.edtEducationLayout.editText?.setOnClickListener {
            showEducationList(0)
        }

        binding.edtProfessionLayout.setOnClickListener {
            showEducationList(1)
        }

        binding.edtProfessionLayout.editText?.setOnClickListener {
            showEducationList(1)
        }

        binding.edtResidenceLayout.setOnClickListener {
            showEducationList(2)
        }

        binding.edtResidenceLayout.editText?.setOnClickListener {
            showEducationList(2)
        }

        binding.edtInterestLayout.setOnClickListener {
            showEducationList(3)
        }

        binding.edtInterestLayout.editText?.setOnClickListener {
            showEducationList(3)
        }


        binding.btnPickImage.setOnClickListener {
            // Crops the picked image, limits the file to 1024 KB and its size to 1080 by 1080
            // pixels; the result comes back through onActivityResult.
            ImagePicker.with(this)
                .crop()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start()
        }


        binding.btnChangePassword.setOnClickListener {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        }


        // Loads the current photo from the server using the user's ID_DEC value.
        Utils.LoadServerImage(this, mDaewooUser?.ID_DEC, binding.iconUserPhoto)
    }

    private fun showDateSelector(){
        // The dialog writes the chosen date straight into the DOB EditText and its tag; nothing is
        // returned to this activity.
        val dateDialog: ShowDateDialog = ShowDateDialog(this, binding.edtDobLayout.editText!!, userDob)
        dateDialog.show()
    }

    // dataType: 0 education, 1 profession, 2 residence, 3 interest
    private fun showEducationList(dataType: Int){
        // A new sheet is built on each call; the dataType given here is passed back to onItemClick
        // to tell which field the pick belongs to.
        bottomSheetDialog = SelectUserDataSheet(dataType)
        bottomSheetDialog!!.show(supportFragmentManager, "SelectDepartureArrivalSheet")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the result code is checked, so any RESULT_OK result is handled as a picked image;
        // ImagePicker.RESULT_ERROR shows the library's error text.
        when (resultCode) {
            Activity.RESULT_OK ->{
                // The picked Uri's path is used as a file path for the upload, and the new image
                // is shown locally before the upload finishes.
                selectedFilePath= data!!.data!!.path.toString()
               Utils.LoadLocalImage(this, data.data, binding.iconUserPhoto)

               // Starts the upload at once; the empty string argument is not read by UploadPhoto,
               // which uses the path given to its constructor.
               UploadPhoto(this, selectedFilePath).execute("")
            }
            ImagePicker.RESULT_ERROR -> {
                Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * Called by the sheet with the chosen name; a null name becomes the text "null" through
     * toString.
     */
    override fun onItemClick(position: Int, terminalName: String?, dataType: Int) {
            bottomSheetDialog?.dismiss()
        when(dataType){
            0 -> {
                selectedEducation = terminalName.toString()
                binding.edtEducationLayout.editText?.setText(terminalName.toString())
            }
            1 -> {
                selectedProfession = terminalName.toString()
                binding.edtProfessionLayout.editText?.setText(terminalName.toString())
            }
            2 -> {
                selectedCity = terminalName.toString()
                binding.edtResidenceLayout.editText?.setText(terminalName.toString())
            }
            3 -> {
                // The chip count must be under 4 to add another, so at most 4 chips can exist; a
                // fifth pick only shows the limit toast.
                if (findViewById<ChipGroup>(R.id.chipGroup).childCount < 4) {
                    // Duplicates are checked by name against selectedInterestList, so picking
                    // "Music" twice shows "Already selected." and adds nothing.
                    if (selectedInterestList!=null && !selectedInterestList!!.contains(terminalName)){
                        selectedInterestList?.add(terminalName.toString())
                        selectedInterest = terminalName.toString()
                        val chip = Chip(this)
                        // The tag carries the chip's name; the close listener and
                        // updateUserProfile both read the tag, not the chip text.
                        chip.tag = selectedInterest
                        chip.text = selectedInterest
                        chip.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                        )
                        chip.isCloseIconEnabled = true

                        findViewById<ChipGroup>(R.id.chipGroup).addView(chip)
                        chip.setOnCloseIconClickListener {
                            findViewById<ChipGroup>(R.id.chipGroup).removeView(chip)
                            selectedInterestList?.remove(chip.tag.toString())
                        }
                    }else{
                        Toast.makeText(this,"Already selected.", Toast.LENGTH_LONG).show()
                    }

                } else
                    Toast.makeText(
                        this,
                        "Maximum 4 areas of interest can be selected.",
                        Toast.LENGTH_LONG
                    ).show()

                // The interest field always shows the most recent pick, even when the chip was
                // refused as a duplicate or over the limit.
                binding.edtInterestLayout.editText?.setText(terminalName.toString())
            }
        }
    }

    /**
     * Date of birth picker dialog; on OK it puts the display form of the date in edtDate's text
     * and the server form in its tag.
     */
    class ShowDateDialog(c: Context, val edtDate: EditText, var cnicDate: String) : Dialog(c),
        View.OnClickListener {

        var datePicker: DatePicker? = null

        var txtDone: TextView? = null

        var txtCancel: TextView? = null

        var txtTitle: TextView? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(R.layout.date_picker_dialog)
            datePicker = findViewById<View>(R.id.datePicker) as DatePicker

            val today = Calendar.getInstance()
            // The range runs from 80 years ago to today, so a future date can't be picked.
            datePicker?.maxDate = today.getTimeInMillis()

            val minDate = Calendar.getInstance()
            minDate.add(Calendar.YEAR, -80)
            datePicker?.minDate = minDate.getTimeInMillis()

            txtTitle = findViewById<View>(R.id.txtTitle) as TextView
            txtTitle?.setText("Choose Date of Birth")

            txtCancel = findViewById<View>(R.id.btnOnCancel) as TextView
            txtDone = findViewById<View>(R.id.btnOK) as TextView
            txtDone?.setOnClickListener(this)
            txtCancel?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btnOnCancel -> dismiss()
                R.id.btnOK -> {
                    // Utils.getDateLeadingDate gives the text shown and
                    // Utils.getDateFromMilliSecond gives the tag value that updateUserProfile
                    // sends.
                    val selectedDate = Utils.getDateFromDatePicker(datePicker)
                    cnicDate = Utils.getDateLeadingDate(selectedDate)
                    val goodFormat = Utils.getDateFromMilliSecond(selectedDate)
                    edtDate.setText("" + cnicDate)
                    edtDate.tag = "" + goodFormat
                    cnicDate = goodFormat
                    dismiss()
                }
            }
        }
    }

    /**
     * Shows the progress dialog only if it isn't already showing, so repeated true calls don't
     * stack it; does nothing when the dialog is null.
     */
    fun loaderVisibility(visibility: Boolean){
        if (dialog != null){
            if (visibility){
                if (!dialog!!.isShowing)
                    dialog!!.show()
            }else{
                dialog!!.dismiss()
            }
        }
    }

    private fun updateUserProfile() {
        // Both values are read at send time from the views, so the address typed and the tag last
        // written by the date dialog are what get sent.
        val address= binding.edtAddressLayout.editText?.text.toString()
        userDob= binding.edtDobLayout.editText?.tag?.toString() ?: ""

        // Checks run in order internet, date of birth, empty address, address length, and each
        // failure returns before the loader is shown, so no early return leaves it on screen.
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            Toast.makeText(this, "No internet access", Toast.LENGTH_LONG).show()
            return
        }

        if (StringUtils.isEmpty(userDob)){
            Toast.makeText(this,"Please select date of birth", Toast.LENGTH_LONG).show()
            return
        }

        if (StringUtils.isEmpty(address)){
            Toast.makeText(this,"Please enter your address.", Toast.LENGTH_LONG).show()
            return
        }

        // 100 characters is allowed and 101 is refused.
        if (address.length > 100){
            Toast.makeText(this,"Maximum 100 characters address is allowed.", Toast.LENGTH_LONG).show()
            return
        }

        var interests = ""

        loaderVisibility(true)

        // Chip tags are joined with commas, so chips tagged "Music" and "Travel" give
        // "Music,Travel"; with no chips the stored interests are sent unchanged.
        if (findViewById<ChipGroup>(R.id.chipGroup).childCount > 0){
            for (view in findViewById<ChipGroup>(R.id.chipGroup).children){
               val chip = view.tag
               interests = if (StringUtils.isEmpty(interests)){
                  chip.toString()
              } else{
                  "$interests" + "," + "$chip"
              }
            }
        } else{
            if (!StringUtils.isEmpty(mDaewooUser?.interest)){
                interests= mDaewooUser?.interest.toString()
            }
        }

        val mygetUrl = Config.Base_Url_User_2 + "api/daewooauth/v2/updateprofilev2"
        val obj = JSONObject()
        try {
            // ID and TYPE come from the stored user; the other fields come from the selected*
            // values, the address box and the date tag.
            obj.put("ID", mDaewooUser?.PD_Number.toString())
            obj.put("TYPE", mDaewooUser?.USER_TYPE.toString())
            obj.put("education", selectedEducation)
            obj.put("profession", selectedProfession)
            obj.put("residence", selectedCity)
            obj.put("address", address)
            obj.put("birth", userDob)
            obj.put("interest", interests)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonObjReq: JsonObjectRequest =
            object : JsonObjectRequest(mygetUrl,  obj, Response.Listener { response ->
                try {
                    val result: Boolean = response.getBoolean("Success")
                    val msg = response.getString("Response")
                    if (result){

                        // On success the local user copy is given the same values that were sent
                        // and saved to preferences, so other screens read the new profile.
                        mDaewooUser?.residence= selectedCity
                        mDaewooUser?.education= selectedEducation
                        mDaewooUser?.profession= selectedProfession
                        mDaewooUser?.address= address
                        mDaewooUser?._Dob= userDob
                        mDaewooUser?.interest= interests

                        Utils.SAVE_USER_TO_SHAREDPREFS(this@EditProfileActivity, mDaewooUser)

                       loaderVisibility(false)

                       showSuccessDialog(msg)
                    } else {
                        // A reply with Success false only hides the loader; its message is not
                        // shown.
                        loaderVisibility(false)
                    }

                } catch (e: Exception) {
                    e.message
                    loaderVisibility(false)
                    Toast.makeText(this@EditProfileActivity, "Unable to update profile. Please try again.", Toast.LENGTH_LONG).show()
                }
            }, Response.ErrorListener { error ->
                Log.e("BusTicketing", "error is : $error")
                // Any Volley error, timeouts included, is reported with the no-internet message.
                Utils.TOAST_NO_INTERNET_CONNECTION(this@EditProfileActivity, "" + resources.getString(R.string.no_internet_connection))
                loaderVisibility(false)
            }) {}

        val socketTimeout = 25000
        // 25000 ms first timeout, 1 retry and multiplier 1, so in Volley the retry waits 25000 +
        // 25000 × 1 = 50000 ms before giving up.
        val policy = DefaultRetryPolicy(socketTimeout, 1, 1F) /** Retry Policy **/
        jsonObjReq.retryPolicy = policy
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Done closes the dialog and finishes this activity, going back to the previous screen; Cancel
     * only closes the dialog and keeps the form open.
     */
    fun showSuccessDialog(message : String) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.show_success_dialog, null)
        dialogBuilder.setView(dialogView)

        dialogView.findViewById<TextView>(R.id.txtDialogMessage).text = message
        val btnSubmit: TextView? = dialogView.findViewById(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel: TextView? = dialogView.findViewById(com.app.daewoo.miles.R.id.btnCancel)
        val alertDialog: AlertDialog = dialogBuilder.create()
        alertDialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()
        btnSubmit?.setOnClickListener {
            alertDialog.dismiss()
            finish()
        }

        btnCancel?.setOnClickListener { alertDialog.dismiss() }
    }

    /**
     * Runs the photo upload off the main thread, with a spinner shown in onPreExecute and the
     * outcome reported in onPostExecute.
     */
    class UploadPhoto(val context: Context, val filePath: String): AsyncTask<String, String, String>() {
        var dialog: KProgressHUD? = null

        override fun onPreExecute() {
            super.onPreExecute()
            dialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Uploading Profile Image...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()
        }

        /**
         * Turns a null result from uploadImage into an empty string, which onPostExecute then
         * fails to parse.
         */
        override fun doInBackground(vararg params: String): String {
            var result: String? = ""
            val obj: JSONObject? = uploadImage(filePath)
            if (obj != null && obj.toString() != null) result = obj.toString()
            return result!!
        }

        /**
         * An empty or non-JSON result throws in JSONObject(res) and shows the error dialog; a
         * parsed reply picks success or error by its "Success" value.
         */
        override fun onPostExecute(res: String) {
            super.onPostExecute(res)
            try {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                val j = JSONObject(res)
                if (j.getBoolean("Success")) {
                    ShowSuccessDialog("Profile Image has been successfully uploaded.")
                } else {
                    showErrorDialog("Unable to upload.  Please try again.")
                }
            } catch (e: java.lang.Exception) {
                showErrorDialog("Unable to upload. Please try again.")
            }
        }

        /**
         * Sends one multipart form with a "Request" part holding WalletId and WalletType as JSON
         * and an "Image" part holding the file, named by the user's cell number.
         */
        fun uploadImage(filePath: String?): JSONObject? {
            return try {
                val user: User = Utils.GET_USER_FROM_SHARED_PREFS(context)

                val jsonObject = JSONObject()
                jsonObject.put("WalletId", user.ID_DEC)
                jsonObject.put("WalletType", user.USER_TYPE)
                val mediaType = MediaType.parse("image/*")
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                builder.addFormDataPart("Request", jsonObject.toString())
                builder.addFormDataPart("Image", user._Cell_Number,
                    RequestBody.create(mediaType, File(filePath)))
                val url = Config.SERVER + "api/users/updateProfileImage"
                val request = okhttp3.Request.Builder().url(url).post(builder.build()).build()
                val clientBuilder = OkHttpClient.Builder()
                // 120-second timeouts apply to connect, read and write alike, given how long an
                // image upload over a slow network can take.
                clientBuilder.connectTimeout(120, TimeUnit.SECONDS)
                clientBuilder.readTimeout(120, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(120, TimeUnit.SECONDS)
                val client = clientBuilder.build()
                val response = client.newCall(request).execute()
                // The body is parsed as JSON; a non-JSON body throws and falls into the general
                // catch, which returns null.
                val responseBody = response.body()!!.string()
                Log.e("TAG", "Error: $responseBody")
                JSONObject(responseBody)
            } catch (e: UnknownHostException) {
                Log.e("TAG", "Error: " + e.localizedMessage)
                null
            } catch (e: UnsupportedEncodingException) {
                Log.e("TAG", "Error: " + e.localizedMessage)
                null
            } catch (e: java.lang.Exception) {
                Log.e("TAG", "Other Error: " + e.localizedMessage)
                null
            }
        }

        /**
         * Error alert with one Ok button that only closes it.
         */
        private fun showErrorDialog(message: String) {
            SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener { sDialog ->
                    sDialog.dismissWithAnimation()
                }
                .show()
        }

        /**
         * Success alert with one Ok button that only closes it; the activity stays open.
         */
        fun ShowSuccessDialog(message: String) {
            SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success")
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener { sDialog ->
                    sDialog.dismissWithAnimation()
                }
                .show()
        }
    }
}

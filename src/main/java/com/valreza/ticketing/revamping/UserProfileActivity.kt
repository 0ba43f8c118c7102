/*
 * Shows the signed-in user's profile from the user saved in shared preferences, then refreshes
 * three counters from the server: the wallet balance, the recent booking count and the dependant
 * count. onResume calls setData each time the screen comes to the foreground, so edits made in the
 * edit-profile screen appear on return. setData fills the text views from the cached user first,
 * then queues network requests on the app-wide Volley queue. Each response handler updates only
 * its own view, and only when the JSON reports Success. A failed or offline request leaves the
 * cached or earlier value in place.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.databinding.UserProfileActivityBinding
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.UserDependantsResponse
import com.valreza.ticketing.sheets.UserBookingWebServices
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class UserProfileActivity : AppCompatActivity() {
    private lateinit var binding: UserProfileActivityBinding
    /**
     * Holds the user read from shared preferences. It is null until the first setData call and is
     * reloaded on each resume.
     */
    private var mDaewooUser: User? = null
    /**
     * Only wires up the click listeners. Data loading happens in onResume, which runs after
     * onCreate and again whenever the user returns to this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserProfileActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.txtEditProfile.setOnClickListener {
            startActivity(Intent(this@UserProfileActivity,EditProfileActivity::class.java))
        }

        binding.btnShowFamilyMembers.setOnClickListener {
            startActivity(Intent(this@UserProfileActivity,UserDependantListActivity::class.java))
        }
    }

    /**
     * Each empty field falls back to "N/A", and the balance falls back to "Rs. 0.00", so a partly
     * filled profile still sets every view.
     */
    private fun setData() {
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        if (StringUtils.isEmpty(mDaewooUser?._points)) {
            binding.txtTotalBalance.text = "Rs. 0.00"
        } else {
            "Rs. ${mDaewooUser?._points}.00".also { binding.txtTotalBalance.text = it }
        }
        // Called after the cached balance is shown, so the server value replaces it when the
        // response arrives. If the device is offline, the cached value stays. For example, cached
        // points "250" display as "Rs. 250.00".
        getUserWalletPoints()
        if (StringUtils.isEmpty(mDaewooUser?._User_Name)) {
            binding.txtUserName.text = "N/A"
        } else {
            // For example, "Ali\nKhan\n" becomes "Ali Khan".
            binding.txtUserName.text = mDaewooUser?._User_Name?.replace("\n", " ")?.trim()
        }
        if (StringUtils.isEmpty(mDaewooUser?._Cell_Number)) {
            binding.txtUserCellNumber.text = "N/A"
        } else {
            binding.txtUserCellNumber.text = mDaewooUser?._Cell_Number
            // The booking count is requested only when a cell number exists, because that number
            // is the userId the request sends.
            getUserBookings()
        }
        if (StringUtils.isEmpty(mDaewooUser?._User_Email)) {
            binding.txtUserEmail.text = "N/A"
        } else {
            binding.txtUserEmail.text = mDaewooUser?._User_Email
        }
        if (StringUtils.isEmpty(mDaewooUser?._Gender)) {
            binding.txtUserGender.text = "N/A"
        } else {
            // Any value other than "M" or "m", such as "F" or "X", is shown as Female.
            if (mDaewooUser?._Gender.equals("M", ignoreCase = true)) {
                binding.txtUserGender.text = "Male"
            } else {
                binding.txtUserGender.text = "Female"
            }
        }
        if (StringUtils.isEmpty(mDaewooUser?._Cnic)) {
            binding.txtUserCNIC.text = "N/A"
        } else {
            binding.txtUserCNIC.text = mDaewooUser?._Cnic
        }
        if (StringUtils.isEmpty(mDaewooUser?._Dob)) {
            binding.txtUserAge.text = "N/A"
        } else {
            binding.txtUserAge.text= mDaewooUser?._Dob
            try {
                binding.txtUserAge.text = Utils.getFormattedDate_new2(mDaewooUser?._Dob)
            } catch (e: Exception) {
                // fall back to the raw date when it cannot be formatted
                binding.txtUserAge.text = mDaewooUser?._Dob
            }
        }
        if (StringUtils.isEmpty(mDaewooUser?.education)) {
            binding.txtUserEducation.text = "N/A"
        } else {
            binding.txtUserEducation.text = mDaewooUser?.education
        }
        if (StringUtils.isEmpty(mDaewooUser?.profession)) {
            binding.txtUserProfession.text = "N/A"
        } else {
            binding.txtUserProfession.text = mDaewooUser?.profession
        }
        if (StringUtils.isEmpty(mDaewooUser?.interest)) {
            binding.txtUserHobbies.text = "N/A"
        } else {
            binding.txtUserHobbies.text = mDaewooUser?.interest
        }
        if (StringUtils.isEmpty(mDaewooUser?.residence)) {
            binding.txtUserResidence.text = "N/A"
        } else {
            binding.txtUserResidence.text = mDaewooUser?.residence
        }
        // This request runs whether or not there is a connection, unlike the other two. It reads
        // the user from preferences again rather than using the field.
        getUserDependants()
    }

    override fun onResume() {
        super.onResume()
        setData()
        // Placed after setData because the field is null until setData loads it on the first
        // resume.
        Utils.LoadServerImage(this, mDaewooUser?.ID_DEC, binding.iconUserPhoto)
    }

    private fun getUserWalletPoints() {
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            return
        }
        // Needs the field that setData sets; the !! throws if it is null. PD_Number is appended
        // directly to AppUtils.countUrl, followed by the user type as a query parameter.
        val url: String = AppUtils.countUrl + mDaewooUser!!.PD_Number + "&userType=" + mDaewooUser!!.USER_TYPE
        val sr: StringRequest = StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                try {

                    val obj = JSONObject(response)
                    // getBoolean throws JSONException when "Success" is missing, and the catch
                    // logs it. A false value leaves the balance unchanged.
                    if (obj.getBoolean("Success")) {
                        // Worked example: "+1,250.75" becomes "+1,250" after the first regex, then
                        // "1250" after the second, and displays as "Rs. 1250.00".
                        val jsonArray: String = obj.getString("Points")
                        var points: String
                        // cut off any decimal part and strip a plus sign and separators so only the
                        // digits and a minus sign remain
                        points = jsonArray.replace("\\..*".toRegex(), "").replace("[+.^:,]".toRegex(), "")
                        if (mDaewooUser!!.USER_TYPE == "M") {
                            binding.txtTotalBalance.text = "Rs. $points.00 "
                        } else {
                            binding.txtTotalBalance.text = "Rs. $points.00"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> Log.e("TAG", error.toString()) })
        // Sets a 5000 ms initial timeout with Volley's default retry count and backoff multiplier.
        // The dependants request uses 20000 ms instead.
        sr.retryPolicy = DefaultRetryPolicy(
            5000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // The request is queued asynchronously, so the listener runs later and the balance can
        // change after the rest of the screen is filled.
        AppController.getInstance().addToRequestQueue(sr)
    }

    private fun getUserBookings() {
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            return
        }
        val url = Config.SERVER + "api/booking/getRecentBooking?userId=" + mDaewooUser?._Cell_Number
        val sr: StringRequest = StringRequest(
            Request.Method.GET,
            url,
            Response.Listener { response ->
                try {

                    val obj = JSONObject(response)
                    if (obj.getBoolean("Success")) {
                        // getJSONArray throws if "Booking" is missing or is not an array. The
                        // catch below handles this, and the count keeps its earlier text. The
                        // count is the array length: three entries show "3" and an empty array
                        // shows "0".
                        val jsonArray = obj.getJSONArray("Booking")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            binding.txtTotalBooking.text = "" + jsonArray.length()
                        } else {
                            binding.txtTotalBooking.text = "0"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> Log.e("TAG", error.toString()) })
        sr.retryPolicy = DefaultRetryPolicy(
            5000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        AppController.getInstance().addToRequestQueue(sr)
    }

    private fun getUserDependants() {
        val daewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this@UserProfileActivity)
        val Url =
            Config.Base_Url_User_2 + "/api/daewooauth/v2/checkdependants?userId=" + daewooUser.daewoo_no
        val request = UserBookingWebServices(Url,
            Response.Listener<JSONObject?> { response ->
                try {
                    if (response != null) {
                        // optBoolean returns false when the key is missing, so no exception is
                        // raised here. The whole response is serialized back to text and parsed by
                        // Gson into UserDependantsResponse.
                        if (response.optBoolean("Success")) {
                            val dependantsResponse = Gson().fromJson(
                                response.toString(),
                                UserDependantsResponse::class.java
                            )

                            // A null or empty list shows "0"; otherwise the list size is shown.
                            if (dependantsResponse?.userDependants != null && dependantsResponse.userDependants.size > 0) {
                                binding.txtFamilyCounter.text = "" + dependantsResponse.userDependants.size
                            } else {
                                binding.txtFamilyCounter.text = "0"
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { }
        )
        request.setRetryPolicy(
            DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
        )
        AppController.getInstance().addToRequestQueue(request)
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Computes the years, months and days between _Dob and the current date, parsing both as
     * yyyyMMdd. A string in any other format makes parse throw ParseException, which goes to the
     * caller.
     */
    @Throws(ParseException::class)
    fun calcualateAge() {
        val birthDate = mDaewooUser?._Dob
        val currentDate = Utils.GetServerDate(System.currentTimeMillis())
        val format = SimpleDateFormat("yyyyMMdd")
        val date1 = format.parse(birthDate)
        val date2 = format.parse(currentDate)
        val start = Calendar.getInstance()
        start.time = date1
        val end = Calendar.getInstance()
        end.time = (date2)
        // Worked example: birth 19900520, today 20240310. The raw differences are 34 years, -2
        // months and -10 days. Borrowing May's 31 days gives 21 days and -3 months. Borrowing a
        // year then gives 33 years, 9 months and 21 days. Calendar.MONTH is zero-based, but the
        // differences are unaffected.
        var diffYear = end[Calendar.YEAR] - start[Calendar.YEAR]
        var diffMonth = end[Calendar.MONTH] - start[Calendar.MONTH]
        var diffDay = end[Calendar.DAY_OF_MONTH] - start[Calendar.DAY_OF_MONTH]
        // borrow days from the month, then months from the year
        if (diffDay < 0) {
            diffMonth--
            diffDay = diffDay + start.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
        if (diffMonth < 0) {
            diffYear--
            diffMonth += 12
        }
        // one specific account always shows a fixed year count
        if (mDaewooUser?._Cell_Number.equals("03000000000")) {
            " 30 Years, ${diffMonth} Months & ${diffDay} Days".also {
                binding.txtUserAge.text = it
            }
        } else {
            " $diffYear Years, ${diffMonth} Months & ${diffDay} Days".also {
                binding.txtUserAge.text = it
            }
        }
        // Also prints the computed difference to standard output, separately from the label text.
        println("Difference: $diffYear years, $diffMonth months, $diffDay days")
    }
}

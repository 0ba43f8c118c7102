/*
 * Shows the signed-in user's dependants in a two-column grid, loaded with a Volley GET request.
 * onCreate reads the stored user, wires the back and add buttons, then starts the first fetch. The
 * response listener either builds a new adapter and shows the list, or shows the no-data text.
 * Adding and editing both open the same add-dependent sheet: with null and false for a new member,
 * or with the chosen dependant and true for an edit. When that sheet reports it was dismissed, the
 * list is fetched again.
 */
package com.valreza.ticketing.revamping

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.adapter.DepandantListAdapter
import com.valreza.ticketing.databinding.UserDependantListActivityBinding
import com.valreza.ticketing.interfaces.onEachDependantClick
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.Dependant
import com.valreza.ticketing.responses.UserDependantsResponse
import com.valreza.ticketing.sheets.DependantClickOptionSheet
import com.valreza.ticketing.sheets.ShowAddDependentSheet
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class UserDependantListActivity : AppCompatActivity(),
    onEachDependantClick,
    DependantClickOptionSheet.ItemClickListener, ShowAddDependentSheet.ItemClickListener {
    private lateinit var binding:UserDependantListActivityBinding
    private var mDaewooUser: User?=null
    private var bottomSheetDialog: DependantClickOptionSheet? = null
    private lateinit var depandantListAdapter: DepandantListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserDependantListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this@UserDependantListActivity)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnAddNewMember.setOnClickListener {
            ShowAddDependentSheet(null,false).show(supportFragmentManager,"ShowAddDependentSheet")

        }

        getUserDependants()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Every call builds a new request. It runs from onCreate and again from each onSheetDismissed,
     * so the grid reflects changes made in the sheet.
     */
    private fun getUserDependants() {

        // Reads the stored user again into a local that shadows the field, so each fetch uses the
        // user saved at the time of the call.
        val mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        // The user's daewoo_no is sent as the userId query parameter.
        val url = Config.Base_Url_User_2 + "/api/daewooauth/v2/checkdependants" + "?userId=" + mDaewooUser.daewoo_no
        val listener: Response.Listener<JSONObject?> =
            Response.Listener { response: JSONObject? ->
                if (response != null) {
                    try {
                        // When Success is false or missing, nothing on screen changes. The
                        // previous list stays and the no-data text is not shown.
                        if (response.optBoolean("Success")) {
                            val userDependantsResponse: UserDependantsResponse? = Gson().fromJson(response.toString(),UserDependantsResponse::class.java)

                            // A body that Gson maps to null, a missing list or an empty list all
                            // fall to the else branch and show the no-data text.
                            if (userDependantsResponse!=null && userDependantsResponse.userDependants!=null && userDependantsResponse.userDependants.size > 0
                            ) {
                                // The layout manager, padding, animator and adapter are set up
                                // again on every successful fetch. The old adapter is simply
                                // replaced rather than updated.
                                val gridLayoutManager =
                                    GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
                                binding.rvDependantList.layoutManager = gridLayoutManager
                                binding.rvDependantList.setPadding(5,0,5,0)
                                binding.rvDependantList.itemAnimator = DefaultItemAnimator()
                                depandantListAdapter = DepandantListAdapter(
                                    this@UserDependantListActivity,
                                    userDependantsResponse.userDependants
                                )
                                binding.rvDependantList.visibility = View.VISIBLE
                                binding.txtNoDataFound.visibility = View.GONE

                                binding.rvDependantList.adapter = depandantListAdapter
                            }
                            else{
                                binding.txtNoDataFound.visibility = View.VISIBLE
                                binding.rvDependantList.visibility = View.GONE
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        // Network and HTTP errors are dropped with no message, leaving the screen in its last
        // state.
        val errorListener =
            Response.ErrorListener { error: VolleyError? -> }
        val userBookingWebServices = object : JsonObjectRequest(
            Request.Method.GET,
            url,
            null,
            listener,
            errorListener
        ) {}
        // Uses a 20000 ms timeout and one retry. A backoff multiplier of 1 gives the retry the
        // same 20000 ms timeout.
        userBookingWebServices.retryPolicy = DefaultRetryPolicy(
            20000,
            1,
            1f
        )
        AppController.getInstance().addToRequestQueue(userBookingWebServices)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * A null dependant opens nothing. Otherwise the sheet opens in edit mode with that dependant.
     */
    override fun onEditDependantClicked(dependant: Dependant?) {
        dependant?.let {
            ShowAddDependentSheet(dependant,true).show(supportFragmentManager,"ShowAddDependentSheet")
        }
    }

    /**
     * Position 0 shows "Edit" and any other position shows "Delete". Both only show a toast.
     */
    override fun onItemClick(itemPosition: Int) {
        if (itemPosition==0){
            Toast.makeText(this@UserDependantListActivity, "Edit",Toast.LENGTH_LONG).show()
        }else{
            Toast.makeText(this@UserDependantListActivity, "Delete",Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Only shows a toast. The list is not reloaded here.
     */
    override fun onBottomSheetDismiss() {
        Toast.makeText(this@UserDependantListActivity, "Dismiss",Toast.LENGTH_LONG).show()

    }

    /**
     * Reloads the list after the add or edit sheet closes, whether or not anything was saved.
     */
    override fun onSheetDismissed() {
        getUserDependants()
    }
}

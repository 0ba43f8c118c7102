/*
 * Shows a bottom sheet where the user confirms a picked seat, either for themselves with a gender
 * or for a family member chosen from a grid of dependants, and hands the choice back to the host
 * activity through SeatDialogClickListener. Dependants are read first from the local cache through
 * Utils. A server request is made only when the cache is empty or a refresh is forced, and a
 * successful response rebinds the grid and rewrites the cache. The confirm button sets
 * isValidSelection, calls onDataSelection and then dismisses, so onBottomSheetDismiss runs after
 * it with true; any other dismissal reports false.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.Bus_Ticket_Adapter
import com.valreza.ticketing.adapter.ShowDependantsAdapter
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.Dependant
import com.valreza.ticketing.responses.UserDependantsResponse
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import org.json.JSONException

/**
 * The three constructor values are not stored in fragment arguments; they are echoed back
 * unchanged to the listener in both callbacks.
 */
class ShowSeatConfirmationDialog(
        val seatNo: String? = null,  val viewID: Int = 0,
        val viewHolder: Bus_Ticket_Adapter.ViewHolder? = null

) : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG = "SelectDepartureArrivalSheet"
    }

    private var mListener: SeatDialogClickListener? = null
    /**
     * Stays false until the confirm button is pressed, so onDismiss lets the host tell a confirmed
     * seat from a cancelled sheet.
     */
    var isValidSelection = false
    /**
     * Filled from the cache or the server with the first entry marked selected; confirm takes the
     * first entry whose isSelected is true.
     */
    var userDependants: ArrayList<Dependant>? = null
    /**
     * Defaults to "M" and is changed by the gender tiles, or overwritten by the chosen dependant's
     * gender when the seat is for family.
     */
    private var selectedGender: String = "M";
    /**
     * Holds either "Self" or "Family", set by the two radio listeners; only "Family" makes confirm
     * look at dependants.
     */
    private var seatFor: String = "Self"


   override fun onStart() {
        super.onStart()
       var dialogD =dialog
        if(dialogD!= null) {
            // FLAG_DIM_BEHIND with an empty mask
            dialogD.window?.setFlags(2, 0);
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The sheet can only be shown from a host that implements the listener; any other host
        // fails at attach time.
        if (context !is SeatDialogClickListener) {
            throw RuntimeException("$context must implement ItemClickListener")
        }
        mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.show_seat_confirmation_dialog_sheet, container, false)
        if (dialog != null) dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow);
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtSeatNo).setText(seatNo.toString())

        // The add-dependant sheet is shown through childFragmentManager, so its lifecycle is tied
        // to this sheet.
        requireView().findViewById<AppCompatButton>(R.id.txtAddMpw).setOnClickListener {
            val bottomSheet = ShowAddDependentSheet(null, false)
            bottomSheet.show(childFragmentManager, "ShowAddDependentSheet")
        }
        requireView().findViewById<RecyclerView>(R.id.rvDependants).itemAnimator = DefaultItemAnimator()
        // Dependants are laid out three per row, filling downward.
        val layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDependants).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvDependants).setPadding(5, 5, 5, 5)
         // false uses the cached list when it has entries and goes to the server only when the
         // cache is empty.
         getUserDependants(false)

        // The two radio buttons are kept exclusive by hand: checking one unchecks the other, whose
        // listener then sees isChecked false and does nothing.
        requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).setOnCheckedChangeListener{ compoundButton: CompoundButton, isChecked: Boolean ->
            if(isChecked) {
                seatFor = "Self"
                requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).isChecked = false
                requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary) )
                requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).setTextColor(ContextCompat.getColor(requireContext(), R.color.Gray_) )
                requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.Gray_))
                // Self mode hides the dependant grid and shows the gender tiles.
                requireView().findViewById<FrameLayout>(R.id.dependentsLayout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.genderSelectionLayout).visibility = View.VISIBLE


           }
        }

        // Mirror of the Self listener: family mode shows the dependant grid and hides the gender
        // tiles.
        requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).setOnCheckedChangeListener{ compoundButton: CompoundButton, isChecked: Boolean ->
            if(isChecked) {
                seatFor = "Family"
                requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).isChecked = false
                requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary) )
                requireView().findViewById<AppCompatRadioButton>(R.id.btnFamily).buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).setTextColor(ContextCompat.getColor(requireContext(), R.color.Gray_) )
                requireView().findViewById<AppCompatRadioButton>(R.id.btnSelf).buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.Gray_))
                requireView().findViewById<FrameLayout>(R.id.dependentsLayout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.genderSelectionLayout).visibility = View.GONE


            }
        }

        // Each gender tile records its letter and swaps the selected and unselected backgrounds
        // between the two tiles.
        requireView().findViewById<LinearLayout>(R.id.btnMaleSelection).setOnClickListener{
            selectedGender = "M"
            requireView().findViewById<LinearLayout>(R.id.btnMaleSelection).setBackgroundResource(R.drawable.seat_selection_gender_bg)
            requireView().findViewById<LinearLayout>(R.id.btnFemaleSelection).setBackgroundResource(R.drawable.seat_un_selection_gender_bg)

        }

        requireView().findViewById<LinearLayout>(R.id.btnFemaleSelection).setOnClickListener{
            selectedGender = "F"
            requireView().findViewById<LinearLayout>(R.id.btnFemaleSelection).setBackgroundResource(R.drawable.seat_selection_gender_bg)
            requireView().findViewById<LinearLayout>(R.id.btnMaleSelection).setBackgroundResource(R.drawable.seat_un_selection_gender_bg)

        }

        // Example: in Family mode with dependants whose codes are 12 (selected) and 15, s becomes
        // "12" and the gender becomes the first dependant's. In Self mode, or when no dependant is
        // selected, s stays "0" and the tile gender is sent.
        requireView().findViewById<MaterialButton>(R.id.btnConfirmSelection).setOnClickListener{
            // Set before dismiss so that onDismiss, which dismiss triggers, reports a valid
            // selection.
            isValidSelection = true
            var s = "0"
            if(seatFor.equals ("Family")) {
                    if(userDependants!= null && (userDependants?.size!!) > 0){
                        for(dependant in userDependants!!){
                            if(dependant.isSelected){
                                s = "" + dependant.code
                                selectedGender = dependant.gender.toString()
                                break
                            }
                        }
                    }
            }
            // The constructor values go back unchanged along with the gender, the mode and the
            // dependant code.
            mListener?.onDataSelection(seatNo, viewID,viewHolder,selectedGender,seatFor,s)
           dismiss()
        }


    }

    override fun onClick(view: View) {
    }

    public interface SeatDialogClickListener {
        /**
         * dataType receives the viewID that the sheet was built with.
         */
        fun onDataSelection(seatNo: String?, dataType: Int,viewHolder: Bus_Ticket_Adapter.ViewHolder?, selectedGender: String, seatFor: String, selectedDependantID: String)
        fun onBottomSheetDismiss(isValidSelection: Boolean, viewID: Int)
    }


    /**
     * Runs on every dismissal, whether from confirm, a swipe or a tap outside, and passes the
     * current isValidSelection.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onBottomSheetDismiss(isValidSelection,viewID)
    }

    /**
     * Binds the cached dependants when there are any and returns, unless forceFullyGetFromServer
     * is true. Otherwise it requests the list from the server, and a later response replaces what
     * the cache showed.
     */
    fun getUserDependants(forceFullyGetFromServer: Boolean)  {
        val localDependants = Utils.getLocalDependants(context)
        if (localDependants?.userDependants != null && localDependants.userDependants.size > 0) {
            userDependants = localDependants.userDependants
            // Marks the first dependant so confirm has a default choice even if the user taps
            // nothing.
            userDependants!![0].isSelected = true
            val adapter = ShowDependantsAdapter(
                requireContext(),
                userDependants )

                requireView().findViewById<RecyclerView>(R.id.rvDependants).adapter = adapter
                requireView().findViewById<AppCompatButton>(R.id.txtAddMpw).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvDependants).visibility = View.VISIBLE

            // When forced, the method falls through to the server request even though the cached
            // list is already on screen.
            if(!forceFullyGetFromServer)  return

        }
        // The stored user's number is appended as the userId query parameter.
        val user: User = Utils.GET_USER_FROM_SHARED_PREFS(getActivity())
        val url =
            Config.Base_Url_User_2 + "/api/daewooauth/v2/checkdependants?userId=" + user.daewoo_no
        // The second lambda is the error callback and is empty, so a failed request leaves the
        // screen as the cache left it.
        val request =  UserBookingWebServices(url, { jsonObject ->
            try {
                if (jsonObject != null && view != null) {
                    // A response whose "Success" is false or missing leaves the grid and the cache
                    // untouched.
                    if (jsonObject.optBoolean("Success")) {
                        // Gson maps the whole response object onto UserDependantsResponse.
                        val om = Gson()
                        val userDependantsResult: UserDependantsResponse? =
                            om.fromJson(jsonObject.toString(), UserDependantsResponse::class.java)

                        // A non-empty list replaces the in-memory one, gets its first entry
                        // selected and is bound to a new adapter.
                        if (userDependantsResult?.userDependants != null && userDependantsResult.userDependants.size > 0) {
                            userDependants = userDependantsResult.userDependants
                            userDependants!![0].isSelected = true
                            val adapter = ShowDependantsAdapter(
                                requireContext(),
                                userDependants )

                            // The response is skipped if the sheet's view is gone when it
                            // arrives, for example after a quick dismiss.
                            requireView().findViewById<RecyclerView>(R.id.rvDependants).adapter = adapter
                            requireView().findViewById<AppCompatButton>(R.id.txtAddMpw).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvDependants).visibility = View.VISIBLE

                            // The parsed response is written to the cache, so the next opening of
                            // the sheet binds it without a request.
                            Utils.saveDependantsToLocal(
                                getContext(),
                                userDependantsResult
                            )

                        }else{
                            // An empty or missing list shows the add-dependant button in place of
                            // the grid.
                            requireView().findViewById<AppCompatButton>(R.id.txtAddMpw).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvDependants).visibility = View.GONE

                        }
                    }
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }, {  })

        // Volley's retry policy: a 20000 ms timeout, one retry, and a multiplier of 1.0 that
        // doubles the timeout, so the retry waits up to 40000 ms.
        request.retryPolicy =
            DefaultRetryPolicy(
                20000,
                1,
                1.0f
            )
        // The request goes on the app-wide queue held by AppController, and its callback runs on
        // the main thread.
        AppController.getInstance().addToRequestQueue(request)
    }

}

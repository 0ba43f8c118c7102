/*
 * Shows the signed-in user's bus tickets in three tabs (upcoming, past and cancelled) that share
 * one RecyclerView and swap its adapter. The stored user is read once in onCreate. onViewCreated
 * builds the adapters and the tab listeners, then fetches upcoming tickets. A tab click sets
 * dataType, restyles the tabs and calls setUserTicketsData, which either shows that tab's cached
 * response or starts a Volley GET. Each GET handler parses the reply with Gson into the tab's
 * cache field and toggles between the list layout, the no-data text and the Lottie progress view.
 * onDeleteTicketClick cancels a ticket or hands it to RefundRequest.
 */
package com.valreza.ticketing.revampingfragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.AppController
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.CancelledTicketsAdapter
import com.valreza.ticketing.adapter.HistoryTicketsAdapter
import com.valreza.ticketing.adapter.UpcomingTicketsAdapter
import com.valreza.ticketing.databinding.MyTicketsFragmentBinding
import com.valreza.ticketing.helper.SimpleItemTouchHelperCallback
import com.valreza.ticketing.model.User
import com.valreza.ticketing.responses.UserTicketsResponse
import com.valreza.ticketing.ui.RefundRequest
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class MyTicketsFragment : Fragment() {

    /**
     * Last upcoming-tickets reply whose raw "Success" flag was true. setUserTicketsData shows it
     * without a new request as long as it holds at least one ticket.
     */
    var userTicketsResponse: UserTicketsResponse? = null
    /**
     * Past-tickets cache, filled by getPastUserTickets. Its list is read from pastTickets, not
     * from tickets as in the other two caches.
     */
    var userHistoryTicketsResponse: UserTicketsResponse? = null
    /**
     * Cancelled-tickets cache, filled by getCancelledUserTickets and read through tickets.
     */
    var userCancelledTicketsResponse: UserTicketsResponse? = null
    /**
     * Adapter for the upcoming tab. It is the only adapter bound to the swipe callback built in
     * setUpUI.
     */
    var userTicketsAdapter: UpcomingTicketsAdapter? = null
    private var cancelledTicketsAdapter: CancelledTicketsAdapter? = null
    private var userHistoryTicketsAdapter: HistoryTicketsAdapter? = null
    /**
     * Kept in a field so setUpUI can detach the previous helper before it attaches a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    var dataType = 0 // 0 = upcoming tickets, 1 = past tickets, 2 = cancelled tickets
    /**
     * Read once in onCreate. While it is null, none of the three load functions sends a request.
     */
    var mDaewooUser: User? = null
    var progressDialog: SweetAlertDialog? = null
    private lateinit var binding: MyTicketsFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared preferences are read only here. A user saved later is not seen until a new
        // fragment instance is created.
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only once per fragment instance. When the view is rebuilt, the
        // same root is returned with its tab backgrounds and visibilities as they were left.
        if (!::binding.isInitialized) {
            binding = MyTicketsFragmentBinding.inflate(layoutInflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUpUI must run first because it creates the adapters the response handlers hand data
        // to. dataType keeps its value across view re-creation, so if another tab was selected,
        // the fetch below only refreshes the upcoming cache.
        setUpUI()

        loadUpComingTicketsData()
    }

    private fun loadUpComingTicketsData() {
        // Upcoming tickets are keyed by the daewoo_no field. If it is null or empty, no request is
        // sent and the views are left unchanged.
        if (mDaewooUser != null && !StringUtils.isEmpty(mDaewooUser?.daewoo_no)) {
            getUserTickets(mDaewooUser?.daewoo_no.toString())
        }
    }

    private fun loadHistoryTicketsData() {
        // History and cancelled tickets are keyed by the user's cell number instead of the field
        // used for upcoming tickets.
        if (mDaewooUser != null && !StringUtils.isEmpty(mDaewooUser?._Cell_Number)) {
            getPastUserTickets(mDaewooUser?._Cell_Number.toString())
        }
    }

    private fun loadCancelledTicketsData() {
        if (mDaewooUser != null && !StringUtils.isEmpty(mDaewooUser?._Cell_Number)) {
            getCancelledUserTickets(mDaewooUser?._Cell_Number.toString())
        }
    }

    private fun setUpUI() {
        // This one RecyclerView serves all three tabs. Only its adapter changes when the tab
        // changes.
        requireView().findViewById<RecyclerView>(R.id.rvTickets).layoutManager = LinearLayoutManager(requireContext())
        userTicketsAdapter = UpcomingTicketsAdapter(requireContext())
        // The swipe callback is built around the upcoming adapter. The helper stays attached while
        // the history or cancelled adapter is shown.
        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(userTicketsAdapter)
        // Because the binding is reused, a rebuilt view has the same RecyclerView. Without this
        // detach, a second helper would be attached beside the first.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvTickets))

        // These adapters are replaced each time setUpUI runs. The cached responses survive, and
        // setUserTicketsData hands them to the new adapters.
        userHistoryTicketsAdapter = HistoryTicketsAdapter(requireContext())
        cancelledTicketsAdapter = CancelledTicketsAdapter(requireContext())

        // Each listener sets dataType before calling setUserTicketsData, because that method and
        // the upcoming response handler both branch on it.
        binding.btnUpcomingTickets.setOnClickListener {
            dataType = 0
            changeViewSelectionType(binding.btnUpcomingTickets, binding.btnPastTickets, binding.btnCancelTickets)
            changeTextViewColor(binding.txtUpComingTickets, binding.txtPastTickets, binding.txtCancelTickets)
            setUserTicketsData()
        }

        binding.btnPastTickets.setOnClickListener {
            dataType = 1
            changeViewSelectionType(binding.btnPastTickets, binding.btnUpcomingTickets, binding.btnCancelTickets)
            // The two unselected text views are listed in a different order than the layouts. Both
            // get the same grey, so the order does not matter.
            changeTextViewColor(binding.txtPastTickets, binding.txtCancelTickets, binding.txtUpComingTickets)
            setUserTicketsData()
        }

        binding.btnCancelTickets.setOnClickListener {
            dataType = 2
            changeViewSelectionType(binding.btnCancelTickets, binding.btnPastTickets, binding.btnUpcomingTickets)
            changeTextViewColor(binding.txtCancelTickets, binding.txtPastTickets, binding.txtUpComingTickets)
            setUserTicketsData()
        }
    }

    /**
     * Uses the cache when it has tickets and fetches otherwise. On the first Past click,
     * userHistoryTicketsResponse is null, so loadHistoryTicketsData runs. On a later click with 3
     * cached past tickets, the adapter is set directly and no request is sent. A cached empty list
     * counts as missing, so every visit to that tab fetches again.
     */
    private fun setUserTicketsData() {

        // Shown before branching. The cache branch hides it at once; the fetch branch leaves it
        // for the response handler to hide.
        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
            .setVisibility(View.VISIBLE)

        if (dataType == 0) {
            // Comparing success with == true makes a null flag count as failure, the same as
            // false.
            if (userTicketsResponse != null && userTicketsResponse!!.success == true && userTicketsResponse!!.tickets!!.size > 0) {
                userTicketsAdapter?.setTicketData(userTicketsResponse!!.tickets)
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(userTicketsAdapter)
            } else {
                loadUpComingTicketsData()
            }
        } else if (dataType == 1) {
            // The past tab checks pastTickets, matching what getPastUserTickets stores.
            if (userHistoryTicketsResponse != null && userHistoryTicketsResponse!!.success == true && userHistoryTicketsResponse!!.pastTickets!!.size > 0) {
                userHistoryTicketsAdapter?.setTicketData(userHistoryTicketsResponse!!.pastTickets)
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(userHistoryTicketsAdapter)
            } else {
                loadHistoryTicketsData()
            }
        } else if (dataType == 2) {
            if (userCancelledTicketsResponse != null && userCancelledTicketsResponse!!.success == true && userCancelledTicketsResponse!!.tickets!!.size > 0) {
                cancelledTicketsAdapter?.setTicketData(userCancelledTicketsResponse!!.tickets)
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(cancelledTicketsAdapter)
            } else {
                loadCancelledTicketsData()
            }
        }

    }

    /**
     * Gives the first layout the selected drawable and the other two the unselected one. The order
     * of the last two arguments has no effect.
     */
    private fun changeViewSelectionType(
        selectedLayout: LinearLayout,
        firstUnSelectedLayout: LinearLayout,
        secondUnSelectedLayout: LinearLayout
    ) {
        selectedLayout.setBackgroundResource(R.drawable.ticket_type_selected)
        firstUnSelectedLayout.setBackgroundResource(R.drawable.ticket_type_unselected)
        secondUnSelectedLayout.setBackgroundResource(R.drawable.ticket_type_unselected)
    }

    /**
     * Colours the first label colorPrimary and the other two new_grey_color.
     */
    private fun changeTextViewColor(
        selectedTextView: TextView,
        firstUnSelectedTextView: TextView,
        unSelectedTextView: TextView,
    ) {
        selectedTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        firstUnSelectedTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.new_grey_color
            )
        )
        unSelectedTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.new_grey_color
            )
        )
    }

    /**
     * The Bookings tab's side of HomeFragment.onDeleteTicketClick: refund option 1 cancels through
     * the web service, shows its answer and reloads the upcoming list; any other opens RefundRequest.
     */
    fun onDeleteTicketClick(selectedRefundOption: Int, ticketCode: String?, ticketDate: String?, terminal: String?, seat: String?, ticketNo: String?) {
        // Every option other than 1 opens RefundRequest with the ticket details. Amount is "0",
        // time is "00:00" and departure and arrival are empty. The user's cell number and name are
        // read with !!, so this path needs the user loaded in onCreate.
        if (selectedRefundOption != 1) {
            startActivity(Intent(requireActivity(), RefundRequest::class.java).putExtra("mobile_no", mDaewooUser!!.get_Cell_Number())
                .putExtra("Booking_name", mDaewooUser!!.get_User_Name()).putExtra("amount", "0").putExtra("booking_no", ticketCode)
                .putExtra("depar_date", ticketDate).putExtra("depar_time", "00:00").putExtra("pDeparture", "").putExtra("pArrival", "")
                .putExtra("pSeats", seat).putExtra("ticketCode", ticketCode).putExtra("ticketNo", ticketNo).putExtra("ticketTerminal", terminal))
            return
        }
        // The query is built by plain concatenation without encoding. A null argument or user
        // field appears in it as the text "null".
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/stdCancelTicket?pdmNO=" + mDaewooUser?.pD_Number + "&membType=" + mDaewooUser?.userTYPE +
            "&ticketCode=" + ticketCode + "&ticketTerminal=" + terminal + "&ticketDate=" + ticketDate + "&ticketNo=" + ticketNo + "&seatNo=" + seat
        // The error listener is null, so a failed cancel shows no message and does not reload the
        // list.
        val cancelTicketRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, { response ->
            if (isAdded) {
                // The message shown is Result → Response from the reply. The call is skipped if
                // the fragment has been detached meanwhile.
                Toast.makeText(requireContext(), response.optJSONObject("Result")?.optString("Response"), Toast.LENGTH_LONG).show()
                // Refreshes the upcoming cache after any cancel. The visible list changes only if
                // the upcoming tab is selected, because getUserTickets returns early otherwise.
                loadUpComingTicketsData()
            }
        }, null)
        // 25 s per attempt, as home waits for the same request.
        cancelTicketRequest.retryPolicy = DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)
        // Requests go through the shared queue held by AppController. Responses arrive on the main
        // thread, which is why the handlers touch views directly.
        AppController.getInstance().addToRequestQueue(cancelTicketRequest)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fetches upcoming tickets for the given key. On success it stores the reply and, only while
     * the upcoming tab is selected, shows the list or the no-data text.
     */
    private fun getUserTickets(mPDMNumber: String) {

        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
            .setVisibility(View.VISIBLE)

        // The key is passed as userId.
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/getTickets?userId=" + mPDMNumber
        val userTicketsRequest = object : JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, Response.Listener { response ->
            try {
                if (isAdded) {
                    // The raw "Success" flag gates parsing. The parsed success field is checked
                    // again below together with the ticket count.
                    if (response != null && response.optBoolean("Success")) {
                        val gson = Gson()
                        // The cache is replaced only on a successful reply. A failed or errored
                        // request leaves the older cache, which setUserTicketsData may show later.
                        userTicketsResponse =
                            gson.fromJson<UserTicketsResponse>(
                                response.toString(),
                                UserTicketsResponse::class.java
                            )
                        // The cache is refreshed, but the list is left alone while another tab is shown.
                        if (dataType != 0) return@Listener
                        // A successful reply with zero tickets falls to the else branch and shows
                        // the no-data text.
                        if (userTicketsResponse != null && userTicketsResponse!!.success == true && userTicketsResponse!!.tickets!!.size > 0) {
                            userTicketsAdapter?.setTicketData(userTicketsResponse!!.tickets)
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(userTicketsAdapter)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                ?.setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.txtNoData)
                                .setVisibility(View.VISIBLE)
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                            .setVisibility(View.GONE)
                        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                            .setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.txtNoData)
                            .setVisibility(View.VISIBLE)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.txtNoData)
                    .setVisibility(View.VISIBLE)
            }
        }, Response.ErrorListener {
            // Runs after Volley has given up on every attempt, for a timeout or an HTTP error. It
            // shows the no-data text and leaves the cache untouched.
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.txtNoData)
                    .setVisibility(View.VISIBLE)
            }
        }) {}

        // Volley grows the timeout by timeout × multiplier after each failed attempt. With 1.0 and
        // the library's single default retry, the first attempt waits 20 s and the retry waits 40
        // s.
        userTicketsRequest.retryPolicy =
            DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)

        AppController.getInstance().addToRequestQueue(userTicketsRequest)
    }

    /**
     * Same flow as getUserTickets for past tickets, keyed by cell number. Its handler fills the
     * list without checking dataType.
     */
    private fun getPastUserTickets(phoneNumber: String) {

        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
            .setVisibility(View.VISIBLE)

        // The history endpoint also takes the key as userId.
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/getTicketsHistoryNew?userId=" + phoneNumber
        val pastUserTicketsRequest = object : JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, Response.Listener { response ->
            if (isAdded) {
                try {
                    if (response != null && response.optBoolean("Success")) {
                        val gson = Gson()
                        userHistoryTicketsResponse =
                            gson.fromJson(
                                response.toString(),
                                UserTicketsResponse::class.java
                            )
                        // Only pastTickets decides between the list and the no-data text. For
                        // example, 0 past tickets shows txtNoData.
                        if (userHistoryTicketsResponse != null && userHistoryTicketsResponse!!.success == true && userHistoryTicketsResponse!!.pastTickets!!.size > 0) {
                            userHistoryTicketsAdapter?.setTicketData(userHistoryTicketsResponse!!.pastTickets)
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(userHistoryTicketsAdapter)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.txtNoData)
                                .setVisibility(View.VISIBLE)
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                            .setVisibility(View.GONE)
                        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                            .setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.txtNoData)
                            .setVisibility(View.VISIBLE)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                        .setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                        .setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.txtNoData)
                        .setVisibility(View.VISIBLE)
                }
            }
        }, Response.ErrorListener {
            // Leaves userHistoryTicketsResponse as it was, so an earlier history list can still be
            // shown from the cache.
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.txtNoData)
                    .setVisibility(View.VISIBLE)
            }
        }) {}

        // The same 20 s timeout and backoff as the upcoming request.
        pastUserTicketsRequest.retryPolicy =
            DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)

        AppController.getInstance().addToRequestQueue(pastUserTicketsRequest)
    }


    /**
     * Same flow as getPastUserTickets for cancelled tickets, keyed by cell number and read through
     * tickets.
     */
    private fun getCancelledUserTickets(phoneNumber: String) {

        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
            .setVisibility(View.VISIBLE)

        // The cancelled-tickets endpoint takes the key as userId.
        val url = Config.Base_Url_Phone_API_2 + "api/ticket/getCancelTickets?userId=" + phoneNumber
        val cancelledUserTicketsRequest = object : JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, Response.Listener { response ->
            if (isAdded) {
                try {
                    if (response != null && response.optBoolean("Success")) {
                        val gson = Gson()
                        userCancelledTicketsResponse =
                            gson.fromJson<UserTicketsResponse>(
                                response.toString(),
                                UserTicketsResponse::class.java
                            )
                        // A reply with "Success" true but no tickets shows the no-data text, and
                        // the stored cache makes the next tab visit fetch again.
                        if (userCancelledTicketsResponse != null && userCancelledTicketsResponse!!.success == true && userCancelledTicketsResponse!!.tickets!!.size > 0) {
                            cancelledTicketsAdapter?.setTicketData(userCancelledTicketsResponse!!.tickets)
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<TextView>(R.id.txtNoData).setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RecyclerView>(R.id.rvTickets).setAdapter(cancelledTicketsAdapter)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                                .setVisibility(View.GONE)
                            requireView().findViewById<TextView>(R.id.txtNoData)
                                .setVisibility(View.VISIBLE)
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                            .setVisibility(View.GONE)
                        requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                            .setVisibility(View.GONE)
                        requireView().findViewById<TextView>(R.id.txtNoData)
                            .setVisibility(View.VISIBLE)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                        .setVisibility(View.GONE)
                    requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                        .setVisibility(View.GONE)
                    requireView().findViewById<TextView>(R.id.txtNoData)
                        .setVisibility(View.VISIBLE)
                }
            }
        }, Response.ErrorListener {
            // On error the cancelled cache stays as it was and the no-data text is shown.
            if (isAdded) {
                requireView().findViewById<LinearLayout>(R.id.myTicketsLayout)
                    .setVisibility(View.GONE)
                requireView().findViewById<LottieAnimationView>(R.id.mProgressBar)
                    .setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.txtNoData)
                    .setVisibility(View.VISIBLE)
            }
        }) {}

        // 20 s for the first attempt, then one retry with a 40 s timeout.
        cancelledUserTicketsRequest.retryPolicy =
            DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)

        AppController.getInstance().addToRequestQueue(cancelledUserTicketsRequest)
    }
}

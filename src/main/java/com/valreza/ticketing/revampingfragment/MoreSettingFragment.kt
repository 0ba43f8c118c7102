/*
 * Account and settings page that shows the stored user's name, phone number and photo, and turns
 * taps on its rows into navigation to other screens. The user is read from shared preferences once
 * in onCreate, and the view binding is inflated once and then reused. onViewCreated fills the text
 * from that snapshot, while onResume and setUserVisibleHint reload the photo. Every clickable view
 * shares onClick, which switches on the view id. Logout asks for confirmation first. Its Done
 * button then overwrites the stored user, receipts, history and cards, clears the login flag and
 * restarts at the login screen.
 */
package com.valreza.ticketing.revampingfragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.valreza.ticketing.R
import com.valreza.ticketing.databinding.MoreSettingsFragmentBinding
import com.valreza.ticketing.model.Card_info_list
import com.valreza.ticketing.model.Receipt_History_Info
import com.valreza.ticketing.model.Receipt_Info
import com.valreza.ticketing.model.User
import com.valreza.ticketing.revamping.ContactUsActivity
import com.valreza.ticketing.revamping.FaqsActivity
import com.valreza.ticketing.revamping.NewUserLoginActivity
import com.valreza.ticketing.revamping.NotificationSettingsActivity
import com.valreza.ticketing.revamping.TermsAndConditionsActivity
import com.valreza.ticketing.revamping.UserBookingHistoryActivity
import com.valreza.ticketing.revamping.UserProfileActivity
import com.valreza.ticketing.revamping.UserTicketsHistoryActivity
import com.valreza.ticketing.ui.Buy_Pre_Book_Seat_Activity
import com.valreza.ticketing.ui.NewComplainActivity
import com.valreza.ticketing.ui.WalletActivity
import com.valreza.ticketing.utils.DaewooUtils
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

class MoreSettingFragment : Fragment(), View.OnClickListener {
    private lateinit var binding: MoreSettingsFragmentBinding
    /**
     * This is null before onCreate runs. Every later read goes through safe calls, so a missing
     * user shows "N/A" and no photo instead of crashing.
     */
    var mDaewooUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read only here, so later changes to the stored user are not shown until the
        // fragment is created again.
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // If the view is recreated, the existing binding and its root are returned unchanged.
        // Views are inflated from the fragment's own layoutInflater without the container.
        if (!::binding.isInitialized) {
            binding = MoreSettingsFragmentBinding.inflate(layoutInflater)
        }

        return binding.root
    }

    /**
     * This can be called before onCreateView or before attach, so the load is skipped until the
     * binding and context exist; the image loads only when the page becomes hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser && ::binding.isInitialized && context != null) {
            Utils.LoadServerImage(
                requireContext(),
                mDaewooUser?.getID_DEC(), binding.iconUserPhoto
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All of these views use this fragment as their listener, so each tap reaches onClick and
        // is told apart by its view id.
        binding.btnViewHistory.setOnClickListener(this)
        binding.btnViewRefund.setOnClickListener(this)
        binding.btnViewWallet.setOnClickListener(this)
        binding.btnViewComplain.setOnClickListener(this)
        binding.btnContactUs.setOnClickListener(this)
        binding.btnViewNotification.setOnClickListener(this)
        binding.btnViewTermsConditions.setOnClickListener(this)
        binding.btnViewFaqs.setOnClickListener(this)
        binding.profileLayout.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.btnPreBook.setOnClickListener(this)
        binding.btnViewProfile.setOnClickListener(this)


        // An empty or missing name shows "N/A". Otherwise newlines become spaces and the ends are
        // trimmed before capitalizing. For example, "ali\nkhan " becomes "ali khan".
        if (StringUtils.isEmpty(mDaewooUser?.get_User_Name()))
            binding.txtUserName.text = "N/A"
        else
            binding.txtUserName.text = mDaewooUser?.get_User_Name()?.replace("\n", " ")?.trim()
                ?.let { DaewooUtils.getCapitalizeWords(it) }

        if (StringUtils.isEmpty(mDaewooUser?.get_Cell_Number()))
            binding.txtUserPhone.text = "N/A"
        else
            binding.txtUserPhone.text = mDaewooUser?.get_Cell_Number()

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // The photo reloads on every resume, such as when returning from the profile screen. It
        // loads only when a user exists and its ID_DEC is not empty.
        if (mDaewooUser != null)
            if (!StringUtils.isEmpty(mDaewooUser?.getID_DEC()))
                Utils.LoadServerImage(
                    requireContext(),
                    mDaewooUser?.getID_DEC(), binding.iconUserPhoto
                )
    }


    /**
     * A null view or an id not listed below matches no branch, so nothing happens.
     */
    override fun onClick(p0: View?) {

        when (p0?.id) {
            // The profile row and the view-profile button both open the same screen.
            R.id.profileLayout, R.id.btnViewProfile -> startActivity(
                Intent(
                    requireContext(),
                    UserProfileActivity::class.java
                )
            )
            R.id.btnPreBook -> startActivity(
                Intent(
                    requireContext(),
                    Buy_Pre_Book_Seat_Activity::class.java
                )
            )
            R.id.btnViewHistory -> startActivity(
                Intent(
                    requireContext(),
                    UserTicketsHistoryActivity::class.java
                )
            )
            // This is the only branch that does not start an activity at once. Logging out waits
            // for confirmation in setLogout.
            R.id.btnLogout -> setLogout()
            R.id.btnViewRefund -> startActivity(
                Intent(
                    requireContext(),
                    UserBookingHistoryActivity::class.java
                )
            )
            R.id.btnViewWallet -> startActivity(
                Intent(
                    requireContext(),
                    WalletActivity::class.java
                )
            )
            R.id.btnViewComplain -> startActivity(
                Intent(
                    requireContext(),
                    NewComplainActivity::class.java
                )
            )
            R.id.btnContactUs -> startActivity(
                Intent(
                    requireContext(),
                    ContactUsActivity::class.java
                )
            )
            R.id.btnViewNotification -> startActivity(
                Intent(
                    requireContext(),
                    NotificationSettingsActivity::class.java
                )
            )
            R.id.btnViewTermsConditions -> startActivity(
                Intent(
                    requireContext(),
                    TermsAndConditionsActivity::class.java
                )
            )
            R.id.btnViewFaqs -> startActivity(
                Intent(
                    requireContext(),
                    FaqsActivity::class.java
                )
            )
        }
    }

    /**
     * Builds and shows the logout confirmation. Stored session data changes only when Done is
     * tapped, and Cancel leaves it as it is.
     */
    fun setLogout() {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        // The layout is inflated with no parent, then given to the builder as the dialog's whole
        // content.
        val dialogView: View = inflater.inflate(R.layout.logout_option, null)
        builder.setView(dialogView)

        // These lookups use a different R class than the layout, and the results are used through
        // safe calls. If a view is not found, its button gets no listener.
        val btnDone = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)
        val btnCancel = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)

        val alertDialog = builder.create()
        // The window's default background is replaced with transparent, so only the inflated
        // layout draws the dialog's shape.
        alertDialog.window!!
            .setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()

        btnDone?.setOnClickListener(View.OnClickListener {

            // Overwrite the stored session data with empty objects
            val user = User()
            // The blank user is saved with an inactive status rather than the preference being
            // removed.
            user.active = "Not Active"

            Utils.SAVE_USER_TO_SHAREDPREFS(requireContext(), user)
            // The in-memory login flag is reset along with the saved user, so code that checks it
            // in this process sees the logout too.
            Utils._IS_LOGIN_OR_NOT = (false)

            val mReceipt = Receipt_Info()
            Utils.SAVE_RECEIPT_TO_SHAREDPREFS(requireContext(), mReceipt)
            val mHisReceipt = Receipt_History_Info()
            Utils.SAVE_HISTORY_TO_SHAREDPREFS(requireContext(), mHisReceipt)

            val mReceiptCard = Card_info_list()
            Utils.SAVE_USER_CARD_TO_SHAREDPREFS(requireContext(), mReceiptCard)


            // The login screen is started first. finishAffinity then closes this activity and the
            // activities below it in the task that share its affinity, so Back does not lead to
            // the logged-in screens.
            startActivity(Intent(requireContext(), NewUserLoginActivity::class.java))
            activity?.finishAffinity()

        })

        // Cancel only closes the dialog, and nothing is saved.
        btnCancel?.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
        })
    }

}

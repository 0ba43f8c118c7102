/*
 * Shows a bottom sheet where the user picks how a cancelled ticket is refunded, to the wallet (1)
 * or to a bank (2). Confirming passes that code and the ticket details from the constructor to the
 * host's ItemClickListener and then dismisses. The host activity must implement the listener, and
 * a sheet recreated by the system closes at once. Closing the sheet without confirming reports
 * nothing to the host.
 */
package com.valreza.ticketing.sheets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.valreza.ticketing.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * The ticket values are kept only in constructor properties and are forwarded unchanged on
 * confirm.
 */
class TicketCancellationOptionSheet (
    val mContext: Context? = null,
    val ticketCode: String? = null,
    val ticketDate: String? = null,
    val terminal: String? = null,
    val seat: String? = null,
    val ticketNo: String? = null
) : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "TicketCancellationOptionSheet"
    }

    private var mListener: ItemClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement ItemClickListener fails at attach time.
        if (context !is ItemClickListener) {
            throw RuntimeException("$context must implement ItemClickListener")
        }
        mListener = context
    }


    var d: Dialog? = null
    /**
     * 1 means wallet and 2 means bank; it starts at 1, so confirming without tapping either option
     * sends the wallet refund.
     */
    private  var  refundOption = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.ticket_cancellation_methods_sheet_layout, container, false)
        if (dialog != null) dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each option tile sets its code, highlights itself, tints its icon with the primary
        // colour and checks its radio button. It also resets the other tile, keeping the two radio
        // buttons exclusive by hand.
        requireView().findViewById<RelativeLayout>(R.id.walletRefundOption).setOnClickListener{
            refundOption = 1
            requireView().findViewById<RelativeLayout>(R.id.walletRefundOption).setBackgroundResource(R.drawable.cancellation_method_selected_bg)
            requireView().findViewById<AppCompatImageView>(R.id.walletImg).setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
            requireView().findViewById<RadioButton>(R.id.walletRefundCheckbox).isChecked = true

            requireView().findViewById<RelativeLayout>(R.id.bankRefundOption).setBackgroundResource(R.drawable.cancellation_method_un_selected_bg)
            requireView().findViewById<AppCompatImageView>(R.id.bankImg).setColorFilter(ContextCompat.getColor(requireContext(),R.color.grey))
            requireView().findViewById<RadioButton>(R.id.bankRefundCheckbox).isChecked = false
        }

        // Mirror of the wallet tile for the bank refund, with code 2.
        requireView().findViewById<RelativeLayout>(R.id.bankRefundOption).setOnClickListener{
            refundOption = 2
            requireView().findViewById<RelativeLayout>(R.id.bankRefundOption).setBackgroundResource(R.drawable.cancellation_method_selected_bg)
            requireView().findViewById<AppCompatImageView>(R.id.bankImg).setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorPrimary))
            requireView().findViewById<RadioButton>(R.id.bankRefundCheckbox).isChecked = true

            requireView().findViewById<RelativeLayout>(R.id.walletRefundOption).setBackgroundResource(R.drawable.cancellation_method_un_selected_bg)
            requireView().findViewById<AppCompatImageView>(R.id.walletImg).setColorFilter(ContextCompat.getColor(requireContext(),R.color.grey))
            requireView().findViewById<RadioButton>(R.id.walletRefundCheckbox).isChecked = false
        }

        // The callback runs before dismiss so the host gets the choice while the sheet is still
        // attached.
        requireView().findViewById<MaterialButton>(R.id.btnConfirmSelection).setOnClickListener{
            mListener?.refundOptionForTicketCancellationSelected(refundOption,ticketCode,ticketDate,terminal,seat,ticketNo)
            dismiss()
        }

    }


    public interface ItemClickListener {
        /**
         * itemPosition receives the refund code, 1 for wallet or 2 for bank, not a list position.
         */
        fun refundOptionForTicketCancellationSelected(itemPosition: Int,ticketCode: String?, ticketDate: String?, terminal: String?, seat: String?, ticketNo: String?)
    }

}

/*
 * Offers three payment buttons and reports the tapped one by its index, then closes. A discount
 * message is shown only when all three constructor flags allow it. Because onDismiss also reports
 * to the host, a pick reaches the host as onItemClick followed by onBottomSheetDismiss, and
 * closing without a pick sends only onBottomSheetDismiss.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valreza.ticketing.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with the payment gateways: 0 mobile wallet (JazzCash), 1 mobile account
 * (EasyPaisa), 2 card. The JazzCash discount message shows only on the discount (uplift) path.
 */
class ShowPaymentSheet(
    val isJazzCashDiscountAvailable: Boolean = false,
    val isUplift: Boolean = false,
    val jazzCashDiscountMessage: String? = null
) : BottomSheetDialogFragment() {

    private var mListener: ItemClickListener? = null

    /**
     * An activity that does not implement this sheet's ItemClickListener makes the sheet throw as
     * it attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ItemClickListener) {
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
        val theView = inflater.inflate(R.layout.sheet_show_payment, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three must hold. An available discount with a null or empty message, or with
        // isUplift false, leaves the message view as the layout sets it.
        if (isJazzCashDiscountAvailable && isUplift && !jazzCashDiscountMessage.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.txtJazzCashDiscount).text = jazzCashDiscountMessage
            view.findViewById<TextView>(R.id.txtJazzCashDiscount).visibility = View.VISIBLE
        }
        // The index in this array is the position reported to the host, so reordering the ids
        // changes what each position means. The card button is position 2.
        intArrayOf(R.id.btnPayJazzCash, R.id.btnPayEasyPaisa, R.id.btnPayCard).forEachIndexed { position, id ->
            view.findViewById<View>(id).setOnClickListener {
                // The host is told first, then the sheet closes, which runs onDismiss and sends
                // the dismissal callback after the pick.
                mListener?.onItemClick(position)
                dismiss()
            }
        }
    }

    /**
     * Runs on every close, whether after a pick or when the user backs out.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onBottomSheetDismiss()
    }

    interface ItemClickListener {
        fun onItemClick(itemPosition: Int)
        fun onBottomSheetDismiss()
    }
}

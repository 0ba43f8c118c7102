/*
 * Lets the user choose between the general discount and, when offered, a cashback, and then
 * whether to pay through a gateway or with wallet points. The radio labels, the meal-box extra and
 * the points line are built from the constructor strings, which are shown as given. Both pay
 * buttons go through select, which reads the cashback radio at tap time, closes the sheet and
 * reports both choices to the host.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.valreza.ticketing.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * Bottom sheet offering the general discount (type 1) or, when applicable, the cashback (type 2),
 * then payment through a gateway (isWalletTransaction true, the host's gateway sheet) or with
 * wallet points (false, allowed only when isWalletPurchaseAllowed).
 */
class ShowTransactionMethodsSheet(
    val mContext: Context? = null,
    val daewooNumber: String? = null,
    val bookNo: String? = null,
    val cellNumber: String? = null,
    val isWalletPurchaseAllowed: Boolean = false,
    val actualPayableAmount: String? = null,
    val generalDiscountedAmount: String? = null,
    val cashbackDiscountedAmount: String? = null,
    val amountAfterGeneralDiscount: String? = null,
    val pricebox: Int = 0,
    val counteraddon: Int = 0,
    val coronaDiscountedAmount: String? = null,
    val addOnQty: String? = null,
    val actualPayableCashBackAmount: String? = null,
    val isGeneralDiscountApplicable: Boolean = false,
    val isCashbackApplicable: Boolean = false,
    val walletPoints: String? = null,
    val walletPurchaseMessage: String? = null
) : BottomSheetDialogFragment() {

    private var mListener: TransactionTypeClickListener? = null

    /**
     * An activity that does not implement TransactionTypeClickListener makes the sheet throw as it
     * attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is TransactionTypeClickListener) {
            throw RuntimeException("$context must implement TransactionTypeClickListener")
        }
        mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_show_transaction_methods, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rbDiscount = view.findViewById<RadioButton>(R.id.rbGeneralDiscount)
        // The discount radio text depends on the flag. A general discount of "300" with "2340"
        // after it reads "Discount of Rs. 300: pay Rs. 2340". Without the discount it shows only
        // the full payable amount.
        rbDiscount.text = if (isGeneralDiscountApplicable)
            "Discount of Rs. $generalDiscountedAmount: pay Rs. $amountAfterGeneralDiscount"
        else
            "Pay Rs. $actualPayableAmount"
        val rbCashback = view.findViewById<RadioButton>(R.id.rbCashback)
        // The cashback radio is made visible only when cashback applies. While it is hidden the
        // user cannot check it, so a tap reports type 1.
        if (isCashbackApplicable) {
            rbCashback.text = "Pay Rs. $actualPayableCashBackAmount and get Rs. $cashbackDiscountedAmount cashback"
            rbCashback.visibility = View.VISIBLE
        }
        if (counteraddon > 0) {
            // The extra is counteraddon times pricebox: for example, 2 boxes at 250 show "Rs. 500
            // extra". The line is written only when counteraddon is above zero.
            view.findViewById<TextView>(R.id.txtAddOnAmount).text = "Meal boxes: $addOnQty, Rs. ${counteraddon * pricebox} extra"
            view.findViewById<TextView>(R.id.txtAddOnAmount).visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.txtWalletPoints).text = "Wallet points: $walletPoints"

        val btnWallet = view.findViewById<MaterialButton>(R.id.btnPayWithWallet)
        // The wallet button is enabled only by the flag passed in; nothing in this sheet changes
        // it later.
        btnWallet.isEnabled = isWalletPurchaseAllowed
        // The message is shown only when wallet payment is not allowed and the text is neither
        // empty nor the four letters "null", so that literal text counts as no message.
        if (!isWalletPurchaseAllowed && !walletPurchaseMessage.isNullOrEmpty() && walletPurchaseMessage != "null") {
            view.findViewById<TextView>(R.id.txtWalletMessage).text = walletPurchaseMessage
            view.findViewById<TextView>(R.id.txtWalletMessage).visibility = View.VISIBLE
        }
        // The radio state is read when the button is tapped, not when the sheet is built.
        btnWallet.setOnClickListener { select(false, rbCashback.isChecked) }
        view.findViewById<MaterialButton>(R.id.btnPayWithGateway).setOnClickListener { select(true, rbCashback.isChecked) }
    }

    /**
     * The sheet closes before the host is called. The first argument is true only from the gateway
     * button, and the type is 2 when the cashback radio is checked, otherwise 1.
     */
    private fun select(isWalletTransaction: Boolean, isCashback: Boolean) {
        dismiss()
        mListener?.onDifferentTransactionTypeClick(isWalletTransaction, if (isCashback) 2 else 1)
    }

    interface TransactionTypeClickListener {
        fun onDifferentTransactionTypeClick(isWalletTransaction: Boolean, transactionType: Int)
    }
}

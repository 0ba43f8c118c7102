/*
 * Asks for a wallet account number and hands it to the host once it passes local checks. The
 * number field starts with the stored user's cell number. When a discount applies, a summary of
 * amount, discount, payable sum and any meal-box extra is shown above the field. On confirm the
 * checks run in a fixed order and show the first failure inline; otherwise the sheet closes before
 * the number is passed on.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.AskPaymentSheetClickListener
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * Bottom sheet asking for the JazzCash account number (the user's cell number to start with) and
 * showing the JazzCash discount when one applies. The number goes to the host's
 * AskPaymentSheetClickListener.
 */
class ShowJazzCashPaymentSheet(
    val pricebox: Int = 0,
    val counteraddon: Int = 0,
    val jDiscountApplicable: Boolean = false,
    val jActualAmount: String? = null,
    val jDiscountAmount: String? = null,
    val generalDiscountPercentage: String? = null,
    val jDiscountPercentage: String? = null,
    val jAmountAfterDiscount: String? = null,
    val addOnQty: String? = null,
    val user: User? = null
) : BottomSheetDialogFragment() {

    private var mListener: AskPaymentSheetClickListener? = null

    /**
     * An activity that does not implement AskPaymentSheetClickListener makes the sheet throw as it
     * attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is AskPaymentSheetClickListener) {
            throw RuntimeException("$context must implement AskPaymentSheetClickListener")
        }
        mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_show_jazz_cash_payment, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        // Resizes the window for the soft keyboard, so the number field and the confirm button
        // stay in view while typing.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The summary is written only when the discount applies; otherwise the summary view keeps
        // the visibility set in the layout. Example: amount "2640", percentage "10", discount
        // "264" and payable "2376" give "Amount: Rs. 2640", "Discount (10%): Rs. 264" and
        // "Payable: Rs. 2376" on three lines.
        if (jDiscountApplicable) {
            var summary = "Amount: Rs. $jActualAmount\nDiscount ($jDiscountPercentage%): Rs. $jDiscountAmount\nPayable: Rs. $jAmountAfterDiscount"
            // The extra is counteraddon times pricebox. For example, 2 boxes at 250 add "Rs. 500
            // extra". addOnQty is shown as given.
            if (counteraddon > 0) summary += "\nMeal boxes: $addOnQty, Rs. ${counteraddon * pricebox} extra"
            view.findViewById<TextView>(R.id.txtJazzCashSummary).text = summary
            view.findViewById<TextView>(R.id.txtJazzCashSummary).visibility = View.VISIBLE
        }
        val edtNumber = view.findViewById<EditText>(R.id.edtJazzCashNumber)
        // With no user the field starts empty.
        edtNumber.setText(user?.get_Cell_Number())
        val txtError = view.findViewById<TextView>(R.id.txtJazzCashError)
        // Only a tap on the field hides the error; typing alone does not.
        edtNumber.setOnClickListener { txtError.visibility = View.GONE }

        view.findViewById<MaterialButton>(R.id.btnJazzCashConfirm).setOnClickListener {
            // The raw text, untrimmed, so spaces count towards the length check.
            val data = edtNumber.text.toString()
            // The first failing check wins: empty, then fewer than 11 characters, then no
            // connection. "0300123" has 7 characters and gets the valid_phone message. Only the
            // minimum length is checked.
            when {
                StringUtils.isEmpty(data) -> {
                    txtError.text = resources.getString(R.string.enter_phone)
                    txtError.visibility = View.VISIBLE
                }
                data.length < 11 -> {
                    txtError.text = resources.getString(R.string.valid_phone)
                    txtError.visibility = View.VISIBLE
                }
                // The connection is checked here, so the host receives a number only while the
                // device reports a connection.
                !Utils.DETECT_INTERNET_CONNECTION(requireContext()) -> {
                    txtError.text = resources.getString(R.string.no_internet_connection)
                    txtError.visibility = View.VISIBLE
                }
                else -> {
                    // The sheet closes before the host is called, and this sheet has no dismiss
                    // callback of its own.
                    dismiss()
                    mListener?.onConfirmInputForJazzCashPayment(data)
                }
            }
        }
    }
}

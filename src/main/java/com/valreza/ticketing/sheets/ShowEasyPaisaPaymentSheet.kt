/*
 * Collects an EasyPaisa account number and an email in a bottom sheet and hands both to the
 * hosting activity. The host is checked when the sheet attaches. The layout is inflated with a
 * resizing soft-input mode. The confirm button runs the checks in a fixed order and shows the
 * first failure in a single error line. Only input that passes every check dismisses the sheet and
 * reaches the listener's onConfirmInputForEasyPaisaPayment.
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
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

/**
 * Bottom sheet asking for the EasyPaisa account number and an email address, checked as the
 * wallet's EasyPaisa top-up checks them, for the host's AskPaymentSheetClickListener.
 */
class ShowEasyPaisaPaymentSheet : BottomSheetDialogFragment() {

    private var mListener: AskPaymentSheetClickListener? = null

    /**
     * The host activity is the only source of the listener, so attaching to any other context
     * fails at once rather than when the user confirms.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is AskPaymentSheetClickListener) {
            throw RuntimeException("$context must implement AskPaymentSheetClickListener")
        }
        mListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_show_easy_paisa_payment, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so both fields and the confirm
        // button stay reachable above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val txtError = view.findViewById<TextView>(R.id.txtEasyPaisaError)
        view.findViewById<MaterialButton>(R.id.btnEasyPaisaConfirm).setOnClickListener {
            val phoneNumber = view.findViewById<EditText>(R.id.edtEasyPaisaNumber).text.toString()
            val email = view.findViewById<EditText>(R.id.edtEasyPaisaEmail).text.toString()
            // The error line is made visible before the checks run; on success the sheet is
            // dismissed, so that visibility has no effect.
            txtError.visibility = View.VISIBLE
            when {
                StringUtils.isEmpty(phoneNumber) -> txtError.text = resources.getString(R.string.enter_phone)
                // Only the length is checked: "03001234567" (11 characters) passes and
                // "3001234567" (10) is rejected, while the prefix and the characters themselves
                // are not examined.
                phoneNumber.length != 11 -> txtError.text =
                    resources.getString(R.string.valid_phone) + ". Phone number must be in a format 034XXXXXXXX."
                StringUtils.isEmpty(email) -> txtError.text = "Enter email address."
                !Utils.IS_EMAIL_VALID(email) -> txtError.text = "Enter valid email address."
                else -> {
                    // The sheet is dismissed first and the listener is called afterwards, so the
                    // host receives the number and email only after this sheet has been told to
                    // close.
                    dismiss()
                    mListener?.onConfirmInputForEasyPaisaPayment(phoneNumber, email)
                }
            }
        }
    }
}

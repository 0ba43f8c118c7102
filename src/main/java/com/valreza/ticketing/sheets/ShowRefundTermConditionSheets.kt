/*
 * Inflates a static terms layout into a bottom sheet, and its only code is the close button's
 * handler.
 */
package com.valreza.ticketing.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valreza.ticketing.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet showing the refund terms and conditions. */
class ShowRefundTermConditionSheets : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_show_refund_term_condition, container, false)
        // The close button only dismisses the sheet and reports nothing back, so opening it has no
        // effect on the caller.
        theView.findViewById<View>(R.id.btnCloseTerms).setOnClickListener { dismiss() }
        return theView
    }
}

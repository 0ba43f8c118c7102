/*
 * Bottom sheet that reports the chosen row index to the host activity and then closes. The host
 * must implement ItemClickListener. It gets onItemClick first and then onBottomSheetDismiss, which
 * also fires when the sheet is closed without a choice.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valreza.ticketing.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Bottom sheet with the options for one dependant: 0 edit, 1 delete. */
class DependantClickOptionSheet : BottomSheetDialogFragment() {

    private var mListener: ItemClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context here is the host activity, so attaching to a host that lacks the interface
        // fails at once rather than at the first tap.
        if (context !is ItemClickListener) {
            throw RuntimeException("$context must implement ItemClickListener")
        }
        mListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_name_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRows(view, "Family Member", listOf("Edit", "Delete")) { position ->
            mListener?.onItemClick(position)
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onBottomSheetDismiss()
    }

    interface ItemClickListener {
        fun onItemClick(itemPosition: Int)
        fun onBottomSheetDismiss()
    }
}

/*
 * Shows a bottom sheet that collects a phone number and a top-up amount, checks them, and passes
 * them to the host. The host is stored as the listener in onAttach. The binding is created in
 * onCreateView. The button handler set up in onViewCreated runs the checks in a fixed order and
 * shows only the first failure in the error row. Only when every check passes is the sheet
 * dismissed and the listener called.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.valreza.ticketing.R
import com.valreza.ticketing.databinding.JazzCashTopupSheetBinding
import com.valreza.ticketing.interfaces.TopUpSheetClickListener
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShowJazzCashTopUpSheet : BottomSheetDialogFragment(), View.OnClickListener {

    private var mListener: TopUpSheetClickListener? = null
    /**
     * A host that does not implement TopUpSheetClickListener fails as soon as the sheet is
     * attached, before any input is entered.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TopUpSheetClickListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement ItemClickListener")
        }
    }

    /**
     * Set in onCreateView and never cleared here, so the handlers reach views through safe calls.
     */
    private var dialogBinding: JazzCashTopupSheetBinding? = null

    override fun onStart() {
        super.onStart()
        // Mask is 0, so the window flags are left unchanged
        dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogBinding = JazzCashTopupSheetBinding.inflate(layoutInflater)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return dialogBinding?.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The error row stays hidden until a check fails.
        dialogBinding?.llImg?.visibility = View.GONE

        // Tapping the number field hides the error again and makes it focusable in touch mode,
        // undoing the isFocusable = false applied on submit.
        dialogBinding?.etInput?.setOnClickListener {
            dialogBinding?.llImg?.visibility = View.GONE

            dialogBinding?.etInput?.isFocusableInTouchMode = true

        }

        dialogBinding?.btnApplyFilter?.setOnClickListener {

            val data = dialogBinding?.etInput!!.text.toString()
            val amount= dialogBinding?.edtAmount!!.text.toString()

            dialogBinding?.etInput!!.isFocusable = false

            // The first matching branch wins, so a 7-character number such as "0300123" reports
            // the phone error even when the amount is also empty.
            when {

                StringUtils.isEmpty(data) -> {
                    dialogBinding?.errorMobicash?.text = "" + resources.getString(R.string.enter_phone)
                    dialogBinding?.llImg?.visibility = View.VISIBLE
                }
                data.length < 11 -> {
                    dialogBinding?.errorMobicash?.text = "" + resources.getString(R.string.valid_phone)
                    dialogBinding?.llImg?.visibility = View.VISIBLE
                }
                StringUtils.isEmpty(amount)-> {
                    dialogBinding?.errorMobicash?.text = "Amount cannot be empty "
                    dialogBinding?.llImg?.visibility = View.VISIBLE
                }
                (amount.toIntOrNull() ?: 0)<500-> {
                    dialogBinding?.errorMobicash?.text = getString(R.string.msg_top_up)
                    dialogBinding?.llImg?.visibility = View.VISIBLE
                }
                // Connectivity is checked only after both inputs are valid.
                !Utils.DETECT_INTERNET_CONNECTION(requireContext()) -> {
                    dialogBinding?.errorMobicash?.text = "" + resources.getString(R.string.no_internet_connection)
                    dialogBinding?.llImg?.visibility = View.VISIBLE

                }
                else -> {
                    dismiss()

                    // The amount is passed first and the phone number second.
                    mListener?.onConfirmInputForJazzCashPayment(amount,data)
                }
            }


        }


    }



    override fun onClick(v: View) {
    }

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)
    }

    companion object {
        const val TAG = "ShowJazzCashPaymentSheet"
    }
}

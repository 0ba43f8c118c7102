/*
 * Collects a booking number, a mobile number and a date, then hands all three to the host activity
 * in one callback. The date lives in one Calendar created with the sheet, so until a day is picked
 * it holds the current date and time. Picking a day changes only the year, month and day. The
 * title comes from an overridable property, so subclasses can reuse the layout and flow with their
 * own heading.
 */
package com.valreza.ticketing.sheets

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.FetchBookingInfoClickListener
import com.valreza.ticketing.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import java.util.Calendar

/**
 * Bottom sheet asking for a booking number, a mobile number and the booking date (today unless
 * picked). The host's FetchBookingInfoClickListener gets them with the date in the server form
 * and the picked day in milliseconds.
 */
open class GetBookingInformationSheet : BottomSheetDialogFragment() {

    private var mListener: FetchBookingInfoClickListener? = null
    private val bookingDate: Calendar = Calendar.getInstance()

    protected open val title = "Booking Information"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is FetchBookingInfoClickListener) {
            throw RuntimeException("$context must implement FetchBookingInfoClickListener")
        }
        mListener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_get_booking_information, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txtBookingSheetTitle).text = title
        val txtBookingDate = view.findViewById<TextView>(R.id.txtBookingDate)
        txtBookingDate.text = Utils.getDateLeadingDate(bookingDate.timeInMillis)
        txtBookingDate.setOnClickListener {
            // The picker and Calendar both count months from 0, so the picker's values go straight
            // into set, and the dialog opens on the current choice.
            DatePickerDialog(requireContext(), { _, year, month, day ->
                bookingDate.set(year, month, day)
                txtBookingDate.text = Utils.getDateLeadingDate(bookingDate.timeInMillis)
            }, bookingDate.get(Calendar.YEAR), bookingDate.get(Calendar.MONTH), bookingDate.get(Calendar.DAY_OF_MONTH)).show()
        }

        view.findViewById<MaterialButton>(R.id.btnFetchInformation).setOnClickListener {
            val edtBookingNo = view.findViewById<EditText>(R.id.edtSheetBookingNumber)
            val edtPhone = view.findViewById<EditText>(R.id.edtSheetMobileNumber)
            val bookingNo = edtBookingNo.text.toString()
            val phoneNumber = edtPhone.text.toString()
            // The phone is checked before the booking number, so with both empty only the phone
            // field shows an error. Text is not trimmed, so a field of spaces counts as filled.
            when {
                phoneNumber.isEmpty() -> {
                    edtPhone.error = "Mobile No Required!"
                    edtPhone.requestFocus()
                }
                bookingNo.isEmpty() -> {
                    edtBookingNo.error = "Booking No Required!"
                    edtBookingNo.requestFocus()
                }
                else -> {
                    // Dismissing first means onFetchInformation runs after the sheet has started
                    // closing; the listener field stays set, so the call still reaches the host.
                    dismiss()
                    val millis = bookingDate.timeInMillis
                    // A null result from the date formatter becomes an empty string. millis is the
                    // picked day with the time of day taken from when the sheet opened.
                    mListener?.onFetchInformation(bookingNo, phoneNumber, Utils.getDateFromMilliSecond(millis) ?: "", millis)
                }
            }
        }
    }
}

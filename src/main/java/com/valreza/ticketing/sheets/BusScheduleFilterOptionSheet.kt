package com.valreza.ticketing.sheets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.FilterOptionClickListener
import com.valreza.ticketing.model.BusSchedule
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the bus types of the given schedules. A tap goes to the activity's
 * FilterOptionClickListener (FindBusActivity), which hands it back to onItemClick; the schedules
 * of that type then go to the host's ScheduleFilterClickListener.
 */
class BusScheduleFilterOptionSheet(
    val mActivity: FilterOptionClickListener? = null,
    val schedules: ArrayList<BusSchedule> = arrayListOf()
) : BottomSheetDialogFragment() {

    private var mListener: ScheduleFilterClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ScheduleFilterClickListener) {
            throw RuntimeException("$context must implement ScheduleFilterClickListener")
        }
        mListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_name_list, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val busTypes = schedules.mapNotNull { it.getBUS_TYPE() }.distinct()
        showRows(view, "Filter by Bus Type", busTypes) { position ->
            mActivity?.onItemClick(position, busTypes[position])
        }
    }

    fun onItemClick(position: Int, busType: String) {
        mListener?.onSheetItemClick(ArrayList(schedules.filter { it.getBUS_TYPE() == busType }))
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onBottomSheetDismiss()
    }

    interface ScheduleFilterClickListener {
        fun onSheetItemClick(scheduleList: ArrayList<BusSchedule>)
        fun onBottomSheetDismiss()
    }
}

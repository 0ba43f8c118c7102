/*
 * Provides a bottom sheet that shows a title over a tappable list of strings, plus the showRows
 * helper that fills the sheet_name_list layout for this sheet and for other sheets in this
 * package. The host is bound in onAttach, before any view exists, so the row callback can reach it
 * once rows are drawn. The rows are read through names() only when the view is built, which lets a
 * subclass supply rows that need an attached fragment.
 */
package com.valreza.ticketing.sheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valreza.ticketing.R
import com.valreza.ticketing.interfaces.UserDataClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing names under a title. A tap sends the row's position and name, with the
 * sheet's dataType, to the host's UserDataClickListener; the host dismisses the sheet.
 */
open class NameListSheet(
    private val names: List<String> = emptyList(),
    private val dataType: Int = 0,
    private val title: String = ""
) : BottomSheetDialogFragment() {

    private var mListener: UserDataClickListener? = null

    /**
     * Binds the host. The context given here is the activity, and an activity that does not
     * implement UserDataClickListener makes the sheet throw at attach time, before anything is
     * drawn.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is UserDataClickListener) {
            throw RuntimeException("$context must implement UserDataClickListener")
        }
        mListener = context
    }

    /**
     * The source of the rows, read once in onViewCreated. The default returns the constructor
     * list; a subclass can override it to build rows from resources, which are reachable only once
     * the fragment is attached.
     */
    protected open fun names(): List<String> = names

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates has none of the values its host passed in: it closes
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Inflates without attaching to the container, since the dialog adds the returned view itself;
     * the window background is replaced by the drop-shadow colour resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theView = inflater.inflate(R.layout.sheet_name_list, container, false)
        dialog?.window?.setBackgroundDrawableResource(R.color.ayp_drop_shadow)
        return theView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is taken once and shared by the adapter and the callback, so the position a tap
        // reports always indexes the list that was shown.
        val items = names()
        // Every pick also carries the sheet's own dataType, so one host can tell several sheets
        // apart. An empty list shows only the title and offers nothing to pick.
        showRows(view, title, items) { position -> mListener?.onItemClick(position, items[position], dataType) }
    }
}

/** Fills sheet_name_list: the title and one row_sheet_name_list per item. */
internal fun showRows(view: View, title: String, items: List<String>, onPick: (Int) -> Unit) {
    view.findViewById<TextView>(R.id.txtSheetTitle).text = title
    val rvItems = view.findViewById<RecyclerView>(R.id.rvSheetItems)
    rvItems.layoutManager = LinearLayoutManager(view.context)
    // The adapter keeps the given list for its lifetime and is never told of changes, so callers
    // pass a list that stays the same while the sheet is open.
    rvItems.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Each row is row_sheet_name_list, whose root must be a TextView because onBindViewHolder
        // casts itemView to one.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_sheet_name_list, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]
            // The listener captures the bound position. With items ["Lahore", "Multan"], a tap on
            // the second row calls onPick(1), and the caller reads items[1].
            holder.itemView.setOnClickListener { onPick(position) }
        }
    }
}

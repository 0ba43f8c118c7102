/*
 * Shows the booking messages saved on the device in a vertical list. onCreate builds a
 * non-cancelable progress dialog and the RecyclerView, then calls getMessageList. That method
 * reads the saved JSON array string, keeps entries at most 10 days old as BookingMessage items and
 * saves the array back without the older ones. The kept entries are bound in reverse of their
 * stored order. All of this runs synchronously, so the progress dialog is shown and dismissed
 * within that one call.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.BookingNotificationAdapter
import com.valreza.ticketing.model.BookingMessage
import com.valreza.ticketing.model.Notification
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import org.json.JSONArray
import org.json.JSONObject

class NotificationActivity : AppCompatActivity() {
    /**
     * This is created only when at least one message survives the age filter.
     */
    private var mAdapter: BookingNotificationAdapter? = null
    var notifications: ArrayList<Notification>? = null
    var mBookingMessages: ArrayList<BookingMessage>? = null
    /**
     * Built in onCreate before getMessageList runs, which shows and dismisses it.
     */
    private var pDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        notifications = ArrayList()

        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { finish() }

        pDialog = SweetAlertDialog(this as Context, SweetAlertDialog.PROGRESS_TYPE)
        pDialog?.progressHelper?.barColor = Color.parseColor("#3949AB")
        pDialog?.titleText = "Please Wait ..."
        pDialog?.setCancelable(false)

        // The "no data" text starts visible and is hidden only after messages are bound.
        findViewById<AppCompatTextView>(R.id.txtNoData).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.notificationList).itemAnimator = DefaultItemAnimator()
        val mLayoutManager = LinearLayoutManager(
            this@NotificationActivity,
            RecyclerView.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.notificationList).layoutManager = mLayoutManager
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.divider)?.let { decoration.setDrawable(it) }
        findViewById<RecyclerView>(R.id.notificationList).addItemDecoration(decoration)


        // Called last because it binds the adapter to the RecyclerView that is set up above.
        getMessageList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismissDialog()
    }

    private fun dismissDialog() {
        if (pDialog != null && pDialog?.isShowing == true) {
            pDialog?.dismiss()
        }
    }

    private fun getMessageList() {
        pDialog?.show()

        // Collects the indices of expired entries in ascending order as the loop runs.
        val linkedHashSet = ArrayList<Int>()
        val messageList = Utils.getMessageList(this@NotificationActivity)
        mBookingMessages = ArrayList()
        if (!StringUtils.isEmpty(messageList)) {
            val nMessageList = JSONArray(messageList)
            // An empty array skips both the save and the binding, so the "no data" text set in
            // onCreate stays visible.
            if (nMessageList.length() > 0) {
                for (i2 in 0 until nMessageList.length()) {
                    val jsonObject2 = nMessageList.getJSONObject(i2)
                    // optLong gives 0 when "Time" is missing, so that entry counts as thousands of
                    // days old and is removed.
                    val mTime = jsonObject2.optLong("Time")
                    val mText = jsonObject2.optString("Message")
                    val mBookingCode = jsonObject2.optString("BookingNo")

                    // Messages older than 10 days are dropped from the stored list
                    val date = (System.currentTimeMillis() - mTime) / 1000 / 60 / 60 / 24
                    // Integer division truncates, so an entry 10 days and 23 hours old yields 10
                    // and is kept, while one 11 days old yields 11 and is removed.
                    if (date > 10) {
                        linkedHashSet.add(i2)
                    } else {
                        val mBookingMessage = BookingMessage()
                        mBookingMessage.mTime = mTime
                        mBookingMessage.formattedTime = Utils.getFormattedDate(mTime)
                        mBookingMessage.mText = mText
                        mBookingMessage.mBookingCode = mBookingCode
                        mBookingMessages?.add(mBookingMessage)
                    }
                }
                // Remove from the highest index down so the remaining indices stay valid
                for (integer in linkedHashSet.reversed()) {
                    nMessageList.remove(integer)
                }
                // The array is saved back even when no entry was removed.
                Utils.saveMessageList(this@NotificationActivity, nMessageList.toString())
                if (mBookingMessages != null) {
                    if (mBookingMessages!!.size > 0) {
                        // Reverses the list in place, so the entry stored last appears first.
                        mBookingMessages?.reverse()
                        mAdapter = BookingNotificationAdapter(this@NotificationActivity, mBookingMessages)
                        findViewById<RecyclerView>(R.id.notificationList).adapter = mAdapter
                        findViewById<AppCompatTextView>(R.id.txtNoData).visibility = View.GONE
                    } else
                        findViewById<AppCompatTextView>(R.id.txtNoData).visibility = View.VISIBLE
                } else
                    findViewById<AppCompatTextView>(R.id.txtNoData).visibility = View.VISIBLE
            }
        } else {
            findViewById<AppCompatTextView>(R.id.txtNoData).visibility = View.VISIBLE
        }
        // Reached on every path that does not throw, whether or not messages were found.
        dismissDialog()
    }
}

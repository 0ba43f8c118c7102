/*
 * Row positions match list indexes because the adapter is built from journeys in order. A tap uses
 * that index to find its journey, and the refund screen gets every value it needs as extras from
 * that one object.
 */
package com.valreza.ticketing.revamping

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valreza.ticketing.R
import com.valreza.ticketing.model.Travel_list
import com.valreza.ticketing.ui.RefundRequest

/** Lists the journeys of a booking (extra `userTravelingList`); the picked one goes to the refund form. */
class PreRedundTravelListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_redund_travel_list)
        // A missing extra makes Gson return null, which falls back to an empty list, so the screen
        // shows its empty message instead of failing.
        val journeys: ArrayList<Travel_list> = Gson().fromJson(
            intent.getStringExtra("userTravelingList"), object : TypeToken<ArrayList<Travel_list>>() {}.type
        ) ?: ArrayList()
        val list = findViewById<ListView>(R.id.lvRefundJourneys)
        // For example, booking 1234 with seats 5,6 and amount 2000 gives "Booking 1234: X to Y",
        // then on a second line the date, time, seats 5,6 and Rs. 2000. A null field prints as
        // null.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, journeys.map {
            "Booking " + it.getBOOKM_BOOKNO() + ": " + it.getDEPARTURE() + " to " + it.getARRIVAL() +
                "\n" + it.getBOOKM_DATE() + " " + it.getBOOKM_TIME() + ", seats " + it.getBOOKM_SEATS() + ", Rs. " + it.getBOOKM_AMOUNT()
        })
        findViewById<View>(R.id.txtNoJourneys).visibility = if (journeys.isEmpty()) View.VISIBLE else View.GONE
        list.setOnItemClickListener { _, _, position, _ ->
            val journey = journeys[position]
            // The booking number goes out twice, as booking_no and ticketNo. pDeparture and
            // pArrival come from the DEPARTURE and ARRIVAL fields, not their BOOKM_ counterparts.
            startActivity(Intent(this, RefundRequest::class.java)
                .putExtra("mobile_no", journey.getBOOKM_PHONE())
                .putExtra("Booking_name", journey.getBOOKM_NAME())
                .putExtra("amount", journey.getBOOKM_AMOUNT())
                .putExtra("booking_no", journey.getBOOKM_BOOKNO())
                .putExtra("depar_date", journey.getBOOKM_DATE())
                .putExtra("depar_time", journey.getBOOKM_TIME())
                .putExtra("pDeparture", journey.getDEPARTURE())
                .putExtra("pArrival", journey.getARRIVAL())
                .putExtra("pSeats", journey.getBOOKM_SEATS())
                .putExtra("ticketCode", journey.getBOOKM_CODE())
                .putExtra("ticketNo", journey.getBOOKM_BOOKNO())
                .putExtra("ticketTerminal", journey.getBOOKM_TERMINAL()))
        }
    }
}

// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.user_confirmed_tickets_activity.*` keeps working.
package kotlinx.android.synthetic.main.user_confirmed_tickets_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.valreza.ticketing.R

/**
 * Every property here calls findViewById each time it is read, whereas the plugin's synthetic
 * properties stored found views in a per-activity cache, so repeated reads of these ticket fields
 * repeat the lookup.
 */
val Activity.ticketsViewPager: ViewPager get() = findViewById(R.id.ticketsViewPager)
val Activity.btnBack: AppCompatImageView get() = findViewById(R.id.btnBack)
val Activity.btnDownloadTickets: MaterialButton get() = findViewById(R.id.btnDownloadTickets)
val Activity.txtDepartureName: TextView get() = findViewById(R.id.txtDepartureName)
val Activity.txtArrivalName: TextView get() = findViewById(R.id.txtArrivalName)
val Activity.txtTravelingDate: TextView get() = findViewById(R.id.txtTravelingDate)
val Activity.txtPassengerName: TextView get() = findViewById(R.id.txtPassengerName)
val Activity.txtTravelTime: TextView get() = findViewById(R.id.txtTravelTime)
val Activity.txtSeatNumber: TextView get() = findViewById(R.id.txtSeatNumber)
val Activity.txtBusType: TextView get() = findViewById(R.id.txtBusType)
val Activity.txtDepartureTime: TextView get() = findViewById(R.id.txtDepartureTime)
val Activity.txtArrivalTime: TextView get() = findViewById(R.id.txtArrivalTime)
val Activity.qrCodeImage: ImageView get() = findViewById(R.id.qrCodeImage)
val Activity.downloadableTicket: LinearLayout get() = findViewById(R.id.downloadableTicket)

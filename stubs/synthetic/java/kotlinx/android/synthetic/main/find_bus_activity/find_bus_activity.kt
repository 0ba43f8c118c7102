// Stand-in for the withdrawn kotlin-android-extensions output: `import kotlinx.android.synthetic.main.find_bus_activity.*` keeps working.
package kotlinx.android.synthetic.main.find_bus_activity

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valreza.ticketing.R

/**
 * Each read of these properties runs findViewById again, whereas the plugin's synthetic properties
 * cached each view on the activity after the first lookup.
 */
val Activity.txtSelectedDate: TextView get() = findViewById(R.id.txtSelectedDate)
val Activity.rvDates: RecyclerView get() = findViewById(R.id.rvDates)
val Activity.btnBack: AppCompatImageView get() = findViewById(R.id.btnBack)
val Activity.btnRightImage: AppCompatImageView get() = findViewById(R.id.btnRightImage)
val Activity.btnLeftImage: AppCompatImageView get() = findViewById(R.id.btnLeftImage)
val Activity.btnFilterOption: LinearLayout get() = findViewById(R.id.btnFilterOption)
val Activity.rvBusList: RecyclerView get() = findViewById(R.id.rvBusList)
val Activity.txtNoDataLayout: LinearLayout get() = findViewById(R.id.txtNoDataLayout)
val Activity.txtNoSubLayout: LinearLayout get() = findViewById(R.id.txtNoSubLayout)
val Activity.txtNextDate: TextView get() = findViewById(R.id.txtNextDate)

/*
 * Shows one switch bound to the stored push-notification preference. The switch is set before its
 * listener is attached, so loading the saved value writes nothing back. Each later toggle saves at
 * once.
 */
package com.valreza.ticketing.revamping

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.valreza.ticketing.R
import com.valreza.ticketing.utils.Utils

class NotificationSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        val switch = findViewById<SwitchCompat>(R.id.switchPushNotifications)
        switch.isChecked = Utils.getPushNotificationSetting(this)
        switch.setOnCheckedChangeListener { _, isChecked ->
            Utils.setPushNotificationSetting(this, isChecked)
        }
    }
}

/*
 * Saves booking messages to a locally stored JSON list and shows each one as a system notification
 * that opens NewHomeScreen. saveAndShowMessage is the entry point: if notifications are enabled it
 * passes non-empty text to sendBookingPushNotification, otherwise it asks for POST_NOTIFICATIONS
 * and retries when the permission is granted. sendBookingPushNotification reads the list through
 * Utils.getMessageList, appends a record, writes it back through Utils.saveMessageList inside a
 * GlobalScope coroutine, then calls displayMessage. displayMessage keeps the NotificationManager
 * and channel in object fields, so the channel is built once per process, and both branches post
 * with id 1252, so each new notification replaces the last.
 */
package com.valreza.ticketing.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valreza.ticketing.R
import com.valreza.ticketing.revamping.NewHomeScreen
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object AppUtils {

    /**
     * Fetched lazily on the first displayMessage call and reused after that, including for
     * creating the channel on Android O and above.
     */
    private var notifManager: NotificationManager? = null

    /**
     * Built only on the first displayMessage call on Android O and above, so its description stays
     * the text of that first message.
     */
    private var mChannel: NotificationChannel? = null

    /**
     * The empty-text check runs only when notifications are enabled. When they are disabled the
     * permission dialog opens even for empty text.
     */
    @JvmStatic
    fun saveAndShowMessage(context: Context, text: String, mBookingNo: String) {
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                if (StringUtils.isEmpty(text)) {
                    return
                }
                sendBookingPushNotification(context, text, mBookingNo)
            } else {
                showPermissionDialog(context, text, mBookingNo)
            }

        } catch (e: Exception) {
            // Failures from the enabled check or the dialog are only logged and are not rethrown
            // to the caller.
            Log.e("saveAndShowMessage", "saveAndShowMessage: $e")
        }

    }

    /**
     * Checks the enabled state again, so calling this directly while notifications are off saves
     * nothing and shows nothing.
     */
    fun sendBookingPushNotification(context: Context, text: String, mBookingNo: String) {
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                GlobalScope.launch() {
                    var jsonArray: JSONArray
                    val messageList = Utils.getMessageList(context)
                    // A stored list holding one entry becomes two entries after the put below. An
                    // empty or missing list starts a new array.
                    jsonArray = if (!StringUtils.isEmpty(messageList)) {
                        JSONArray(messageList.toString())
                    } else {
                        JSONArray()
                    }
                    // Each record holds the epoch time in milliseconds, the message text and the
                    // booking number.
                    val firestoreDate = JSONObject()
                    firestoreDate.put("Time", System.currentTimeMillis())
                    firestoreDate.put("Message", text)
                    firestoreDate.put("BookingNo", mBookingNo)

                    // New records go at the end, so the list stays in arrival order. Nothing here
                    // trims it.
                    jsonArray.put(firestoreDate)

                    // The list is saved before the notification is built, so the record stays even
                    // if displaying it throws.
                    Utils.saveMessageList(context, jsonArray.toString())
                    displayMessage(context, text)
                }
            }

        } catch (e: Exception) {
            Log.e("saveAndShowMessage", "saveAndShowMessage: $e")
        }

    }

    val getBusinesses = "getBusinesses"

    val getBusinessCategories = "getBusinessCategories"

    var SignUp = "register"

    var sendCode = "SendCode"

    var verifyCode = "verifyCode"

    private fun showPermissionDialog(
        context: Context,
        text: String,
        mBookingNo: String
    ) {
        // Rationale text shown by the Permissions library before and after a denial.
        val param = "Please provide notification permission to send you different type of notifications."
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //Android M or Higher
            // POST_NOTIFICATIONS is a runtime permission only from API 33. On lower versions
            // nothing happens here, and the message is neither saved nor shown.
            if (Build.VERSION.SDK_INT >= 33) { // TIRAMISU
                Permissions.check(
                    context,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    param,
                    Permissions.Options().setRationaleDialogTitle("Notification Permission Required")
                        .setSettingsDialogTitle("Notification Permission Required"),
                    object : PermissionHandler() {
                        override fun onGranted() {
                            // After the grant the full save-and-show path runs again, and that
                            // call checks the enabled state once more.
                            sendBookingPushNotification(context, text, mBookingNo)
                        }
                    }
                )
            }
        }
    }


    internal fun displayMessage(context: Context, message: String) {
        if (notifManager == null) {
            notifManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // From Android O a notification must use a channel, so this branch creates one first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(context, NewHomeScreen::class.java).apply {
                putExtra(
                    "isFromMain",
                    false
                )
                // Clears any existing task before the activity is started
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                //FLAG_ACTIVITY_NEW_TASK  - If set, this activity will become the start of a new task on this history stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Sending notification data
                putExtra("Response", message)
            }
            // The channel id "1252" must match the id passed to the builder below, or the
            // notification has no channel to post to.
            if (mChannel == null) {
                mChannel = NotificationChannel(
                    "1252",
                    "Booking Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = message
                }
                mChannel!!.enableVibration(true)
                if (notifManager != null)
                    notifManager!!.createNotificationChannel(mChannel!!)
            }

            val builder = NotificationCompat.Builder(
                context,
                "1252"
            )
            // FLAG_UPDATE_CURRENT replaces the extras of a pending intent that already exists with
            // request code 1252, so "Response" carries the latest message. FLAG_ONE_SHOT lets it
            // fire only once, and FLAG_IMMUTABLE keeps the intent from being changed by the
            // receiver.
            val mPendingIntent =
                PendingIntent.getActivity(
                    context,
                    1252,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            builder.setContentTitle("Intercity Coaches").setTicker("Intercity Coaches")
            builder.setContentText(message)
                .setAutoCancel(true)
                .setTicker(message)
                .setSmallIcon(getNotificationIcon())
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                )
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentIntent(mPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

            val notification = builder.build()
            // Reusing id 1252 replaces any earlier notification, so only the newest message stays
            // in the shade.
            notifManager?.notify(1252, notification)
        } else {
            // This branch adds no "Response" extra, so NewHomeScreen receives only isFromMain.
            val notificationIntent = Intent(context, NewHomeScreen::class.java)
            notificationIntent.putExtra("isFromMain", false)
            // Clears any existing task before the activity is started
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            //FLAG_ACTIVITY_NEW_TASK  - If set, this activity will become the start of a new task on this history stack.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)


                val mPendingIntent =
                    PendingIntent.getActivity(
                        context,
                        1252,
                        notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                // The builder without a channel id serves versions before O, where channels do not
                // exist.
                val mBuilder = NotificationCompat.Builder(context)
                val defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                mBuilder.setContentTitle("Intercity Coaches").setTicker("Intercity Coaches")
                mBuilder.setContentText(message)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(
                        BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                    )
                    .setSound(defaultSoundUri)
                    .setContentIntent(mPendingIntent)

                // This branch gets a fresh manager and does not use the cached notifManager.
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(1252, mBuilder.build())
        }
    }

    /**
     * The same launcher icon also serves as the large icon in both branches.
     */
    private fun getNotificationIcon(): Int {
        return  R.mipmap.ic_launcher
    }
}

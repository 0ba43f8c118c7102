/*
 * Handles Firebase Cloud Messaging token refreshes and incoming messages, and turns messages into
 * system notifications. onNewToken stores each new token and sends it to the server only when it
 * has not yet been marked as sent and it differs from the stored one. onMessageReceived drops
 * everything when the user's push setting is off. Otherwise it shows a notification for a data
 * payload with Success true and type SCH_CNCL, and for any notification payload.
 * displayCustomNotificationForOrders builds the notification differently before and from API 26,
 * and tapping it opens NewHomeScreen.
 */
package com.valreza.ticketing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valreza.ticketing.revamping.NewHomeScreen;
import com.valreza.ticketing.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService
{
    String TAG = "MyFirebaseMessagingService";

    private boolean success;
    private String timecode;
    private String getTimecode;
    private String time;
    private String depar,Arival,QTy,fare;
    private KProgressHUD hud;
    /**
     * Fetched on the first notification and reused by later calls on the same service instance.
     */
    private NotificationManager notifManager;
    /**
     * Kept so the channel is registered only once per service instance. Its description comes from
     * whichever message arrives first in that instance.
     */
    private NotificationChannel mChannel;
    private JSONObject object;
    private BitmapDrawable drawable;


    Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, which runs before the messaging callbacks, so onMessageReceived can
        // pass it to the push-setting check.
        context = MyFirebaseInstanceIDService.this;
        Log.e("TAG","MyFirebaseInstanceIDService");
    }

    @Override
    public void onNewToken(String token) {
        Log.e("TOKEN",token);

        // Read before SaveToken overwrites it, so the check below compares against the previous
        // token.
        String saved_token = Utils.GetUserToken(this);
        Utils.SaveToken(this, token);

        // The token is sent only when the sent flag is false and the token changed. The comparison
        // ignores case: saved 'abc' and new 'ABC' count as unchanged, so nothing is sent.
        if (Utils.isTokenSendToServer(this) == false) {
            //send registration server if token is new
            if (!token.equalsIgnoreCase(saved_token)){
                Utils.sendRegistrationToServer(token, this);
            }
        }
        super.onNewToken(token);
        Log.d("MyFirebaseInstanceID", "Refreshed token: " + token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // With push turned off, both data and notification payloads are dropped before any
        // parsing.
        if (!Utils.getPushNotificationSetting(context))
        {
            return;
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Map<String,String> data = remoteMessage.getData();
            // The map holds only strings, and getBoolean still accepts the text 'true' or 'false'.
            object = new JSONObject(data);
            Log.e("JSON_OBJECT", object.toString());

            try {
                // A missing or non-boolean Success, or a missing NotificationType or Response,
                // throws a JSONException. The catch below swallows it, so no notification is
                // shown.
                boolean success =  object.getBoolean("Success");
                if (success == true){
                    String notifcationtype=object.getString("NotificationType");
                    // Only SCH_CNCL produces a notification here; other types are ignored.
                    if(notifcationtype.equals("SCH_CNCL")){
                        String message = object.getString("Response");
                        displayCustomNotificationForOrders(message,object.getString("NotificationType"));
                    }
                }
            }

            catch (Exception e) {
                e.getMessage();
            }
        }

        // Runs separately from the data branch. A message carrying both payloads reaches display
        // twice; on API 26+ both use id 0, so the second replaces the first.
        if (remoteMessage.getNotification() != null)
        {
            try {
                // Notification payloads pass an empty type string.
                displayCustomNotificationForOrders(remoteMessage.getNotification().getBody(),"");
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            catch (Exception e){
                e.getLocalizedMessage();
            }
        }


    }






    /**
     * Posts one notification whose text is msg. From API 26 it goes on channel '0' under id 0;
     * below that it is posted without a channel under id 1251.
     */
    private void displayCustomNotificationForOrders(String msg,String msgType)
    {
        {
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }


            // From API 26 a notification must name a channel, so the channel is created before the
            // builder uses id '0'.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Intent mainIntent = new Intent(this, NewHomeScreen.class);
                mainIntent.putExtra("isFromMain",false);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only this branch adds the Response extra; the pre-26 intent carries only
                // isFromMain.
                mainIntent.putExtra("Response",msg);

                if (mChannel == null) {
                    mChannel = new NotificationChannel("0", "General Notification", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription(msg);
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder b = new NotificationCompat.Builder(this, "0");
                // Request code 1251 with FLAG_ONE_SHOT lets the pending intent fire once.
                // FLAG_IMMUTABLE stops the receiver from changing its extras.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 1251,
                        mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

                b.setContentTitle("Intercity Lines")
                        .setTicker("Intercity Lines")
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setTicker(msg)
                        .setSmallIcon(getNotificationIcon())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Notification notif = b.build();
                // A fixed id, so each new notification replaces the one shown before instead of
                // stacking.
                notifManager.notify(0, notif);
            }
            else

            {

                final Intent intent = new Intent(this, NewHomeScreen.class);
                intent.putExtra("isFromMain",false);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent contentIntent = PendingIntent.getActivity(this, 1251,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The builder without a channel id suits devices below API 26, which have no
                // channels.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setAutoCancel(true)
                                .setContentTitle("Intercity Lines")
                                .setTicker("Intercity Lines")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                                .setVisibility(Notification.VISIBILITY_PRIVATE)
                                .setSmallIcon(getNotificationIcon())
                                .setContentText(msg)
                                .setTicker(msg)
                                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                                .setSound(alarmSound)
                                .setSmallIcon(getNotificationIcon())
                                .setContentIntent(contentIntent);

                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // mId allows you to update the notification later on.
                mNotificationManager.notify(1251, mBuilder.build());
            }
        }

    }


    /**
     * The small icon is the launcher mipmap, the same bitmap used for the large icon.
     */
    private int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}

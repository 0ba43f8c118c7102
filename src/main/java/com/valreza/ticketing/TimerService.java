/*
 * Runs a one-second tick on the main looper and measures time with SystemClock.elapsedRealtime, so
 * changes to the wall clock do not stretch or shorten the hold. onStartCommand resets the hold
 * length and the start point and schedules the first tick. The tick reposts itself until the hold
 * is reached, then sends a last broadcast and stops the service. onDestroy removes any pending
 * tick.
 */
package com.valreza.ticketing;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valreza.ticketing.utils.Config;

import java.util.concurrent.TimeUnit;

/**
 * Counts down the hold of a booking. Every second it broadcasts the time spent since the last
 * start ("spenttime", ms); when the hold runs out it broadcasts "timefinished" = true and stops.
 * The hold is Config.BK_TIME minutes when that is set, else 10 minutes. Each start restarts it.
 */
public class TimerService extends Service {

    public static final String ACTION = "com.app.daewoo.miles.schedule.timer";
    private static final long DEFAULT_HOLD_MINUTES = 10;

    /**
     * Ticks run on the UI thread, the same thread as onStartCommand, so startedAt and holdMillis
     * need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private long holdMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long spent = SystemClock.elapsedRealtime() - startedAt;
            Intent intent = new Intent(ACTION);
            if (spent >= holdMillis) {
                // The last value is capped at holdMillis rather than the real elapsed time, so
                // receivers never see more than the full hold.
                intent.putExtra("spenttime", holdMillis);
                intent.putExtra("timefinished", true);
                LocalBroadcastManager.getInstance(TimerService.this).sendBroadcast(intent);
                stopSelf();
                return;
            }
            intent.putExtra("spenttime", spent);
            intent.putExtra("timefinished", false);
            LocalBroadcastManager.getInstance(TimerService.this).sendBroadcast(intent);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removes any pending tick before restarting, so a second start does not leave two ticks
        // running.
        handler.removeCallbacks(tick);
        holdMillis = TimeUnit.MINUTES.toMillis(holdMinutes());
        startedAt = SystemClock.elapsedRealtime();
        // The first broadcast arrives one second after start, not at once.
        handler.postDelayed(tick, 1000);
        // The system does not recreate the service after killing it, so the countdown is lost.
        return START_NOT_STICKY;
    }

    /**
     * For example, BK_TIME " 15 " gives 15. "0", "-3", "abc" or null all fall back to 10; the
     * NullPointerException that null causes is also caught.
     */
    private static long holdMinutes() {
        try {
            long minutes = Long.parseLong(Config.BK_TIME.trim());
            if (minutes > 0) {
                return minutes;
            }
        } catch (RuntimeException ignored) {
        }
        return DEFAULT_HOLD_MINUTES;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

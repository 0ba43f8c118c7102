/*
 * Turns connectivity broadcasts into callbacks. Each onReceive asks the ConnectivityManager for
 * the active network and then calls onNetworkAvailable or onNetworkUnavailable on every listener
 * registered through addListener.
 */
package com.valreza.ticketing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners, on each CONNECTIVITY_ACTION, whether a network is connected. */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();
    private final ConnectivityManager connectivityManager;

    public NetworkStateReceiver(Context context) {
        // The application context is used so the receiver holds no activity. The cast result may
        // be null, and onReceive handles that case.
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing manager and no active network both count as disconnected.
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Iterates over a copy, so a listener that calls addListener during its callback does not
        // cause a ConcurrentModificationException.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (connected) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }
}

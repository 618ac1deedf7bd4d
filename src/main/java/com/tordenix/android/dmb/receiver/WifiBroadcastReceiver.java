/*
 * Turns Wi-Fi broadcasts into one integer status and passes it to every registered listener. The
 * constructor caches WifiManager and ConnectivityManager from the given context, and getFileter
 * returns the two actions this receiver expects. onReceive asks those managers for the current
 * state, maps it onto this class's constants, and calls each listener in registration order.
 * Because the only constructor takes a Context, the receiver is registered in code with the filter
 * from getFileter.
 */
package com.tordenix.android.dmb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "WifiBroadcastReceiver";
    /**
     * Values 0 to 4 describe the radio and 5 to 10 the connection. They do not follow
     * WifiManager's numbering, so listeners must compare against these constants.
     */
    public static final int WIFI_STATE_DISABLED = 0;
    public static final int WIFI_STATE_DISABLING = 1;
    public static final int WIFI_STATE_ENABLED = 2;
    public static final int WIFI_STATE_ENABLING = 3;
    public static final int WIFI_STATE_UNKNOWN = 4;
    public static final int NETWORK_STATE_CONNECTED = 5;
    public static final int NETWORK_STATE_CONNECTING = 6;
    public static final int NETWORK_STATE_DISCONNECTED = 7;
    public static final int NETWORK_STATE_DISCONNECTING = 8;
    public static final int NETWORK_STATE_SUSPENDED = 9;
    public static final int NETWORK_STATE_UNKNOWN = 10;

    private WifiManager mWifiManager = null;
    private ConnectivityManager mConnectivityManager = null;
    /**
     * Listeners are kept in registration order. add allows duplicates, and a duplicated listener
     * is called once per entry.
     */
    private ArrayList<OnChangeNetworkStatusListener> mOnChangeNetworkStatusListeners = new ArrayList<OnChangeNetworkStatusListener>();

    public WifiBroadcastReceiver(Context context) {
        LOGD(TAG, "WifiBroadcastReceiver " + context);
        mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public interface OnChangeNetworkStatusListener {
        public void onNetworkStatusChanged(int status);
    }

    public void addOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
        mOnChangeNetworkStatusListeners.add(listener);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
        mOnChangeNetworkStatusListeners.remove(listener);
    }

    public static IntentFilter getFileter() {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOGD(TAG, "onReceive " + intent);
        int networkStatus;
        String action = intent.getAction();

        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // Reads the radio state from WifiManager when the broadcast is delivered, not from the
            // intent's extras.
            switch(mWifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING: {
                        networkStatus = WIFI_STATE_DISABLING;
                    break;
                }

                case WifiManager.WIFI_STATE_DISABLED: {
                        networkStatus = WIFI_STATE_DISABLED;
                    break;
                }

                case WifiManager.WIFI_STATE_ENABLING: {
                        networkStatus = WIFI_STATE_ENABLING;
                    break;
                }

                case WifiManager.WIFI_STATE_ENABLED: {
                        networkStatus = WIFI_STATE_ENABLED;
                    break;
                }
                // WifiManager's own unknown state, and any other value, map to WIFI_STATE_UNKNOWN.
                default: {
                        networkStatus = WIFI_STATE_UNKNOWN;
                }
            }

        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // A null or unavailable Wi-Fi network gives WIFI_STATE_UNKNOWN (4), not
            // NETWORK_STATE_UNKNOWN (10).
            NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Preset so that networkStatus has a value even if the state matches none of the
            // branches below.
            networkStatus = WIFI_STATE_UNKNOWN;
            if (info != null && info.isAvailable()) {
                NetworkInfo.State state = info.getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    networkStatus = NETWORK_STATE_CONNECTED;
                } else if (state == NetworkInfo.State.CONNECTING) {
                    networkStatus = NETWORK_STATE_CONNECTING;
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    networkStatus = NETWORK_STATE_DISCONNECTED;
                } else if (state == NetworkInfo.State.DISCONNECTING) {
                    networkStatus = NETWORK_STATE_DISCONNECTING;
                } else if (state == NetworkInfo.State.SUSPENDED) {
                    networkStatus = NETWORK_STATE_SUSPENDED;
                } else if (state == NetworkInfo.State.UNKNOWN) {
                    networkStatus = NETWORK_STATE_UNKNOWN;
                }
            } else {
                networkStatus = WIFI_STATE_UNKNOWN;
            }
        } else {
            // Other actions still notify listeners, with WIFI_STATE_UNKNOWN.
            networkStatus = WIFI_STATE_UNKNOWN;
        }

        // Listeners run on the thread that delivers the broadcast. Adding or removing one from
        // inside the callback changes the list during iteration and throws
        // ConcurrentModificationException.
        for (OnChangeNetworkStatusListener listener : mOnChangeNetworkStatusListeners) {
            listener.onNetworkStatusChanged(networkStatus);
        }
    }
}

/*
 * Reports connectivity from the active network, either as a yes or no or as a coarse class number.
 * Both checks go through activeNetwork, which yields null when there is no connectivity service or
 * no active network, and both treat that as offline.
 */
package com.zennolio.gamesdk.net.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class NetworkCheck {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 none, 1 wifi, 2 2g, 3 3g, 4 4g (and newer). The mobile network's type needs
     * READ_PHONE_STATE from Android 11 on.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // From Android 7 on, the type comes from TelephonyManager; below that it comes from the
        // NetworkInfo subtype.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? telephony.getDataNetworkType() : info.getSubtype();
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            // Every other type counts as 3, including UMTS, HSPA and EVDO. So does
            // NETWORK_TYPE_UNKNOWN, which is 0.
            default:
                return 3;
        }
    }
}

/*
 * Reads the device model, brand and Android release from Build. Also names the current network
 * with the words the game's URL uses.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.zennolio.gamesdk.net.net.NetworkCheck;

public class SystemUtil {

    /**
     * The array position is the state number NetworkCheck.getNetworkState returns, so this order
     * must follow that numbering. A number outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] NETWORK_TYPES = {"no_net", "wifi", "2g", "3g", "4g"};

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The network as the game's URL names it.
     */
    public static String getNetwordType(Context context) {
        return NETWORK_TYPES[NetworkCheck.getNetworkState(context)];
    }
}

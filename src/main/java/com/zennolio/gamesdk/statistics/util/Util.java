package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Util {

    /**
     * A device id made at the first call and kept in shared preferences, so it stays the same for
     * the install.
     */
    public static String getDeviceParams(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("xx_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}

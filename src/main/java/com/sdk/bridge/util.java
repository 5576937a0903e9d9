/*
 * Stores and reads one first-open flag in the private SharedPreferences file named by
 * FIRSTOPEN_XML.
 */
package com.sdk.bridge;

import android.content.Context;
import android.content.SharedPreferences;

public class util {
    public static final String FIRSTOPEN_XML = "FIRSTOPEN_XML";
    private static final String ISFIRSTOPENAPP = "ISFIRSTOPENAPP";

    public static void setBooleanSharedPreferences(Context context,
                                                   boolean firstOpen) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                FIRSTOPEN_XML, Context.MODE_PRIVATE).edit();
        editor.putBoolean(ISFIRSTOPENAPP, firstOpen);
        // commit writes synchronously, so a read made right after this call sees the new value.
        editor.commit();
    }

    public static boolean getBooleanSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.
                getSharedPreferences(FIRSTOPEN_XML, Context.MODE_PRIVATE);
        // Defaults to true, so until the flag is first set the app counts as opened for the first
        // time.
        boolean isfirstopen = sharedPreferences.getBoolean(
                ISFIRSTOPENAPP, true);
        return isfirstopen;
    }
}

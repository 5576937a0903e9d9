/*
 * Sends SDK debug messages to logcat at debug level, under the caller's tag.
 */
package com.zennolio.gamesdk.net.utilss;

import android.util.Log;

public class RuntimeContext {

    public static void writeDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}

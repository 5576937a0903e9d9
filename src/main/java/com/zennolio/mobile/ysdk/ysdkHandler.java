/*
 * Forwards the first Activity's create, new-intent and resume events to YSDKApi.
 */
package com.zennolio.mobile.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

public class ysdkHandler {
    public static void onFirstActivityOnCreate(Activity activity){
        Log.i("xinxin" ,"ysdkonCreate+handleIntent");

        YSDKApi.onCreate(activity);
        // YSDKApi.onCreate runs first, then the launch Intent is handled, so YSDK sees the
        // starting intent.
        YSDKApi.handleIntent(activity.getIntent());

    }
    public static void onFirstActivityNewIntent(Intent intent){
        Log.i("xinxin" ,"ysdkOnLauncherNewIntent");
        YSDKApi.handleIntent(intent);
    }
    public static void onLauncherResume(Activity activity){
        Log.i("xinxin" ,"ysdkOnLauncherResume");
        YSDKApi.onResume(activity);
    }
}

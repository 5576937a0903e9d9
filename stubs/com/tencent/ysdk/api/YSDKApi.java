/*
 * Stand-in for Tencent's YSDK (sign-in and billing), which no registry serves. Not YSDK: a plain
 * replacement, written from this app's calls, that lets the bridge run here.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one login record, tells the user listener of each login, and logs the lifecycle calls it
 * gets under the tag "YSDK". Its recharge answers unpaid unless setRechargePaid(true) was called.
 */
public class YSDKApi {

    private static final String TAG = "YSDK";

    private static final Map<ePlatform, String> openIds = new HashMap<>();
    private static UserLoginRet record;
    private static UserListener userListener;
    private static IScreenImageCapturer screenCapturer;
    private static boolean rechargePaid = false;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * The stand-in reports no crashes, so the listener is never asked.
     */
    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * The same platform keeps the same open id; each login gets new tokens.
     */
    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        if (!openIds.containsKey(platform)) {
            openIds.put(platform, UUID.randomUUID().toString().replace("-", ""));
        }
        record = new UserLoginRet(platform.val(), openIds.get(platform));
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }

    /**
     * Fills ret with the login record, or leaves a non-zero flag when there is none.
     */
    public static void getLoginRecord(UserLoginRet ret) {
        ret.copyFrom(record == null ? new UserLoginRet() : record);
    }

    public static void logout() {
        Log.i(TAG, "logout");
        record = null;
    }

    /**
     * The stand-in knows no woken account: taking it clears the local one. Answers whether a login
     * is left.
     */
    public static boolean switchUser(boolean switchToLaunchUser) {
        if (switchToLaunchUser) {
            logout();
        }
        return record != null;
    }

    /**
     * Tells the listener how the recharge ended: failed (payState 2) unless set to pay.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        Log.i(TAG, "recharge zone " + zoneId + " value " + saveValue + (isCanChange ? "" : " (fixed)"));
        PayRet ret = new PayRet();
        ret.payState = rechargePaid ? 0 : 2;
        ret.msg = rechargePaid ? "paid" : "unpaid";
        listener.OnPayNotify(ret);
    }

    /**
     * For tests only: whether the recharge pays.
     */
    public static void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }
}

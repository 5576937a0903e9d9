/*
 * Routes the game's calls into the SDK through a lazily created singleton. initSDK hands the
 * activity and callback to XXSDK. Login, logout and exit go to XXSDK's current user adapter, and
 * every lifecycle method goes to its current activity callback. pay and submitData each call the
 * SDK server on a new worker thread. pay then returns to the main thread to report a failure or
 * hand the order to Tsdk, while submitData only logs the answer. The orientation field is plain
 * state that the SDK's own screens read.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sdk.bridge.Tsdk;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game's entry to the SDK: init, the user functions, pay, role reports and the activity's
 * lifecycle.
 */
public class XxAPI {

    private static XxAPI instance;

    private int screenOrientation;

    public static XxAPI getInstance() {
        if (instance == null) {
            instance = new XxAPI();
        }
        return instance;
    }

    private XxAPI() {
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, XxSDKCallBack callBack) {
        Log.i("xinxin", "XxAPI initSDK");
        XXSDK.getInstance().init(activity, callBack);
    }

    public void login(Activity activity) {
        XXSDK.getInstance().getUserAdapter().login();
    }

    public void logout(Activity activity) {
        XXSDK.getInstance().getUserAdapter().logout();
    }

    public void exit(Activity activity) {
        XXSDK.getInstance().getUserAdapter().exit();
    }

    /**
     * Asks the SDK server for an order id off the main thread, then pays through the channel on
     * it. No order id is reported as a failed payment (11).
     */
    public void pay(Activity activity, final XXPayParams params) {
        final Map<String, String> order = new HashMap<>();
        // With no verified user yet, the uid goes as an empty string and the order is still
        // requested.
        order.put("uid", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID());
        order.put("serverId", params.getServerId());
        order.put("roleId", params.getRoleId());
        order.put("productId", params.getProductId());
        order.put("productName", params.getProductName());
        // A price of 6 goes as "6.0". Floats from 10 million up use exponent form, so 1e7 goes as
        // "1.0E7".
        order.put("price", String.valueOf(params.getPrice()));
        // The server URL is read from the manifest on the calling thread, before the worker
        // starts.
        final String url = CommonFunctionUtils.getServerUrl(activity) + "/order";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bad JSON, a missing orderId key or a network failure skips setOrderID, and
                    // the error is only logged.
                    params.setOrderID(new JSONObject(XXHttpUtils.httpGet(url, order)).getString("orderId"));
                } catch (Exception e) {
                    Log.e("xinxin", "no order id : " + e);
                }
                XXSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The outcome is decided on the main thread. A null id becomes code 11
                        // through XXSDK.onResult, which the game hears as onPayResult(11).
                        if (params.getOrderID() == null) {
                            XXSDK.getInstance().onResult(11, "no order id");
                        } else {
                            Tsdk.getInstance().pay(params);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the role's data to the SDK server off the main thread.
     */
    public void submitData(String dataType, String serverID, String serverName, String userId,
                           String roleID, String roleName, String roleLevel, String moneyNum) {
        // Null values go to the server as empty ones, because httpGet sends null as empty.
        final Map<String, String> data = new HashMap<>();
        data.put("dataType", dataType);
        data.put("serverID", serverID);
        data.put("serverName", serverName);
        data.put("userId", userId);
        data.put("roleID", roleID);
        data.put("roleName", roleName);
        data.put("roleLevel", roleLevel);
        data.put("moneyNum", moneyNum);
        // The activity comes from XXSDK, so initSDK must have run before submitData.
        final String url = CommonFunctionUtils.getServerUrl(XXSDK.getInstance().getContext()) + "/role";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server's answer is only logged, and a failure never reaches the game.
                    Log.i("xinxin", "submitData : " + XXHttpUtils.httpGet(url, data));
                } catch (Exception e) {
                    Log.e("xinxin", "submitData failed : " + e);
                }
            }
        }).start();
    }

    /**
     * The orientation the SDK's own screens take.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void onStart() {
        // Each lifecycle method reads the callback anew, so one registered later through
        // setActivityCallback takes over from the next call.
        XXSDK.getInstance().getActivityCallback().onStart();
    }

    public void onPause(Activity activity) {
        XXSDK.getInstance().getActivityCallback().onPause();
    }

    public void onResume(Activity activity) {
        XXSDK.getInstance().getActivityCallback().onResume();
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void onStop() {
        XXSDK.getInstance().getActivityCallback().onStop();
    }

    public void onDestroy() {
        XXSDK.getInstance().getActivityCallback().onDestroy();
    }

    public void onRestart() {
        XXSDK.getInstance().getActivityCallback().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().getActivityCallback().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XXSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().getActivityCallback().onWindowFocusChanged(hasFocus);
    }
}

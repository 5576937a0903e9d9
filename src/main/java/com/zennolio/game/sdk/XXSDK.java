/*
 * Keeps the SDK's process-wide state in a lazily created singleton. This covers the game activity
 * and callback from init, the user and lifecycle adapters, the two login listeners and the
 * verified user. A login comes in through onLoginResult, which verifies it with the SDK server on
 * a worker thread. It then posts onVerified to the main thread, where the user is stored and the
 * game told. Other outcomes arrive as numeric codes through onResult. init must run before either,
 * and both login listeners must be set before a verification answer arrives, since they are called
 * without null checks.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sdk.bridge.ReflectiveUserAdapter;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.callback.XxTwiceLoginCallback;

import java.util.Collections;

import org.json.JSONObject;

/**
 * The SDK's core: keeps the game activity and the verified user, holds what the channel registers,
 * and hands the channel's result codes to the game.
 */
public class XXSDK {

    private static XXSDK instance;

    private Activity context;
    private XxSDKCallBack callback;
    private XXSDKParams sdkParams;
    /**
     * init replaces this default with a ReflectiveUserAdapter built from the activity. XxAPI's
     * login, logout and exit always go through whichever adapter is current.
     */
    private XXUserAdapter userAdapter = new XXUserAdapter();
    /**
     * A channel replaces this through setActivityCallback, and XxAPI forwards each lifecycle call
     * to the current one.
     */
    private XXActivityCallbackAdapter activityCallback = new XXActivityCallbackAdapter();
    private XxTwiceLoginCallback twiceLoginCallback;
    private LoginForResultListern loginForResultListern;
    /**
     * Null until a second verification succeeds. While it is null, XxAPI.pay sends an empty uid.
     */
    private XxUser user;

    public static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    private XXSDK() {
    }

    /**
     * The callback is kept before the channel is made: the channel reports its init through it.
     */
    public void init(Activity activity, XxSDKCallBack callback) {
        this.context = activity;
        this.callback = callback;
        // Each init creates a fresh XXSDKParams and a new user adapter, dropping those of any
        // earlier init.
        this.sdkParams = new XXSDKParams();
        this.userAdapter = new ReflectiveUserAdapter(activity);
    }

    public Activity getContext() {
        return context;
    }

    public XXSDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Read from the manifest on every call. It is null when the meta-data key is absent.
     */
    public String getAppKey() {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_APPKEY");
    }

    public XxUser getUser() {
        return user;
    }

    public XXUserAdapter getUserAdapter() {
        return userAdapter;
    }

    public XXActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(XXActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setTwTwiceLoginCallback(XxTwiceLoginCallback twiceLoginCallback) {
        this.twiceLoginCallback = twiceLoginCallback;
    }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.loginForResultListern = loginForResultListern;
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable is queued, never run inline, even when this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The channel's result codes: 1 init, 5 login failed, 8 logout, 10/11/33 pay, 34 exit.
     */
    public void onResult(int code, String msg) {
        Log.i("xinxin", "onResult " + code + " : " + msg);
        // Codes not listed are only logged. Code 5 reports a failed login with no user and never
        // reaches server verification.
        switch (code) {
            case 1:
                callback.onInitResult(code);
                break;
            case 5:
                callback.onLoginResult(null, false);
                break;
            case 8:
                callback.onLogoutResult(code);
                break;
            case 10:
            case 11:
            case 33:
                callback.onPayResult(code);
                break;
            case 34:
                callback.onExitResult(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the channel's login JSON to the SDK server for second verification, off the main
     * thread, and reports the answer on it.
     */
    public void onLoginResult(final String loginResult) {
        // The URL is built from XINXIN_SERVER_URL on the calling thread, before the worker starts.
        final String url = CommonFunctionUtils.getServerUrl(context) + "/verify";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    // A network failure or an HTTP error status (getInputStream throws for one)
                    // leaves answer null. onVerified then treats it as unparseable.
                    answer = XXHttpUtils.httpGet(url, Collections.singletonMap("data", loginResult));
                } catch (Exception e) {
                    Log.e("xinxin", "second verification request failed : " + e);
                }
                final String verifyAnswer = answer;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onVerified(verifyAnswer);
                    }
                });
            }
        }).start();
    }

    private void onVerified(String answer) {
        JSONObject json;
        try {
            json = new JSONObject(answer);
        } catch (Exception e) {
            loginForResultListern.onError(-1, "second verification failed");
            callback.onLoginResult(null, false);
            return;
        }
        // optInt gives 0 for a missing or non-numeric state, so only an explicit 1 lets the login
        // through. A refusal goes to twiceLoginCallback, while an unreadable answer went to
        // loginForResultListern.onError with -1.
        if (json.optInt("state") != 1) {
            Log.e("xinxin", "second verification refused : " + answer);
            twiceLoginCallback.onAuthFail();
            callback.onLoginResult(null, false);
            return;
        }
        // The user is stored before either listener runs, so getUser already returns it inside
        // their callbacks.
        user = new XxUser(json);
        loginForResultListern.onSucceed(user);
        callback.onLoginResult(user, true);
    }
}

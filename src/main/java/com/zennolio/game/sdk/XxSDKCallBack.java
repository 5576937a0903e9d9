package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * What the game hears from the SDK. XXSDK.onResult turns the bridge's codes into these calls.
 */
public interface XxSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(XxUser xxUser, boolean isSuc);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isSDKExit);
}

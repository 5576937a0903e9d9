package com.sdk.bridge;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDKParams;

/**
 * The base of a channel: its state, and the steps that initSDK, loginSDK and logoutSDK run.
 */
public abstract class TwSDKAdapter {

    public enum SDKState {
        StateDefault,
        StateInited,
        StateLogined
    }

    protected SDKState state = SDKState.StateDefault;

    private boolean invokeLogin = false;

    public void initSDK(XXSDKParams params) {
        getParams(params);
        init();
    }

    public void loginSDK() {
        login();
    }

    public void logoutSDK() {
        logout();
    }

    public boolean isLogined() {
        return state == SDKState.StateLogined;
    }

    /**
     * True once login was asked for, so a login notice nobody asked for can be told apart.
     */
    public boolean isInvokeLogin() {
        return invokeLogin;
    }

    public abstract void getParams(XXSDKParams params);

    public void init() {
    }

    protected abstract String getThirdLoginParam(String accessToken, String refreshToken);

    public void login() {
        invokeLogin = true;
    }

    public abstract void pay(XXPayParams params);

    public void logout() {
    }

    public void exit() {
    }
}

package com.zennolio.game.sdk;

/**
 * The channel's user functions. This base does nothing, so calls made before the SDK is
 * initialised are dropped.
 */
public class XXUserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }
}

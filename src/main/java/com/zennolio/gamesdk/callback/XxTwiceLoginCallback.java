package com.zennolio.gamesdk.callback;

/**
 * Told when the SDK server refuses a login at second verification.
 */
public interface XxTwiceLoginCallback {

    void onAuthFail();
}

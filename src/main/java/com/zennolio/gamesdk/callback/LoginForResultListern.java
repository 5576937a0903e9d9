package com.zennolio.gamesdk.callback;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * How the second verification of a login ended.
 */
public interface LoginForResultListern {

    void onSucceed(XxUser ret);

    void onError(int error, String msg);
}

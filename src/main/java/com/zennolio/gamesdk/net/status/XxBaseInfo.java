package com.zennolio.gamesdk.net.status;

import android.content.Context;

/**
 * The game activity, app id and channel id, as XXConfig.setAppInfo keeps them.
 */
public class XxBaseInfo {

    public static Context gContext;
    public static String gAppId;
    public static String gChannelId;
}

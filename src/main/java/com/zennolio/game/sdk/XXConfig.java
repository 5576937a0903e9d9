package com.zennolio.game.sdk;

import android.app.Activity;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class XXConfig {

    /**
     * Keeps the game activity, the app id and the channel id where the SDK and the pages read them.
     */
    public static void setAppInfo(Activity activity) {
        XxBaseInfo.gContext = activity;
        XxBaseInfo.gAppId = XXHttpUtils.getStringFromMateData(activity, "XINXIN_APPID");
        XxBaseInfo.gChannelId = XXHttpUtils.getStringFromMateData(activity, "XINXIN_CHANNELID");
    }
}

/*
 * Reads the SDK's named settings from the manifest meta-data through XXHttpUtils, and asks the
 * PackageManager about packages. Each meta-data getter returns null when its key is missing.
 * getServerUrl gives the base onto which XXSDK and XxAPI append /verify, /order and /role.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zennolio.game.sdk.utils.XXHttpUtils;

/**
 * The SDK's settings, from the manifest meta-data, and a few facts about the package.
 */
public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_AGENTID");
    }

    public static String getSiteId(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_SITEID");
    }

    /**
     * The methods the channel supports, as a comma list.
     */
    public static String getControlType(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_CONTROLTYPE");
    }

    public static String getServerUrl(Context context) {
        return XXHttpUtils.getStringFromMateData(context, "XINXIN_SERVER_URL");
    }

    public static String getVersion(Context context) {
        try {
            // versionName can itself be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only existence is tested here. From Android 11 on, another package is visible only
            // if this app's manifest declares it, so an undeclared one reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

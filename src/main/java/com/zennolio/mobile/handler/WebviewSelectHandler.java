/*
 * Answers which WebView variant to use by reading boolean flags through
 * XXHttpUtils.getBooleanFromMateData, each under its own key. Each method reads its flag again on
 * every call, so nothing is cached.
 */
package com.zennolio.mobile.handler;

import android.content.Context;
import android.util.Log;

import com.zennolio.game.sdk.utils.XXHttpUtils;

/**
 * 选择webview条件
 */

public class WebviewSelectHandler
{
    //URL加载方式
    public static final String NORMAL_WEBVIEW = "NORMAL_WEBVIEW";
    public static final String X5_WEBVIEW = "X5_WEBVIEW";
    public static final String CACHE_WEBVIEW = "CACHE_WEBVIEW";

    public static boolean isX5Webview(Context context)
    {
        return XXHttpUtils.getBooleanFromMateData(context, "H5GAME_ISX5WEBVIEW");
    }

    /**
     * Returns false only when both the X5 flag and the cache flag are true. For example, X5 true
     * and cache false still gives true.
     */
    public static boolean isNormalWebview(Context context){
        if (isX5Webview(context))
        {
            if (isCacheWebview(context))
            {
                return false;
            }
        }

       return true;

    }

    public static boolean isCacheWebview(Context context)
    {
        return XXHttpUtils.getBooleanFromMateData(context, "H5GAME_ISCACHEWEBVIEW");

    }

    public static boolean isX5andCacheWebview(Context context){
        Log.i("xinxin", "isX5andCacheWebview = " +XXHttpUtils.getBooleanFromMateData(context, "H5GAME_ISX5ANDCACHEWEBVIEW"));
        return XXHttpUtils.getBooleanFromMateData(context, "H5GAME_ISX5ANDCACHEWEBVIEW");
    }

}

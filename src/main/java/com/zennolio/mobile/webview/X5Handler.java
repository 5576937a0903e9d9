/*
 * Starts the X5 (TBS) web engine for a given Application and offers two checks that log whether
 * the X5 core loaded. initQbSdk must run first. Its asynchronous callback also initializes
 * WebViewCacheUtils, so the cache helper is ready only after that callback fires.
 */
package com.zennolio.mobile.webview;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.zennolio.mobile.handler.WebviewSelectHandler;

public class X5Handler {
    /**
     * 初始化X5
     * @param application
     */
    public static void initQbSdk(final Application application) {
        // X5 setup runs only when WebviewSelectHandler selects the plain X5 mode or the
        // X5-plus-cache mode. In any other mode nothing here is initialized, including the cache
        // helper.
        if(WebviewSelectHandler.isX5Webview(application) || WebviewSelectHandler.isX5andCacheWebview(application)){
            Log.i("xinxin" , "initQbSdk begin" );
                QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
                    //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    @Override
                    public void onViewInitFinished(boolean isX5Core) {
                        Log.i("xinxin", " onViewInitFinished is " + isX5Core+"  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核");
                        Log.i("xinxin" , "使用X5和CACHE结合,初始化" );
                        // Runs before the isX5Core branch, so the cache is set up both when X5
                        // loads and when the system WebView is used instead.
                        WebViewCacheUtils.init(application.getApplicationContext());
                        if(isX5Core){
                            Log.i("xinxin" , "x5內核初始化成功,打开游戏页面" );
                        }else{
                            Log.i("xinxin" , "x5內核初始化不成功, x5内部自动切换到原生webview" );
                        }
                    }
                    //x5内核初始化接口的回调
                    @Override
                    public void onCoreInitFinished() {
                        Log.i("xinxin", "X5 QbSdk onCoreInitFinished");
                    }
                });
        }

    }

    public static void checkIX5WebViewLoadedSuccess(WebView mWebView){
        // A non-null X5 extension on the given WebView shows that this view is backed by the X5
        // core. The result is only logged, not returned.
        if (mWebView.getX5WebViewExtension() != null){
            Log.i("xinxin","getX5WebViewExtension() = "+mWebView.getX5WebViewExtension() + "   ！= null ，x5内核初始化成功");
        }else {
            Log.i("xinxin","getX5WebViewExtension() = "+mWebView.getX5WebViewExtension() + "    = null , x5内核初始化失败");
        }
    }

    public static boolean checkIsTbsCoreInited(){
        if(QbSdk.isTbsCoreInited()){
            Log.i("xinxin" ,"QbSdk.isTbsCoreInited()() = " + QbSdk.isTbsCoreInited() + "= true ，x5Webview加载成功。");
        }else{
            Log.i("xinxin" ,"QbSdk.isTbsCoreInited()() = " + QbSdk.isTbsCoreInited() + "= false , x5Webview加载失败");
        }

        // Returns true only when QbSdk reports the TBS core as initialized. The branches above
        // just log the same query.
        return QbSdk.isTbsCoreInited();
    }
}

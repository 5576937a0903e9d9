/*
 * Static helpers that build the game launch URL from the logged-in user and device, configure the
 * singleton cache interceptor, load URLs and create TwWebViewClient instances. On API 21 and
 * above, pages load directly and the client intercepts each resource request. Below API 21, loads
 * and every navigation go through WebViewCacheInterceptorInst.loadUrl. H5CacheWebview calls init
 * from its constructor, before it installs a client from getWebViewClient.
 */
package com.zennolio.mobile.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.AssetsUtil;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebViewCacheUtils {

    public static String getUrl(XxUser xxuser){
        String gameUrl;
        String gUserName = xxuser.getUsername();
        String gUserId = xxuser.getUserID();
        String gUserToken = xxuser.getToken();
        // Values are joined raw, without URL encoding, so a value containing & or = changes the
        // parsed query. The version and kdVersion parameters carry the same value.
        String h5Struser = "appid=" +XxBaseInfo.gAppId+
                "&" + "uname=" + gUserName +
                "&" + "uid=" + gUserId +
                "&" + "sessionid=" + gUserToken +
                "&" + "version=" + CommonFunctionUtils.getVersion(XxBaseInfo.gContext) + //游戏包内版本号
                "&" + "kdVersion=" + CommonFunctionUtils.getVersion(XxBaseInfo.gContext) +
                "&" + "os=" + "android" +
                "&" + "imei=" + com.zennolio.gamesdk.statistics.util.Util.getDeviceParams(XxBaseInfo.gContext) +
                "&" + "devicebrand=" + SystemUtil.getDeviceBrand() +
                "&" + "system_version=" + SystemUtil.getSystemVersion()+
                "&" + "mnos=" + SystemUtil.getNetwordType(XxBaseInfo.gContext)+
                "&" + "agent_id=" + CommonFunctionUtils.getAgentId(XxBaseInfo.gContext) +
                "&" + "site_id=" + CommonFunctionUtils.getSiteId(XxBaseInfo.gContext) ;
        // Overwrites the shared static BaseService.INGAME on every call, then uses it as the URL
        // prefix.
        BaseService.INGAME = "https://game.example/h5InGame/?";
        gameUrl = BaseService.INGAME + h5Struser;
        String model = "";
        try {
            // Only the model is URL-encoded; for example, a space becomes +. If encoding fails,
            // model stays empty and the URL ends with model=.
            model = URLEncoder.encode( SystemUtil.getSystemModel(), "utf-8" );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("xinxin","gameUrl编码异常");
        }

        gameUrl = gameUrl + ( "&" + "model=" + model );
        Log.i("xinxin","the gameUrl is "+gameUrl);
        return gameUrl;
    }

    public static void init(Context context)
    {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context);
        // The cache lives in a gameCache folder under the app's external files directory. Its size
        // is 1024 * 1024 * 1000 = 1,048,576,000 bytes.
        builder.setCachePath(new File(context.getExternalFilesDir(null), "gameCache"))
                .setCacheType(CacheType.NORMAL)
                .setCacheSize(1024 * 1024 * 1000);
        // With the assets flag set, the builder also serves from the static assets folder, and
        // AssetsUtil is prepared for the client's asset lookups.
        if (XXHttpUtils.getBooleanFromMateData(context,"XINXIN_LOADASSETS")){
            Log.i("xinxin","isLoadAssets");
            builder.setAssetsDir("static");
            AssetsUtil.getInstance().init(context);

            // Scans static on a background thread, so init returns before that scan finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetsUtil.getInstance().initSet("static");
                }
            }).start();
        }
        // Hands the finished builder to the shared singleton that the clients and load helpers
        // use.
        WebViewCacheInterceptorInst.getInstance().init(builder);
        Log.i("xinxin","WebViewCacheInterceptorInst初始化完成");
    }

    /**
     * Unlike the other helpers, this is an instance method and is called on a WebViewCacheUtils
     * object.
     */
    @SuppressLint("NewApi")
    public void initSettings(WebView webview){
        // 启用javascript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        // 设置默认的文本编码方式
        settings.setDefaultTextEncodingName("UTF-8");
        // 设置是否允许文件访问
        settings.setAllowFileAccess(true);
        //不允许文件内页面查看其它文件内容或访问其它来源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The file URL access setters exist from API 16, which is why this block is guarded.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 启用DOM
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
        }

//https与http混合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content. The setter exists from
            // API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    public static void loadWebview(WebView webview,String url){
        // On API 21 and above, the client's request-level interception already covers this load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.loadUrl(url);
        } else {
            WebViewCacheInterceptorInst.getInstance().loadUrl(webview, url);
        }
    }

    public static void loadWebviewWidthUserAgent(String url,String userAgent){
        WebViewCacheInterceptorInst.getInstance().loadUrl( url, userAgent);
    }


    /**
     * The pre-21 client loads into the WebView captured here, not into the view passed to its
     * callbacks.
     */
    public static WebViewClient getWebViewClient(final WebView webview,WebViewLoadProcess webviewLoadCallback,Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return  new TwWebViewClient(webviewLoadCallback,context);
        } else {
            return  new TwWebViewClient(webviewLoadCallback,context){
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            WebViewCacheInterceptorInst.getInstance().loadUrl(webview, request.getUrl().toString());
            // Returning true stops the WebView from loading the URL itself after the interceptor
            // has loaded it.
            return true;
        }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webview, url);
                    return true;
                }
            };

        }
    }
}

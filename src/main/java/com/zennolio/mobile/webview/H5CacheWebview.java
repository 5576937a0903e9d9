/*
 * A platform WebView that sets up the shared cache interceptor and its own settings as soon as it
 * is constructed, then exposes load, blank and posting operations through IWebview. Page-finish
 * notices reach the caller only after setCallback, which installs the client from
 * WebViewCacheUtils.getWebViewClient holding that callback. The context must be an Activity,
 * because it is cast to one for the JavaScript bridge. onDestroy only drops this object's own
 * references to context and callback.
 */
package com.zennolio.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.mobile.webview.inter.IWebview;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;
import com.zennolio.mobile.webview.js.WebJs;

import java.util.ArrayList;

public class H5CacheWebview extends WebView implements IWebview{
    private Context mContext;

    //打开URL的ArrayList
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    private WebViewLoadProcess mH5WebviewLoadCallback;

    //游戏链接
    private String mBasicUrl;
    //游戏链接加载次数
    private int mWebCnt;
    private XxLoadingDialog twLoadingDialog;
    private int cnt;
    private IWebview mWebview;


    /**
     * webview的构造器
     * @param context
     */
    public H5CacheWebview(Context context)
    {
        super(context);
        Log.i("xinxin", "H5CacheWebview webview");
        mContext = context;
        // Kept so that the bridge object created in initwebview receives this view through its
        // IWebview reference.
        mWebview = this;
        initwebview();
    }



    /**
     * 布局加载webview的构造器
     * @param context
     */
    public H5CacheWebview(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        Log.i("xinxin", "H5CacheWebview webview");
        mContext = context;
        mWebview = this;
        initwebview();
    }

    /**
     * Runs once from each constructor. WebViewCacheUtils.init comes first, so the interceptor is
     * configured before setCallback attaches a client that relies on it.
     */
    private H5CacheWebview initwebview(){

        // WebViewCacheInterceptor拦截类初始化
        WebViewCacheUtils.init(mContext);
        Log.i("xinxin", "H5CacheWebview init");
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //允许网页弹出对话框
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //打开本地缓存提供JS调用
        getSettings().setDomStorageEnabled(true);

        getSettings().setAllowFileAccess(true);

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);

        // 有网络时按默认策略加载，无网络时优先使用缓存
        if(NetworkCheck.isNetworkAvailable(mContext)) {
            // Network state is read once here at construction, so the cache mode does not follow
            // later changes in connectivity.
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The WebJs registered just below is bound to this view under the page-side name xinAnd;
        // its constructor cast throws ClassCastException if the context is not an Activity.
        getSettings().setJavaScriptEnabled( true );
        // 提供JS调用原生方法的接口
        addJavascriptInterface( new WebJs( (Activity) mContext, mWebview),"xinAnd" );
        setWebChromeClient(new WebChromeClient());
        return this;
    }



    /**
     * 设置游戏链接
     * @param basicUrl 游戏链接
     * @return
     */
    @Override
    public H5CacheWebview setBasicUrl(String basicUrl)
    {
        mBasicUrl = basicUrl;
        return this;
    }

    /**
     * 给webview设置 user agent
     */
    private void setUa(){
        String userAgent = getSettings().getUserAgentString();
        String addUA ="";
        try {
            addUA += (" XX_Webview" + "/" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + "." +  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getSettings().setUserAgentString(userAgent+addUA);
    }

    /**
     * 解析支付宝scheme
     * @param url
     * @return
     */
    private boolean parseAlipayScheme(String url){
        if(url.contains("alipays:"))
            return true;
        Log.i("pay", "alipay return fasle ");
        return false;
    }



    /**
     * 设置webview加载回调
     * @param h5WebviewLoadCallback webview回调
     */
    @Override
    public void setCallback(WebViewLoadProcess h5WebviewLoadCallback)
    {
        mH5WebviewLoadCallback = h5WebviewLoadCallback;
        // The callback is also handed to the new client, which calls onLoadFinish on it directly,
        // so a null callback fails as soon as a non-blank page finishes.
        setWebViewClient(WebViewCacheUtils.getWebViewClient(this,mH5WebviewLoadCallback, mContext));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void loadwebUrl(String gameUrl) {
        // Loads directly on API 21 and above, and through the cache interceptor below that.
        WebViewCacheUtils.loadWebview(this,gameUrl);
    }

    @Override
    public void loadBlank(){
            Log.i("xinxin", "gameUrl is loadBlank");
            // Navigating to about:blank clears the page without triggering onLoadFinish, because
            // the client skips that URL.
            loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        super.setBackgroundResource(backgroundResource);
    }



    @Override
    public void onDestroy() {
        // The client built in setCallback keeps its own callback and context, so both stay
        // reachable from it after this call.
        mContext = null;
        mH5WebviewLoadCallback = null;
    }


    @Override
    public void postR(Runnable runnable) {
        post(runnable);
    }
}

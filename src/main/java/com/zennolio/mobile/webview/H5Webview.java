/*
 * An X5 WebView from the com.tencent.smtt SDK that loads the game by appending a query string to a
 * base URL. It marks its user agent with the app version and hands payment and logout requests
 * from page JavaScript to XxAPI through the inner WebJs bridge, registered as xinAnd. Its client
 * reports finished non-blank pages to the callback given by setCallback, so that callback has to
 * be set before the first load. The bridge casts mContext to Activity, and onDestroy clears
 * mContext along with the callback.
 */
package com.zennolio.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Webview extends WebView{
    private Context mContext;

    //游戏链接
    private String mBasicUrl = "https://game.example/h5InGame/?";

    //打开URL的ArrayList
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    private WebViewLoadProcess mH5WebviewLoadCallback;

    //游戏链接加载次数
    private int mWebCnt;
    /**
     * Set to 1 by the first loaded resource and never changed after that.
     */
    private int cnt;

    /**
     * webview的构造器
     * @param context
     */
    public H5Webview(Context context) {
        super(context);
        mContext = context;
        initwebview();
    }



    /**
     * 布局加载webview的构造器
     * @param context
     */
    public H5Webview(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        mContext = context;
        // Colour 0 is fully transparent, and it is applied only when the view is inflated from a
        // layout.
        setBackgroundColor(0);
        initwebview();
    }

    private H5Webview initwebview(){

        // The setter needs API 17. With the flag false, media may start without a user tap.
        if(Build.VERSION.SDK_INT >= 17) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //允许网页弹出对话框
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //打开本地缓存提供JS调用
        getSettings().setDomStorageEnabled(true);

        //设置User-Agent
        setUa();

        WebSettings webSettings = getSettings();
        // setUa has already run at this point, so the logged string includes the appended suffix.
        Log.i("xinxin", "getUserAgentString : " + webSettings.getUserAgentString());
        Log.i("xinxin", "x5WebViewExtension : " + getX5WebViewExtension());

        // 启用js功能
        webSettings.setJavaScriptEnabled(true);
        // 提供JS调用原生方法的接口
        addJavascriptInterface(new WebJs(), "xinAnd");

        // 设置自定义的WebViewClient
        setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("xinxin", " webview load finish "+url);

                // Empty URLs and about:blank are skipped so that clearing the page does not signal
                // a load. Any other URL requires a non-null callback.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    //通知加载完成
                    mH5WebviewLoadCallback.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                if(cnt==0){
                    cnt++;
                }
                // After a resource equal to mBasicUrl, the next resource resets the counter and
                // returns before super. For example, with resources base then x, base makes
                // mWebCnt 1, and x resets it to 0 and skips super.
                if (mWebCnt > 0)
                {
                    mWebCnt = 0;
                    return;
                }

                // Exact match only, so a base followed by appended parameters does not count.
                if(url.equals(mBasicUrl))
                {
                    ++mWebCnt;
                }
                super.onLoadResource(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //允许加载操作
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("xinxin","onReceivedSslError");
                // Cancelling stops the load of the page whose certificate check failed.
                sslErrorHandler.cancel();

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.e("xinxin","onReceivedError"+description+failingUrl);

            }

        } );
        // 启用自定义的WebChromeClient
        setWebChromeClient( new WebChromeClient() );
        return this;
    }



    /**
     * Each bridge method moves to the UI thread with runOnUiThread before calling XxAPI, and each
     * casts mContext to Activity.
     */
    public class WebJs{
        private JSONObject jsonObject;

        // js调用这个就退出用户
        @JavascriptInterface
        public void switchUser() {
            Log.i("xinxin", "game logout");

            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XxAPI.getInstance().logout(  (Activity) mContext );
                }
            });
        }
        /**
         * @param payData js调用原生支付 传递个原生的参数
         *             支付的json字符串
         */
        @JavascriptInterface
        public void pay(final String payData) {
            Log.i("xinxin", "支付参数 , "+payData);

            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XXPayParams xxPaymentInfo = new XXPayParams();
                    try {
                        // Stored in a field, so each call overwrites the previously parsed object.
                        jsonObject = new JSONObject( payData );
                        // getString throws JSONException for a missing key, so any absent field
                        // skips the pay call and lands in the catch below.
                        xxPaymentInfo.setServerId( jsonObject.getString( "srvri" ) );
                        xxPaymentInfo.setServerName( jsonObject.getString( "srvrN" ) );
                        xxPaymentInfo.setExtension( jsonObject.getString( "ext" ) );
                        xxPaymentInfo.setProductId( jsonObject.getString( "prdti" ) );
                        xxPaymentInfo.setProductName( jsonObject.getString( "prdtN" ) );
                        xxPaymentInfo.setProductDesc( jsonObject.getString( "prdtD" ) );
                        xxPaymentInfo.setRoleId( jsonObject.getString( "rli" ) );
                        xxPaymentInfo.setRoleName( jsonObject.getString( "rlN" ) );

                        // The price arrives as a string; for example, "6.00" becomes 6.0f. A
                        // non-numeric string raises NumberFormatException rather than
                        // JSONException.
                        xxPaymentInfo.setPrice(Float.parseFloat(jsonObject.getString("oiM")));
                        Log.i( "xinxin", "class xinAnd method pay , " + xxPaymentInfo.toString() );
                        // The activity passed here comes from XxBaseInfo.gContext rather than
                        // mContext.
                        XxAPI.getInstance().pay(  (Activity) XxBaseInfo.gContext, xxPaymentInfo );
                    }catch (JSONException e){
                        e.printStackTrace();
                        Log.e( "xinxin", "class xinAnd method pay , " + e.toString() );
                    }
                }
            });

        }



    }

    /**
     * 设置游戏链接
     * @param basicUrl 游戏链接
     * @return
     */
    public H5Webview setBasicUrl(String basicUrl)
    {
        mBasicUrl = basicUrl;
        return this;
    }
        /**
         * 加载游戏
         * @param gameUrlStr 游戏参数
         */
    public void loadurl(String gameUrlStr)
    {
        // No separator is inserted. The default mBasicUrl already ends in ?, so parameters a=1&b=2
        // give that base followed directly by a=1&b=2.
        String gameUrl = mBasicUrl + gameUrlStr;
        Log.i("xinxin", "gameUrl is " + gameUrl);
        loadUrl(gameUrl);

    }
    /**
     * 给webview设置 user agent
     */
    private void setUa(){
        String userAgent = getSettings().getUserAgentString();
        String addUA ="";
        try {
            // Appends, for example, " TW_Webview(wzcq)/1.2.5" for versionName 1.2 and versionCode
            // 5. If the package lookup throws, addUA stays empty and the user agent is left
            // unchanged.
            addUA += (" " + "TW_Webview(wzcq)" + "/" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + "." +  mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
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
        // True for any URL that contains alipays: anywhere, not only as its scheme.
        if(url.contains("alipays:"))
            return true;
        Log.i("pay", "alipay return fasle ");
        return false;
    }

    public void onDestroy()
    {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    public void setCallback(WebViewLoadProcess h5WebviewLoadCallback)
    {
        // Only stored. The client reads this field on each page finish, so the callback can be
        // replaced later.
        mH5WebviewLoadCallback = h5WebviewLoadCallback;
    }
}

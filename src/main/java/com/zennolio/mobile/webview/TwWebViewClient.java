/*
 * A platform WebViewClient that reports finished non-blank pages to a WebViewLoadProcess and
 * answers resource requests either from bundled assets or from the shared cache interceptor. Both
 * shouldInterceptRequest overloads follow the same order: read the XINXIN_LOADASSETS flag, try
 * AssetsUtil for the URL when the flag is set, and otherwise fall back to
 * WebViewCacheInterceptorInst. The flag is read again on every request.
 */
package com.zennolio.mobile.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.AssetsUtil;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class TwWebViewClient extends WebViewClient {

    private WebViewLoadProcess mH5WebviewLoadCallback;
    private Context mContext;

    public TwWebViewClient(WebViewLoadProcess webviewLoadCallback,Context context){
        mH5WebviewLoadCallback = webviewLoadCallback;
        mContext = context;
    }


    @Override
    public void onPageFinished(WebView webView, String url) {

        Log.i("xinxin","load finish");

        if (!TextUtils.isEmpty(webView.getUrl()) && !webView.getUrl().equals("about:blank")) {
            //通知加载完成
            Log.i("xinxin", "url isn't blank");
            // Requires the callback given to the constructor to be non-null whenever a non-blank
            // page finishes.
            mH5WebviewLoadCallback.onLoadFinish();
        }

        super.onPageFinished(webView, url);
    }

    /**
     * 覆写shouldInterceptRequest (API < 21)
     *
     * @param view 用于访问文件资源
     * @param url  用于判断是否是需要拦截的请求
     * @return
     */
    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        boolean isLocal = false;

        // A null context, or any exception from the flag lookup, leaves isLocal false, so the
        // request goes to the cache interceptor.
        try {
            if(mContext != null)
            isLocal = XXHttpUtils.getBooleanFromMateData(mContext,"XINXIN_LOADASSETS");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isLocal) {

            InputStream inputStream = AssetsUtil.getInstance().getAssInputStream(url);

            // A null stream means no matching asset was found, and the request falls through to
            // the interceptor.
            if (inputStream != null) {
                return getWebResourceResponse(url, inputStream);
            }
        }

        // Whatever the interceptor returns is handed back. A null lets the WebView fetch the URL
        // itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    /**
     * 覆写shouldInterceptRequest (API >= 21)
     *
     * @param view    用于访问文件资源
     * @param request 用于判断是否是需要拦截的请求
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        boolean isLocal = false;
        try {
            if(mContext != null)
            isLocal = XXHttpUtils.getBooleanFromMateData(mContext,"XINXIN_LOADASSETS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLocal) {
            // The request is turned into a string URL so that the same asset lookup as in the
            // older overload applies.
            final String url = request.getUrl().toString();

            final InputStream inputStream = AssetsUtil.getInstance().getAssInputStream(url);

            if (inputStream != null) {
                return getWebResourceResponse(url, inputStream);
            }
        }

        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);

    }

    /**
     * 将本地资源转换为Response回传给WebView
     *
     * @param url         用于获取MimeType
     * @param inputStream 本地资源输入流
     * @return WebResourceResponse
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse getWebResourceResponse(String url, InputStream inputStream) {

        // The MIME type comes from the URL via MimeTypeMapUtils, and the text encoding is fixed to
        // UTF-8 whatever the asset holds.
        WebResourceResponse response = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", inputStream);
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", "X-Requested-With");
        map.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        // The wildcard origin lets pages from any origin read the asset-backed response.
        map.put("Access-Control-Allow-Origin", "*");
        response.setResponseHeaders(map);
        return response;
    }





}

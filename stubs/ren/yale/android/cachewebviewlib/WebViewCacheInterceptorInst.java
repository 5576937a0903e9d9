/*
 * Replacement for the web cache library ren.yale.android.cachewebviewlib, which no registry serves:
 * the members this app calls, written from its calls, with OkHttp doing the HTTP and the disk cache.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

/**
 * Fetches what the web view asks for through an OkHttp client whose disk cache lies under the
 * cache path. A request it can't or won't answer gets null, and the web view loads it itself.
 */
public class WebViewCacheInterceptorInst {

    private static WebViewCacheInterceptorInst instance;

    private OkHttpClient client;
    private String userAgent;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(new Cache(builder.cachePath, builder.cacheSize));
        if (builder.cacheType == CacheType.FORCE) {
            client.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "max-age=31536000")
                            .build();
                }
            });
        }
        this.client = client.build();
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptRequest(url, Collections.<String, String>emptyMap());
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
    }

    private WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        if (client == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (userAgent != null && !headers.containsKey("User-Agent")) {
            request.header("User-Agent", userAgent);
        }
        try {
            Response response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8",
                    response.body().byteStream());
        } catch (IOException e) {
            return null;
        }
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Later requests go with this user agent.
     */
    public void loadUrl(String url, String userAgent) {
        this.userAgent = userAgent;
    }
}

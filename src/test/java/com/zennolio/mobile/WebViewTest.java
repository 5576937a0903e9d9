/*
 * Exercises the web views the game uses. For the cache web view it checks request interception,
 * asset answers and settings; for the X5-based H5Webview it checks page loading, SSL handling and
 * the JavaScript bridge. It also covers the metadata flags that pick a web view and the X5 core
 * checks. A loopback HTTP server plays the game's origin so cache hits can be counted. Tests read
 * and change shared state such as the package's metadata bundle and the external files directory.
 */
package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.bridge.Tsdk;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.zennolio.mobile.activity.XinxinH5GameActivity;
import com.zennolio.mobile.handler.WebviewSelectHandler;
import com.zennolio.mobile.webview.H5CacheWebview;
import com.zennolio.mobile.webview.H5Webview;
import com.zennolio.mobile.webview.WebViewCacheUtils;
import com.zennolio.mobile.webview.X5Handler;
import com.zennolio.xinxinh5demo.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WebViewTest extends AppTestBase {

    /**
     * Reads the whole body as UTF-8 and closes the stream, so each interception answer can be read
     * only once.
     */
    private static String read(WebResourceResponse response) throws Exception {
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cacheWebviewAnswersAssetsAndCachesTheRest() throws Exception {
        XinxinH5GameActivity game = game().get();
        WebView view = webView(game);
        // The client is the one the game screen installed; calling shouldInterceptRequest on it
        // directly runs the app's interception without loading a page.
        WebViewClient client = shadowOf(view).getWebViewClient();

        String asset = "https://game.example/h5InGame/static/boot.js";
        // Polls until the asset URL gets a non-null answer, then checks that the body matches the
        // app's bundled file content.
        waitFor(() -> client.shouldInterceptRequest(view, asset) != null);
        assertEquals("window.xinxinAssets = true;\n", read(client.shouldInterceptRequest(view, asset)));

        AtomicInteger hits = new AtomicInteger();
        // Port 0 takes a free port on loopback; the handler counts every request that reaches it.
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/game.js", exchange -> {
            hits.incrementAndGet();
            byte[] body = "var game = 1;".getBytes(StandardCharsets.UTF_8);
            // max-age=600 lets OkHttp's disk cache keep the answer, so the second request below
            // can be served without the server.
            exchange.getResponseHeaders().set("Cache-Control", "max-age=600");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        origin.start();
        try {
            String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/game.js";
            assertEquals("var game = 1;", read(client.shouldInterceptRequest(view, url)));
            assertEquals("var game = 1;", read(client.shouldInterceptRequest(view, url)));
            // One hit for two requests shows the second came from the cache, and the gameCache
            // directory under external files must now hold entries.
            assertEquals(1, hits.get());
            assertTrue(new File(app.getExternalFilesDir(null), "gameCache").list().length > 0);
        } finally {
            origin.stop(0);
        }

        // a blank page does not count as the game loaded
        ((H5CacheWebview) webView(game)).loadBlank();
        // Finishing a blank page must leave the ready page showing, as it was before the game
        // loaded.
        finishPage(game);
        assertEquals(View.VISIBLE, game.findViewById(R.id.tw_homepage_readypage).getVisibility());

        // file pages get no reach into other files or origins
        new WebViewCacheUtils().initSettings(view);
        // Settings applied by initSettings must deny file pages access to other files and to other
        // origins.
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void x5WebviewLoadsPaysAndSwitchesUser() throws Exception {
        // The pay and switch-user calls below run against a logged-in game screen.
        XinxinH5GameActivity game = loggedIn();
        H5Webview x5 = new H5Webview(game);
        boolean[] finished = {false};
        x5.setCallback(() -> finished[0] = true);
        // The wrapper's view is a system WebView here, so its shadow records loads and JavaScript
        // interfaces.
        WebView system = (WebView) x5.getView();

        x5.loadurl("uid=1");
        assertEquals("https://game.example/h5InGame/?uid=1", shadowOf(system).getLastLoadedUrl());
        x5.getWebViewClient().onPageFinished(x5, "https://game.example/h5InGame/?uid=1");
        // The page-finished event must reach the callback set above.
        assertTrue(finished[0]);

        boolean[] cancelled = {false};
        x5.getWebViewClient().onReceivedSslError(x5, new SslErrorHandler() {
            @Override
            public void proceed() {
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // An SSL error must be cancelled; proceed is a no-op in this handler, so only cancel can
        // set the flag.
        assertTrue(cancelled[0]);

        // The game's page reaches the bridge through the interface named "xinAnd".
        H5Webview.WebJs js = (H5Webview.WebJs) shadowOf(system).getJavascriptInterface("xinAnd");
        // The pay JSON uses the bridge's short keys. YSDKApi's recharge answers payState 2 unless
        // setRechargePaid(true) was called, so the test expects the failure toast and polls until
        // it appears.
        js.pay("{srvri:'s1',srvrN:'一区',ext:'',prdti:'p6',prdtN:'6元宝',prdtD:'',rli:'r',rlN:'n',oiM:'6'}");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        js.switchUser();
        // Idling with no delay lets work queued by switchUser run before the login check.
        idleFor(0);
        assertFalse(Tsdk.getInstance().isLogined());
    }

    @Test
    public void webviewSelectionFollowsTheFlags() {
        // The package's metadata bundle is changed in place, so each WebviewSelectHandler call
        // below sees the flags set so far.
        Bundle flags = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // With none of the flags set, both the X5-and-cache check and the normal check answer
        // true.
        assertTrue(WebviewSelectHandler.isX5andCacheWebview(app));
        assertTrue(WebviewSelectHandler.isNormalWebview(app));

        flags.putBoolean("H5GAME_ISX5WEBVIEW", true);
        assertTrue(WebviewSelectHandler.isX5Webview(app));
        assertTrue(WebviewSelectHandler.isNormalWebview(app));
        // With the cache flag also on, the normal check answers false.
        flags.putBoolean("H5GAME_ISCACHEWEBVIEW", true);
        assertTrue(WebviewSelectHandler.isCacheWebview(app));
        assertFalse(WebviewSelectHandler.isNormalWebview(app));

        // with the X5-and-cache flag off the game screen still gets its only layout
        flags.putBoolean("H5GAME_ISX5ANDCACHEWEBVIEW", false);
        assertTrue(webView(game().get()) instanceof H5CacheWebview);
    }

    @Test
    public void x5ChecksReportNoX5Core() {
        // Checking a freshly built X5 web view must log, under "xinxin", a message ending in the
        // handler's init-failure text.
        X5Handler.checkIX5WebViewLoadedSuccess(new com.tencent.smtt.sdk.WebView(game().get()));
        boolean inited = X5Handler.checkIsTbsCoreInited();
        // The handler's answer must match QbSdk's own.
        assertEquals(QbSdk.isTbsCoreInited(), inited);
        assertTrue(ShadowLog.getLogsForTag("xinxin").stream().anyMatch(log -> log.msg.endsWith("x5内核初始化失败")));
        // The expected prefix is the handler's exact log text, doubled parentheses included; with
        // inited false it reads "QbSdk.isTbsCoreInited()() = false= false".
        String answer = "QbSdk.isTbsCoreInited()() = " + inited + "= " + inited;
        assertTrue(ShadowLog.getLogsForTag("xinxin").stream().anyMatch(log -> log.msg.startsWith(answer)));
    }
}

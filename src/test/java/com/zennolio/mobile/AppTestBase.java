package com.zennolio.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sdk.bridge.ChooseLoginTypeActivity;
import com.sdk.bridge.Tsdk;
import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.mobile.activity.XinxinH5GameActivity;
import com.zennolio.mobile.webview.js.WebJs;
import com.zennolio.xinxinh5demo.R;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in at the app's settings, clears the singletons between tests, and
 * plays the host's part: permissions, clicks, time, page loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static SdkServer server;

    protected Application app;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new SdkServer(URI.create(XXHttpUtils.getStringFromMateData(app, "XINXIN_SERVER_URL")).getPort(),
                    XXHttpUtils.getStringFromMateData(app, "XINXIN_APPKEY"));
        }
        ReflectionHelpers.setStaticField(Tsdk.class, "mInstance", null);
        ReflectionHelpers.setStaticField(XXSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(XxAPI.class, "instance", null);
        YSDKApi.logout();
        YSDKApi.setRechargePaid(false);
        ShadowLog.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the main looper's clock run on by ms. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, without moving its clock, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static ActivityController<XinxinH5GameActivity> game() {
        return Robolectric.buildActivity(XinxinH5GameActivity.class).setup();
    }

    protected static WebView webView(Activity game) {
        return game.findViewById(R.id.tw_game_webview);
    }

    protected static WebJs js(Activity game) {
        return (WebJs) shadowOf(webView(game)).getJavascriptInterface("xinAnd");
    }

    /** The screen the activity started last, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the chooser and taps the button with the id. */
    protected static void choose(int buttonId) {
        Robolectric.buildActivity(ChooseLoginTypeActivity.class).setup().get().findViewById(buttonId).performClick();
    }

    /** Lets the web view finish loading the game page, as the host would. */
    protected static void finishPage(Activity game) {
        WebView view = webView(game);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** The game screen, logged in through the chooser with QQ and showing the game page. */
    protected static XinxinH5GameActivity loggedIn() throws InterruptedException {
        XinxinH5GameActivity game = game().get();
        idleFor(1000);
        assertTrue(ChooseLoginTypeActivity.class.getName().equals(started(game)));
        return logIn(game);
    }

    /** Chooses QQ and lets the game page load. */
    protected static XinxinH5GameActivity logIn(XinxinH5GameActivity game) throws InterruptedException {
        choose(com.zennolio.ysdk.R.id.tw_imgbtn_qq);
        waitFor(() -> shadowOf(webView(game)).getLastLoadedUrl() != null);
        finishPage(game);
        return game;
    }
}

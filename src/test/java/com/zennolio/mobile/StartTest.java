/*
 * Drives the launcher and game activities under Robolectric and checks what reaches YSDKApi,
 * reading the calls back from the log tag YSDKApi writes to. Each test builds its activities
 * through the base class helpers. Static state can outlive a test, so one test resets the web
 * cache singleton itself. The launcher must start the game screen after a delay and finish. The
 * game screen must hold SDK init until the permission result arrives, then open the login screen.
 */
package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.sdk.bridge.ChooseLoginTypeActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.mobile.activity.XinxinH5GameActivity;
import com.zennolio.mobile.activity.XinxinH5InitActivity;
import com.zennolio.xinxinh5demo.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class StartTest extends AppTestBase {

    /**
     * Messages logged under "YSDK", oldest first. YSDKApi logs each lifecycle method's name there,
     * so this list is the order in which the activities called it.
     */
    private static List<String> ysdkCalls() {
        return ShadowLog.getLogsForTag("YSDK").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherHooksYsdkAndOpensGameScreen() throws Exception {
        // The singleton is static and can survive earlier tests; clearing it lets the wait below
        // see the launcher's own init rather than a leftover instance.
        ReflectionHelpers.setStaticField(WebViewCacheInterceptorInst.class, "instance", null);
        ActivityController<XinxinH5InitActivity> launcher = Robolectric.buildActivity(XinxinH5InitActivity.class).setup();
        launcher.newIntent(new Intent());
        // handleIntent appears twice: once during creation and once from newIntent, with onResume
        // between them.
        assertEquals(List.of("onCreate", "handleIntent", "onResume", "handleIntent"), ysdkCalls());

        // X5's init callback sets up the web cache
        waitFor(() -> WebViewCacheInterceptorInst.getInstance() != null
                && ReflectionHelpers.getField(WebViewCacheInterceptorInst.getInstance(), "client") != null);
        // The wait above hinges on the client field: getInstance() builds an instance on demand,
        // so its non-null check passes at once, while client is set only by init. The 1500 ms idle
        // then lets the launcher's delayed start of the game screen run.
        idleFor(1500);
        assertEquals(XinxinH5GameActivity.class.getName(), started(launcher.get()));
        // The launcher must finish itself once it has started the game screen.
        assertTrue(launcher.get().isFinishing());

        // new-intent forwarding is off for the game screen
        ShadowLog.clear();
        game().newIntent(new Intent());
        // The log was cleared just before, so any handleIntent here would come from the game
        // screen alone.
        assertFalse(ysdkCalls().contains("handleIntent"));
    }

    @Test
    public void gameScreenWaitsForPermissionThenInitsAndLogsIn() {
        // Denying the phone-state permission makes the game screen ask for permissions instead of
        // starting the SDK at once.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        XinxinH5GameActivity game = game().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Request code 1 is the code the result below carries back; until that result, XXSDK
        // having no context shows init is waiting.
        assertEquals(1, shadowOf(game).getLastRequestedPermission().requestCode);
        assertNull(XXSDK.getInstance().getContext());

        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        // A single GRANTED entry answers the request. The SDK takes the game activity as its
        // context before this call returns, while the login screen only starts after the clock
        // moves 1000 ms.
        game.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(game, XXSDK.getInstance().getContext());
        idleFor(1000);
        assertEquals(ChooseLoginTypeActivity.class.getName(), started(game));
    }

    @Test
    public void lifecycleReachesYsdk() {
        ActivityController<XinxinH5GameActivity> game = game();
        ShadowLog.clear();
        game.newIntent(new Intent());
        // The result values are arbitrary; the test only needs the call forwarded.
        shadowOf(game.get()).callOnActivityResult(1, 0, null);
        // The controller drives pause, stop, restart and destroy in that order, and each must
        // reach YSDK in the same order after the forwarded intent and result.
        game.pause().stop().restart().destroy();
        assertEquals(List.of("handleIntent", "onActivityResult", "onPause", "onStop", "onRestart", "onDestroy"),
                ysdkCalls());
    }

    @Test
    public void orientationChangeSwapsBackgrounds() {
        ActivityController<XinxinH5GameActivity> game = game();
        // Setting qualifiers changes the app's resources; configurationChange then hands the
        // activity a copy of that configuration, as a rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(R.drawable.h5background_land,
                shadowOf(game.get().findViewById(R.id.tw_homepage_readypage).getBackground()).getCreatedFromResId());
        // In landscape both the ready page and the web view must use the landscape background.
        assertEquals(R.drawable.h5background_land, shadowOf(webView(game.get()).getBackground()).getCreatedFromResId());

        RuntimeEnvironment.setQualifiers("+port");
        // Back in portrait only the ready page's background is checked.
        game.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(R.drawable.h5background,
                shadowOf(game.get().findViewById(R.id.tw_homepage_readypage).getBackground()).getCreatedFromResId());
    }

    @Test
    public void screenCapturerDrawsTheDecorView() {
        XinxinH5GameActivity game = game().get();
        // YSDKApi keeps the capturer in a private static field with no getter, so it is read by
        // reflection; the game screen must have registered it during setup.
        IScreenImageCapturer capturer = ReflectionHelpers.getStaticField(YSDKApi.class, "screenCapturer");
        Bitmap image = capturer.caputureImage();
        assertNotNull(image);
        // The image must span the decor view's width.
        assertEquals(game.getWindow().getDecorView().getWidth(), image.getWidth());
    }
}

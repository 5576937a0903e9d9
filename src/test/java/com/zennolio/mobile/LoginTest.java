/*
 * Drives login through the game activity under Robolectric: the QQ chooser path, reuse of a
 * recorded login, the ready-page tap, failure dialogs, user switching and YSDK wakeup flags. Each
 * test starts from AppTestBase's reset, which clears the SDK singletons and grants the phone-state
 * permission, and the tests talk to the local SDK server it runs. Which steps ran is read from
 * ShadowLog tags and from the screen the activity started last.
 */
package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.View;

import com.sdk.bridge.ChooseLoginTypeActivity;
import com.sdk.bridge.Tsdk;
import com.sdk.bridge.YSDKCallback;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.mobile.activity.XinxinH5GameActivity;
import com.zennolio.xinxinh5demo.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTestBase {

    /**
     * The class name that started() is compared with to tell whether the chooser was opened.
     */
    private static final String CHOOSER = ChooseLoginTypeActivity.class.getName();

    /**
     * After a QQ login through the chooser, the game URL must carry the verified uid and session
     * token. Each is followed by '&', so a longer value cannot match by prefix. The URL must also
     * carry the fixed agent and site ids. Then the ready page is gone and the web view is visible.
     */
    @Test
    public void chooserLoginVerifiesAndShowsGame() throws Exception {
        XinxinH5GameActivity game = loggedIn();

        String url = shadowOf(webView(game)).getLastLoadedUrl();
        assertTrue(url, url.contains("uid=" + XXSDK.getInstance().getUser().getUserID() + "&"));
        assertTrue(url, url.contains("sessionid=" + XXSDK.getInstance().getUser().getToken() + "&"));
        assertTrue(url, url.contains("agent_id=1200&site_id=7001"));
        assertTrue(Tsdk.getInstance().isLogined());
        assertEquals(View.GONE, game.findViewById(R.id.tw_homepage_readypage).getVisibility());
        assertEquals(View.VISIBLE, webView(game).getVisibility());
    }

    /**
     * A first login leaves a record behind. With only Tsdk's singleton cleared, a new game
     * activity logs in from that record without opening the chooser, and keeps the same user id.
     */
    @Test
    public void usableRecordLogsInWithoutChooser() throws Exception {
        // Runs the first login before reading the user id to compare against later.
        String uid = loggedIn() == null ? null : XXSDK.getInstance().getUser().getUserID();
        // XXSDK and whatever the first login stored stay in place for the second activity.
        ReflectionHelpers.setStaticField(Tsdk.class, "mInstance", null);

        XinxinH5GameActivity game = game().get();
        // The one-second idle matches the wait loggedIn uses before it expects the chooser.
        idleFor(1000);
        waitFor(() -> shadowOf(webView(game)).getLastLoadedUrl() != null);

        // No started screen at all means the chooser was skipped.
        assertNull(started(game));
        assertEquals(uid, XXSDK.getInstance().getUser().getUserID());
    }

    /**
     * Before login, a tap on the ready page opens the chooser. After login, the same tap must not
     * log "f login sdk" under the xinxin tag.
     */
    @Test
    public void readyPageTapLogsInOnlyBeforeLogin() throws Exception {
        XinxinH5GameActivity game = game().get();
        game.findViewById(R.id.tw_homepage_readypage).performClick();
        assertEquals(CHOOSER, started(game));

        logIn(game);
        // Cleared so that only the logs from the second tap are checked.
        ShadowLog.clear();
        game.findViewById(R.id.tw_homepage_readypage).performClick();
        assertTrue(ShadowLog.getLogsForTag("xinxin").stream().noneMatch(log -> log.msg.equals("f login sdk")));
    }

    @Test
    public void loginFailuresShowTheRetryDialog() throws Exception {
        XinxinH5GameActivity game = game().get();
        idleFor(1000);
        // Reads and discards the chooser start from the delayed launch, so later started() calls
        // see only new screens.
        started(game);

        // WX not installed: a toast and nothing else
        choose(com.zennolio.ysdk.R.id.tw_imgbtn_wx);
        // Robolectric has no WeChat package yet, so the WX button only shows this toast. The
        // platform stays None and no dialog appears.
        assertEquals("您的手机没有安装微信,请先安装微信。", ShadowToast.getTextOfLatestToast());
        assertEquals(ePlatform.None, Tsdk.getPlatform());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a YSDK failure flag: code 5, the dialog, whose confirm logs in again
        UserLoginRet failed = new UserLoginRet();
        failed.flag = 1002;
        new YSDKCallback().OnLoginNotify(failed);
        // The dialog shows only after the main looper runs its due tasks.
        idleFor(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点击确定重新登陆", shadowOf(dialog).getMessage());
        // Confirming must dismiss the dialog and start the chooser again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(CHOOSER, started(game));
        assertFalse(dialog.isShowing());

        // the SDK server refuses a login without an openid
        ShadowAlertDialog.reset();
        // An empty UserLoginRet carries no openid, so the server verification refuses it.
        Tsdk.getInstance().letUserLogin(new UserLoginRet());
        // waitFor is used rather than idleFor because the server's reply takes real time while the
        // looper is idled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(Tsdk.getInstance().isLogined());

        // the other platform recorded: code 5
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // With a package under WeChat's name installed, the WX button can now log in.
        shadowOf(app.getPackageManager()).installPackage(wx);
        choose(com.zennolio.ysdk.R.id.tw_imgbtn_wx);
        waitFor(() -> Tsdk.getInstance().isLogined());
        // Cleared so that any YSDK call from the repeated login would show up.
        ShadowLog.clear();
        Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_WX);
        // Logging in again on the platform already recorded sends nothing to YSDK.
        assertTrue(ShadowLog.getLogsForTag("YSDK").isEmpty());
        ShadowAlertDialog.reset();
        // Asking for QQ while WX is recorded gives the retry dialog, and the recorded platform
        // stays WX.
        Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_QQ);
        idleFor(0);
        assertEquals("点击确定重新登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(ePlatform.WX, Tsdk.getPlatform());
    }

    /**
     * switchUser from the page blanks and hides the web view, shows the ready page, and clears
     * both the platform and the login. The chooser starts one second later.
     */
    @Test
    public void switchUserLogsOutAndLogsInAgain() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        js(game).switchUser();
        idleFor(0);

        assertEquals("about:blank", shadowOf(webView(game)).getLastLoadedUrl());
        assertEquals(View.GONE, webView(game).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tw_homepage_readypage).getVisibility());
        assertEquals(ePlatform.None, Tsdk.getPlatform());
        assertFalse(Tsdk.getInstance().isLogined());
        // The chooser start is delayed, so it is checked only after a second has passed.
        idleFor(1000);
        assertEquals(CHOOSER, started(game));

        // not logged in: nothing
        webView(game).loadUrl("https://game.example/");
        // A known URL is loaded first, so any blank reload by this second switchUser would replace
        // it. Logged out, the URL must stay.
        js(game).switchUser();
        idleFor(0);
        assertEquals("https://game.example/", shadowOf(webView(game)).getLastLoadedUrl());
    }

    @Test
    public void wakeupFlags() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        YSDKCallback callback = new YSDKCallback();
        WakeupRet wakeup = new WakeupRet();

        // Flag 3303 shows a dialog titled 异账号提示. Its neutral button blanks the game page once the
        // looper runs.
        wakeup.flag = 3303;
        callback.OnWakeupNotify(wakeup);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idleFor(0);
        assertEquals("about:blank", shadowOf(webView(game)).getLastLoadedUrl());

        // Flag 3301 and an unlisted flag each do exactly one thing: a single "logout" line under
        // the YSDK tag.
        for (int flag : new int[] {3301, 1234}) {
            // Cleared each round, so each flag's log is checked on its own.
            ShadowLog.clear();
            wakeup.flag = flag;
            callback.OnWakeupNotify(wakeup);
            assertEquals(List.of("logout"), ShadowLog.getLogsForTag("YSDK").stream().map(log -> log.msg).collect(Collectors.toList()));
        }
    }
}

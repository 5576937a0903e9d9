/*
 * Calls the page's JavaScript bridge methods on a logged-in game activity and checks what comes
 * back. Callbacks arrive as javascript: URLs loaded into the web view, payments end in a toast, a
 * role report lands in the server's role list, and the back key raises an exit dialog. Work queued
 * on the main looper is run with idleFor(0), and replies that take real time are awaited with
 * waitFor.
 */
package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sdk.bridge.Tsdk;
import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.mobile.activity.XinxinH5GameActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PageJsTest extends AppTestBase {

    /**
     * Payment JSON using the page's short keys and unquoted names, which org.json accepts. s9
     * reappears as the recharge zone in the YSDK log.
     */
    private static final String PAY = "{srvri:'s9',srvrN:'九区',ext:'x',prdti:'p60',prdtN:'60元宝',prdtD:'d',"
            + "rli:'r1',rlN:'阿九',oiM:'6'}";

    /**
     * getLoginToken answers by loading javascript:name('token'), with the callback name the page
     * passed in.
     */
    @Test
    public void loginTokenGoesToTheCallback() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        js(game).getLoginToken("onToken");
        // The answering load is queued on the main looper, and idleFor(0) runs it.
        idleFor(0);
        assertEquals("javascript:onToken('" + XXSDK.getInstance().getUser().getToken() + "')",
                shadowOf(webView(game)).getLastLoadedUrl());
    }

    @Test
    public void deviceInfoGoesToTheCallback() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        // An LTE data network must be reported as 4g in the mnos field.
        shadowOf(game.getSystemService(TelephonyManager.class)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        js(game).getDeviceInfo("onDevice");
        idleFor(0);
        String url = shadowOf(webView(game)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onDevice('") && url.endsWith("')"));
        // Strips the leading javascript:onDevice(' and the trailing ') to leave the JSON object.
        JSONObject info = new JSONObject(url.substring("javascript:onDevice('".length(), url.length() - 2));
        assertEquals("4g", info.getString("mnos"));
        // The uuid must be the install's stored device id, which repeated calls to getDeviceParams
        // return unchanged.
        assertEquals(Util.getDeviceParams(app), info.getString("uuid"));
        assertTrue(info.has("devicebrand") && info.has("model") && info.has("systemversion"));
    }

    /**
     * By default YSDK reports a recharge as unpaid: the recharge is still logged, and the toast
     * says 支付失败. After setRechargePaid(true) the toast says 支付成功. An unset charge URL or bad JSON
     * still stops the payment.
     */
    @Test
    public void payChargesOnlyWhenYsdkPays() throws Exception {
        XinxinH5GameActivity game = loggedIn();

        js(game).pay(PAY);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("YSDK").stream().anyMatch(log -> log.msg.equals("recharge zone s9 value 60 (fixed)")));

        ShadowToast.reset();
        YSDKApi.setRechargePaid(true);
        js(game).pay(PAY);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // YSDK paid but the charge URL is not set: the pay fails
        ShadowToast.reset();
        // Set on the live Tsdk instance while YSDK still reports payment.
        ReflectionHelpers.setField(Tsdk.getInstance(), "payUrl", "");
        js(game).pay(PAY);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // bad pay JSON is logged, nothing is paid
        ShadowToast.reset();
        // Missing keys make the JSON read throw. The bridge logs the JSONException under xinxin
        // together with its class and method names.
        js(game).pay("{srvri:'s9'}");
        idleFor(0);
        assertTrue(ShadowLog.getLogsForTag("xinxin").stream()
                .anyMatch(log -> log.msg.startsWith("class xinAnd method pay , org.json.JSONException")));
        // No toast at all means the bad request never reached a pay result.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * A role report from the page must reach the server with its name, level and server id.
     */
    @Test
    public void roleReportReachesTheServer() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        // Emptied first, so the first entry is this report.
        server.getRoles().clear();
        js(game).reportUserInfo("{dataType:'3',serverID:'s9',serverName:'九区',userId:'u1',roleID:'r1',"
                + "roleName:'阿九',roleLevel:'12',moneyNum:'30'}");
        idleFor(0);
        // The report goes over the network, so the test waits in real time for the server to
        // record it.
        waitFor(() -> !server.getRoles().isEmpty());
        Map<String, String> role = server.getRoles().get(0);
        assertEquals("阿九", role.get("roleName"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("s9", role.get("serverID"));
    }

    /**
     * The back key is consumed and shows the exit dialog first. The positive button only closes
     * the dialog and leaves the game running, while the neutral button is labelled 退出游戏.
     */
    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        XinxinH5GameActivity game = loggedIn();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏?", shadowOf(dialog).getTitle());
        assertEquals("退出游戏", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}

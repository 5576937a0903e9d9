/*
 * Checks SDK rules without the game activity: how result codes reach XxSDKCallBack, how YSDK login
 * and pay flags are handled, a failed verification request, the charge signature, which methods
 * are supported, the first-open flag, and BaseService's status checks and UDID encryption. Each
 * callback is written into a list in order, so a whole sequence is compared in one assertion.
 */
package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.bridge.Tsdk;
import com.sdk.bridge.YSDKCallback;
import com.sdk.bridge.util;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.utils.XXEncryptUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.context.XxApplicationContext;
import com.zennolio.gamesdk.net.exception.NetworkException;
import com.zennolio.gamesdk.net.exception.TimeoutException;
import com.zennolio.gamesdk.net.net.HttpCallResult;
import com.zennolio.gamesdk.net.service.BaseService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class RulesTest extends AppTestBase {

    /**
     * Each callback call becomes its method name plus its argument, for example "pay11" or
     * "loginfalse".
     */
    private final List<String> results = new ArrayList<>();

    /** The SDK initialised on a plain activity, its results written down. */
    private Activity initSdk() {
        // A plain activity is enough, since these rules need no game screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XXSDK.getInstance().init(activity, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                results.add("init" + code);
            }

            @Override
            public void onLoginResult(XxUser xxUser, boolean isSuc) {
                results.add("login" + isSuc);
            }

            @Override
            public void onLogoutResult(int code) {
                results.add("logout" + code);
            }

            @Override
            public void onPayResult(int code) {
                results.add("pay" + code);
            }

            @Override
            public void onExitResult(boolean isSDKExit) {
                results.add("exit");
            }
        });
        return activity;
    }

    private static boolean ysdkLoggedOut() {
        return ShadowLog.getLogsForTag("YSDK").stream().anyMatch(log -> log.msg.equals("logout"));
    }

    @Test
    public void resultCodesReachTheGame() {
        initSdk();
        // Traced against the expected list: 5 gives a failed login, 8 a logout, 10, 11 and 33 each
        // a pay result, 34 nothing at all, and 2 the exit. The leading init1 comes from init
        // itself.
        for (int code : new int[] {5, 8, 10, 11, 33, 34, 2}) {
            XXSDK.getInstance().onResult(code, "");
        }
        assertEquals(List.of("init1", "loginfalse", "logout8", "pay10", "pay11", "pay33", "exit"), results);
    }

    @Test
    public void ysdkLoginFlags() {
        initSdk();
        YSDKCallback callback = new YSDKCallback();
        UserLoginRet ret = new UserLoginRet();

        ret.flag = 0;
        callback.OnLoginNotify(ret);
        // Flag 0 stores the result in Tsdk and reports nothing to the game.
        assertEquals(ret, Tsdk.getInstance().getmRet());
        assertEquals(List.of("init1"), results);

        Tsdk.getInstance().loginSDK();
        ShadowLog.clear();
        ret.flag = 2000;
        callback.OnLoginNotify(ret);
        // After loginSDK, flag 2000 toasts, reports a failed login and logs YSDK out.
        assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("init1", "loginfalse"), results);
        assertTrue(ysdkLoggedOut());

        ShadowLog.clear();
        ret.flag = 9999;
        callback.OnLoginNotify(ret);
        // An unlisted flag adds no callback but still logs YSDK out.
        assertEquals(2, results.size());
        assertTrue(ysdkLoggedOut());
    }

    @Test
    public void ysdkPayNotices() {
        initSdk();
        YSDKCallback callback = new YSDKCallback();
        // Each row is ret, flag and payState in that order.
        int[][] notices = {{0, 0, 1}, {0, 0, 2}, {1, 4001, 0}, {1, 3100, 0}, {1, 4002, 0}, {1, 1234, 0}, {0, 0, 0}};
        for (int[] notice : notices) {
            PayRet ret = new PayRet();
            ret.ret = notice[0];
            ret.flag = notice[1];
            ret.payState = notice[2];
            callback.OnPayNotify(ret);
        }
        // Seven notices give four callbacks: three pay11 and one logout8, with the logout coming
        // after the first pay11.
        assertEquals(List.of("init1", "pay11", "logout8", "pay11", "pay11"), results);
    }

    @Test
    public void failedVerificationRequestReportsLoginFailed() throws Exception {
        initSdk();
        // stopServer also clears the shared field, so the next test's resetApp starts a new
        // server.
        stopServer();
        // With no server listening, the verification request fails, and the game must hear a
        // failed login while Tsdk stays logged out.
        XXSDK.getInstance().onLoginResult("{\"openid\":\"o1\"}");
        waitFor(() -> results.contains("loginfalse"));
        assertFalse(Tsdk.getInstance().isLogined());
    }

    @Test
    public void chargeSignHashesSortedParamsThenAppKey() {
        initSdk();
        // Inserted out of order, so only sorting by key can give a, b, c.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        String sign = ReflectionHelpers.callStaticMethod(Tsdk.class, "generateSign", ClassParameter.from(Map.class, params));
        // Each pair becomes key=value, with null written as empty, and the app key is appended
        // before the MD5. Here that gives md5 of a=1b=2c= followed by the key.
        assertEquals(XXEncryptUtils.md5("a=1b=2c=" + XXSDK.getInstance().getAppKey()), sign);
    }

    /**
     * login, logout and exit are supported, while pay is not. "log" also fails, so a bare prefix
     * of a listed name does not count as supported.
     */
    @Test
    public void supportedMethodsComeFromTheControlTypeList() {
        initSdk();
        for (String method : new String[] {"login", "logout", "exit"}) {
            assertTrue(method, XXSDK.getInstance().getUserAdapter().isSupportMethod(method));
        }
        assertFalse(XXSDK.getInstance().getUserAdapter().isSupportMethod("pay"));
        assertFalse(XXSDK.getInstance().getUserAdapter().isSupportMethod("log"));
    }

    /**
     * Reads true before anything is stored, then false once it is set.
     */
    @Test
    public void firstOpenFlagIsTrueUntilSet() {
        assertTrue(util.getBooleanSharedPreferences(app));
        util.setBooleanSharedPreferences(app, false);
        assertFalse(util.getBooleanSharedPreferences(app));
    }

    @Test
    public void baseServiceStatusesAndUdid() throws Exception {
        // The instance initializer of an anonymous subclass runs the status checks when the object
        // is built.
        new BaseService() {
            {
                HttpCallResult ok = new HttpCallResult();
                ok.state = 200;
                // 200 must pass without throwing.
                transformsException(ok);
                HttpCallResult timeout = new HttpCallResult();
                timeout.state = 408;
                assertThrows(TimeoutException.class, () -> transformsException(timeout));
                HttpCallResult error = new HttpCallResult();
                error.state = 502;
                error.result = "bad gateway";
                // The message joins a fixed text, the status and the body, for example 502 with
                // "bad gateway".
                assertEquals("服务器异常::502|result:bad gateway",
                        assertThrows(NetworkException.class, () -> transformsException(error)).getMessage());
            }
        };

        XxApplicationContext context = XxApplicationContext.shareContext();
        // A missing private key and a blank UDID each throw IllegalArgumentException.
        context.privateKey = null;
        context.UDID = "udid-1";
        assertThrows(IllegalArgumentException.class, BaseService::encryptUDID);
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        context.privateKey = keys.getPrivate();
        context.UDID = " ";
        assertThrows(IllegalArgumentException.class, BaseService::encryptUDID);

        context.UDID = "udid-1";
        // The UDID is encrypted with the private key, so the public key undoes it, and decoding
        // the Base64 output must give udid-1 back.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPublic());
        assertEquals("udid-1", new String(cipher.doFinal(Base64.getDecoder().decode(BaseService.encryptUDID()))));
    }
}

/*
 * Collects the server endpoint addresses used by the SDK's networking, most built by appending a
 * path to one of three base hosts, plus two helpers for code that extends HttpUtility.
 * transformsException turns any HTTP result whose status is not 200 into an exception. encryptUDID
 * reads the shared XxApplicationContext, so its privateKey and a non-blank UDID must be set before
 * it is called.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.context.XxApplicationContext;
import com.zennolio.gamesdk.net.exception.NetworkException;
import com.zennolio.gamesdk.net.exception.TimeoutException;
import com.zennolio.gamesdk.net.net.HttpCallResult;
import com.zennolio.gamesdk.net.net.HttpUtility;
import com.zennolio.gamesdk.net.utilss.Base64;
import com.zennolio.gamesdk.net.utilss.RuntimeContext;
import com.zennolio.gamesdk.net.utilss.StringHelper;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {
    public static final String www = "https://portal.gamesdk.example";
    public static final String pay = "https://billing.paysvc.example";

    public static final String api = "https://api.paysvc.example";

    /**
     * Addresses built on www are plain string joins, so BASE_URL resolves to the portal host
     * followed by /mpsw/index.php.
     */
    public static final String BASE_URL = www + "/mpsw/index.php";
    public static final String DATAS_URL = www + "/api/mobile/sdk_passport.php";
    public static final String BASE_LOGIN_VERIFY = www + "/mpsw/auth.php";
    public static final String BASE_UP_GAME = "https://stats.gamesdk.example/face/andUserInfo.php";
    public static final String ACTIVATE_REPORT = "https://stats.gamesdk.example/face/tj.php";

    public static final String LOG_URL =www + "/mpsw/log.php";
    /**
     * BASE_PLAY_QUERY, BASE_PLAY_ORDER and BASE_PLAY all resolve to the same pm.php address and
     * differ only in name.
     */
    public static final String BASE_PLAY_QUERY = www + "/mpsw/pm.php";

    public static final String BASE_PLAY_ORDER = www + "/mpsw/pm.php";

    public static final String BASE_PLAY = www + "/mpsw/pm.php";

    public static final String BASE_PLAYSWITCH = www + "/mpsw/p_change.php";

    public static final String BASE_PLATFORMSTATE = www +"/mpsw/lyZt.php";

    public static final String SY_TOUTIAO_GET_ORDER="https://ads.paysvc.example/api/sy_toutiao_get_order.php";
    public static final String BASE_PAY_URL = pay+"/api/h5/sdk.php";
    protected static final String PAY_WFT_WAY=api+"/p_change.php";

    public static final String ERRORLOG_URL =www+"/mpsw/sdkErrorLog.php";
    public static final String SDK_ERRORLOG_URL =www+"/mpsw/sdkErrorLog.php";
    /**
     * INGAME and USER_AGREEMENTURL are not final, so any code can reassign them at runtime.
     */
    public static String INGAME=www+"/h5InGame/?";

    public static String USER_AGREEMENTURL="https://static.gamesdk.example/html/user_agreement.html";

    /**
     * A format template with a single %s placeholder, meant to be filled with String.format.
     */
    public static final String KEY="KEY_PART_ONE#%s#KEY_PART_TWO";


    // 网络错误(状态不为200为服务器错误):
    protected void transformsException(HttpCallResult r) throws Exception {
        // Only status 200 passes: 408 becomes TimeoutException, and any other status, such as 500,
        // becomes NetworkException with the message "服务器异常::500|result:" followed by the response
        // body.
        if (r.state != 200) {
            if (r.state == 408) {
                throw new TimeoutException();
            } else {
                throw new NetworkException("服务器异常::" + r.state + "|result:" + r.result);
            }
        }
    }


    /**
     * Both checks run before any cipher work, so a missing key or blank UDID fails fast with
     * IllegalArgumentException instead of a crypto error.
     */
    public static String encryptUDID() throws Exception {
        if (XxApplicationContext.shareContext().privateKey == null) {
            throw new IllegalArgumentException("私钥不能为空");
        }
        if (StringHelper.isBlank(XxApplicationContext.shareContext().UDID)) {
            throw new IllegalArgumentException("UDID不能为空");
        }
        // With PKCS#1 v1.5 padding, RSA accepts at most the key size minus 11 bytes of input, for
        // example 117 bytes with a 1024-bit key. The UDID bytes, taken in the platform default
        // charset, must fit within that.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, XxApplicationContext.shareContext().privateKey);
        byte[] encrypted = cipher.doFinal(XxApplicationContext.shareContext().UDID.getBytes());
        RuntimeContext.writeDebugMsg("xinxinSDK", new String(encrypted));
        // The raw ciphertext is binary, so it is Base64-encoded to get a string that can be sent
        // in a request.
        String insInfo = Base64.encode(encrypted);
        RuntimeContext.writeDebugMsg("xinxinSDK", "encrypted:" + insInfo);
        return insInfo;
    }
}

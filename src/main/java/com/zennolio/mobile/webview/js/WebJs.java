/*
 * Exposes methods to a page's JavaScript as a WebView bridge, so the H5 game can read the login
 * token and device info and can trigger logout, payment and role-data reporting through the game
 * SDK. Results go back by loading a "javascript:callback('value')" URL on the IWebview, where
 * callback is the function name the page passed in. Bridge calls arrive off the UI thread, so each
 * method hands its work to mWebview.postR or mActivity.runOnUiThread.
 */
package com.zennolio.mobile.webview.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.mobile.webview.inter.IWebview;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJs {
    /**
     * WebView 对象
     */
    private IWebview mWebview;
    /**
     * 获取 WebView 容器的 Context引用
     */
    Activity mActivity;

    /**
     * JSON
     */
    private JSONObject jsonObject;

    /**
     * 构造方法中传入 WebView 容器的 Context 引用以及 WebView 对象
     * @param activity
     * @param webView
     */
    public WebJs(Activity activity, IWebview webView) {
        mActivity = activity;
        mWebview = webView;
    }

    /**
     * H5 调用 登录 , 获取 Token
     * @param callback
     */
    @JavascriptInterface
    public void getLoginToken(final String callback) {
        // Falls back to an empty string when no user is logged in or the user has no token. Before
        // login the page therefore receives callback('').
        final String finalToken = XXSDK.getInstance().getUser() == null ?
                "" : XXSDK.getInstance().getUser().getToken() == null ? "" : XXSDK.getInstance().getUser().getToken();

        mWebview.postR(new Runnable() {
            @Override
            public void run() {
                mWebview.loadwebUrl("javascript:"+ callback +"('" + finalToken + "')");
            }
        });
    }

    /**
     * 获取设备信息 , 回调给 H5
     * @param callback
     */
    @JavascriptInterface
    public void getDeviceInfo(final String callback){
        try {
            //获取当前网络状态
            String mnos = "";
            // Maps NetworkCheck's numeric state to a label: 0 is no_net, 1 is wifi, 2 to 4 are the
            // matching generation, and any other value is unknow.
            int netWorkState = NetworkCheck.getNetworkState(mActivity);
            switch (netWorkState) {
                case 0:
                    mnos = "no_net";

                    break;
                case 1:
                    mnos = "wifi";

                    break;

                case 2:
                    mnos = "2g";

                    break;

                case 3:
                    mnos = "3g";

                    break;

                case 4:
                    mnos = "4g";

                    break;

                default:
                    mnos = "unknow";
            }


            //获取设备信息
            String devicebrand = "";
            String model = "";
            String systemversion = "";
            try {
                // The three device strings are URL-encoded as UTF-8, so a model "Pixel 7" arrives
                // as "Pixel+7". If encoding throws, any value not yet assigned stays empty.
                model = URLEncoder.encode(SystemUtil.getSystemModel(), "utf-8");
                devicebrand = URLEncoder.encode(SystemUtil.getDeviceBrand(), "utf-8");
                systemversion = URLEncoder.encode(SystemUtil.getSystemVersion(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("xinxin", "编码异常");
            }


            Map<String,String> datas = new HashMap<>();
            datas.put("mnos",mnos);
            datas.put("devicebrand",devicebrand);
            datas.put("model",model);
            datas.put("systemversion",systemversion);
            // The uuid comes from the global context in XxBaseInfo rather than from mActivity, and
            // it is not URL-encoded like the three fields above.
            datas.put("uuid", Util.getDeviceParams(XxBaseInfo.gContext));

            //此处message为json对象，再转为字符串，以下为过程
            final JSONObject msg  = new JSONObject(datas.toString());
            Log.i("xinxin","getDeviceInfo:"+callback+":"+msg.toString());
            mWebview.postR(new Runnable() {
                @Override
                public void run() {
                    //调用JS方法
                    mWebview.loadwebUrl("javascript:"+ callback +"('" + msg.toString() + "')");
                }
            });



        } catch (JSONException e) {
            Log.e("xinxin","getDeviceInfo:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 切换账号 , 退出登录
     */
    @JavascriptInterface
    public void switchUser() {
        Log.i("xinxin","game logout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logout runs on the UI thread with the held Activity, and no result is sent back
                // to the page.
                XxAPI.getInstance().logout(mActivity);
            }
        });
    }

    /**
     * 游戏充值
     * @param payData
     */
    @JavascriptInterface
    public void pay(final String payData) {
        Log.i("xinxin", "支付参数 , " + payData);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XXPayParams mXXPayParams = new XXPayParams();

                try {
                    // The parsed object is stored in the jsonObject field, so each pay call
                    // replaces the object kept by the previous call.
                    jsonObject = new JSONObject(payData);

                    // Every field is read with getString, so one missing key throws JSONException
                    // and the whole payment is dropped with only a log line.
                    mXXPayParams.setServerId(jsonObject.getString("srvri"));
                    mXXPayParams.setServerName(jsonObject.getString("srvrN"));

                    mXXPayParams.setExtension(jsonObject.getString("ext"));

                    mXXPayParams.setProductId(jsonObject.getString("prdti"));
                    mXXPayParams.setProductName(jsonObject.getString("prdtN"));
                    mXXPayParams.setProductDesc(jsonObject.getString("prdtD"));

                    mXXPayParams.setRoleId(jsonObject.getString("rli"));
                    mXXPayParams.setRoleName(jsonObject.getString("rlN"));

                    // The price arrives as a string under oiM and is parsed to a float, so "6.00"
                    // becomes 6.0f.
                    float payPrice = Float.parseFloat(jsonObject.getString("oiM"));
                    mXXPayParams.setPrice(payPrice);

                    Log.i("xinxin", "class xinAnd method pay , " + mXXPayParams.toString());
                    // The SDK pay call receives XxBaseInfo.gContext cast to Activity, not
                    // mActivity, so that global context must hold an Activity when this runs.
                    XxAPI.getInstance().pay((Activity) XxBaseInfo.gContext, mXXPayParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("xinxin", "class xinAnd method pay , " + e.toString());
                }
            }
        });

    }

    @JavascriptInterface
    public void reportUserInfo(final String userinfo){
        Log.i("xinxin", "userinfo = " + userinfo.toString());

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike pay, fields are read with optString, so a missing key is passed on as
                    // an empty string. A JSONException occurs only when userinfo is not a JSON
                    // object.
                    JSONObject jsonObject = new JSONObject(userinfo);

                    //数据类型
                    String dataType = jsonObject.optString("dataType");
                    //游戏分区ID
                    String serverID = jsonObject.optString("serverID");
                    //游戏分区名称
                    String serverName = jsonObject.optString("serverName");
                    // 用户id
                    String userId =  jsonObject.optString("userId");
                    //角色ID
                    String roleID =  jsonObject.optString("roleID");
                    //角色名称
                    String roleName =  jsonObject.optString("roleName");
                    //角色等级
                    String roleLevel =  jsonObject.optString("roleLevel");
                    //用户余额
                    String moneyNum = jsonObject.optString("moneyNum");

                    // Passes the eight values to the SDK in this fixed order, and nothing is
                    // returned to the page.
                    XxAPI.getInstance().submitData(dataType, serverID, serverName, userId, roleID,
                            roleName, roleLevel, moneyNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}

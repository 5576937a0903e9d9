/*
 * Bridges the host game SDK (XXSDK) to YSDK for login, logout, exit and payment. init forwards
 * Activity lifecycle events to YSDK, registers the callbacks and reports init success. The login
 * flow either replays a stored login record or opens ChooseLoginTypeActivity, whose choice reaches
 * login(int). Each successful login goes through letUserLogin, which caches the open id, keys and
 * tokens in fields; those fields later feed the query and charge requests that reqCharge signs and
 * sends over HTTP GET. payData is set by pay and cleared by chargeWhenPaySuccess, so one order is
 * charged at most once per pay call.
 */
package com.sdk.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.utils.XXEncryptUtils;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.callback.XxTwiceLoginCallback;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tsdk extends TwSDKAdapter{

	/**
	 * Request types; each task passes its type as the first execute argument ("1" or "2"), and
	 * reqCharge uses it to pick queryUrl or payUrl.
	 */
	public static final int REQ_TYPE_QUERY = 1;
	public static final int REQ_TYPE_CHARGE = 2;
	
	/**
	 * Values accepted by login(int); any other value does nothing.
	 */
	public static final int LOGIN_TYPE_QQ = 1;
	public static final int LOGIN_TYPE_WX = 2;
	
	/**
	 * Lazily created singleton; YSDKCallback reaches this instance through getInstance.
	 */
	private static Tsdk mInstance = null;
	
	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}
		return mInstance;
	}

	private Tsdk() {}
	
	/**
	 * Last login result seen, either from YSDK's login notification or from the stored login
	 * record; checkIsAutoLogin replays it when it is non-null.
	 */
	private UserLoginRet mRet;

	public UserLoginRet getmRet() {
		return mRet;
	}

	public void setmRet(UserLoginRet mRet) {
		this.mRet = mRet;
	}
	
	private String refreshToken ="";
	private String openId;
	private String openKey;
	private String pf;
	private String pfKey;
	private String payToken;
	private String accessToken;
	
	private XXPayParams payData;

	private String payUrl;
	private String queryUrl;
	private int ratio;
	
	/**
	 * These settings are filled by getParams and passed into the query task on each pay call.
	 */
	private Boolean fixedPay;
    private String coinIconName;
    private boolean multiServers;

	@Override
	public void getParams(XXSDKParams params) {
		Log.i("xinxin", "s get params");
		
		XXSDK xsdkTmp = XXSDK.getInstance();
		fixedPay=XXHttpUtils.getBooleanFromMateData(xsdkTmp.getContext(), "WG_FIXEDPAY");
		coinIconName=XXHttpUtils.getStringFromMateData(xsdkTmp.getContext(), "WG_COIN_ICON_NAME");
		multiServers=XXHttpUtils.getBooleanFromMateData(xsdkTmp.getContext(), "WG_MULTI_SERVERS");
		queryUrl=XXHttpUtils.getStringFromMateData(xsdkTmp.getContext(), "WG_QUERY_URL");
		payUrl=XXHttpUtils.getStringFromMateData(xsdkTmp.getContext(), "WG_PAY_URL");
		ratio=XXHttpUtils.getIntFromMateData(xsdkTmp.getContext(), "WG_RATIO");
		Log.i("xinxin", "fixedPay : "+fixedPay);
		Log.i("xinxin", "coinIconName : "+coinIconName);
		Log.i("xinxin", "multiServers : "+multiServers);
		Log.i("xinxin", "queryUrl : "+queryUrl);
		Log.i("xinxin", "payUrl : "+payUrl);
		Log.i("xinxin", "ratio : "+ratio);
	}

	@Override
	public void init() {
		super.init();
		XXSDK xsdkTmp = XXSDK.getInstance();
        // 把Activity生命周期转发给YSDK
        xsdkTmp.setActivityCallback(new XXActivityCallbackAdapter() {
			
			@Override
			public void onStop() {
				Log.i("checkysdk","onStop");
                YSDKApi.onStop(xsdkTmp.getContext());
			}
			
			@Override
			public void onResume() {
				Log.i("checkysdk", "YSDKApi.onResume");
                YSDKApi.onResume(xsdkTmp.getContext());
				
			}
			
			@Override
			public void onRestart() {
				Log.i("checkysdk", "YSDKApi.onRestart");
                YSDKApi.onRestart(xsdkTmp.getContext());
			}
			
			@Override
			public void onPause() {
				Log.i("checkysdk", "YSDKApi.onPause");
				 YSDKApi.onPause(xsdkTmp.getContext());
				
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				Log.i("xinxin", "onNewIntent");
                // The flag is read at each new intent, so setNeedNewIntent can switch this on or
                // off at any time.
                if (isNeedNewIntent) {
                    Log.i("checkysdk", "YSDKApi.handleIntent");
                    YSDKApi.handleIntent(intent);
				}
				
			}
			
			@Override
			public void onDestroy() {
				Log.i("checkysdk", "YSDKApi.onDestroy");
                YSDKApi.onDestroy(xsdkTmp.getContext());
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Log.i("checkysdk", "YSDKApi.onActivityResult");
                YSDKApi.onActivityResult(requestCode, resultCode, data);
				
			}
		});
        
        //二次验证回调
        xsdkTmp.setTwTwiceLoginCallback(new XxTwiceLoginCallback() {
			
			// A failed second verification logs the user out of YSDK.
			@Override
			public void onAuthFail() {
				Log.i("xinxin", "onAuthFail");
				//注销帐号
				logout();
			}
		});
		Log.i("xinxin", "s init sdk");
		
        Log.i("checkysdk", "YSDKApi.onCreate");
        // YSDKApi.onCreate runs before the listeners are registered and before the launch intent
        // is handed over below.
        YSDKApi.onCreate(xsdkTmp.getContext());

        // Only an isNeedNewIntent value set before init affects this handling of the launch
        // intent.
        if (isNeedNewIntent) {
            Log.i("checkysdk", "YSDKApi.handleIntent");
            YSDKApi.handleIntent(xsdkTmp.getContext().getIntent());
        }
        Log.i("xinxin", "s init success");
        // ysdk注册监听
        YSDKApi.setUserListener(new YSDKCallback());
        YSDKApi.setBuglyListener(new YSDKCallback());
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {

			@Override
			public Bitmap caputureImage() {
				// Enables the decor view's drawing cache and copies it into a new Bitmap, so YSDK
				// receives a capture of the whole window.
				Log.i("xinxin", "caputureImage");
				View view = xsdkTmp.getContext().getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                return Bitmap.createBitmap(view.getDrawingCache());
			}
		});
        
        
        xsdkTmp.setLoginForResultListern(new LoginForResultListern() {
			
			@Override
			public void onSucceed(XxUser ret) {
				// 二次验证成功，直接改变登录状态
				Log.e("xinxin", "二次验证成功回到到ysdk");
				// Only a successful second verification moves the state to logged in; letUserLogin
				// alone does not set it.
				state=SDKState.StateLogined;
			}
			
			@Override
			public void onError(int error, String msg) {
				Log.e("xinxin", "二次验证失败回到到ysdk");
				// 二次验证失败时注销
				logout();
			}
		});
        
        // 初始化完成，自己来触发回调。
        state=SDKState.StateInited;
        // Init success is reported directly rather than from a YSDK callback, and YSDKApi.onResume
        // is then called once for the Activity that is already running.
        xsdkTmp.onResult(1, "init success");
        Log.i("xinxin", "init success");
 
        YSDKApi.onResume(xsdkTmp.getContext());
	}
	
	@Override
	protected String getThirdLoginParam(String accessToken,String refresh_token) {
		 JSONObject json = new JSONObject();
	        try {
	            json.put("openid", accessToken);
	            json.put("access_token", refresh_token);

	            json.put("uuid",
	                    Util.getDeviceParams(XXSDK.getInstance().getContext()));
	            json.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance()
	                    .getContext()));
	            json.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance()
	                    .getContext()));
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return json.toString();
	}



	@Override
	public void login() {
		super.login();
		Log.i("xinxin", "s login sdk");
		
		// Returns true only when a login record with flag 0 could be replayed through
		// letUserLogin.
		boolean flag = checkIsAutoLogin(mRet);
		
		if (!flag) {
			// 没有可用的登录记录，显示选择登录方式的界面
	        Intent i = new Intent(XXSDK.getInstance().getContext(),
	                ChooseLoginTypeActivity.class);
	        XXSDK.getInstance().getContext().startActivity(i);
		}
		
	}
	
	
	/**
	 * Starts a YSDK login only when no platform is recorded (None). If the chosen platform is
	 * already recorded, nothing happens; if the other platform is recorded, result 5 is reported
	 * instead. For example, a QQ choice while the record shows WX gives onResult(5, ...).
	 */
	public void login(int loginType){
		ePlatform nowPlat = getPlatform();
		
		Log.i("xinxin", "loginType : 1:QQ，2:wx ： "+loginType);
		Log.i("xinxin", "platform :  "+nowPlat);
		switch (loginType) {
		case LOGIN_TYPE_QQ:
			switch (nowPlat) {
			case None:
				Log.i("xinxin", "user qq");
				YSDKApi.login(ePlatform.QQ);
				break;
			case QQ:
				break;
			default:
				XXSDK.getInstance().onResult(5, "请重新点击QQ登录");
			
				break;
			}
			break;
			
		case LOGIN_TYPE_WX:
			// 检查是否装了微信
			 if (!CommonFunctionUtils.isAppInstalled(XXSDK.getInstance().getContext(), "com.tencent.mm")) {
		            ToastUtils.toastShow(XXSDK.getInstance()
		                    .getContext(), "您的手机没有安装微信,请先安装微信。");
		            return;
		        }
			switch (nowPlat) {
			case None:
				Log.i("xinxin", "user wx");
				YSDKApi.login(ePlatform.WX);
				break;
			case WX:
				break;
			default:
				XXSDK.getInstance().onResult(5, "请重新点击微信登录");
				break;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * A null ret is replaced by YSDK's stored login record, so a first launch still auto-logs-in
	 * when YSDK kept a session.
	 */
	private boolean checkIsAutoLogin(UserLoginRet ret) {
		
		if (ret == null) {
			ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
		}
		Log.e("xinxin", "checkIsAutoLogin , ret flag is "+ret.flag);
		if (loginWithRecord(ret)) {
			return true;
		}
		
		return false;
	}

	private boolean loginWithRecord(UserLoginRet ret) {
		Log.i("xinxin", "auto ret.flag : "+ret.flag);
		// A non-zero flag means the record cannot be used; the YSDK logout clears it, and login()
		// falls back to the login type chooser.
		if(ret.flag!=0){
			//处理失败
			Log.i("xinxin", "auto : "+ret.flag);
			//清理缓存的帐号信息
			YSDKApi.logout();
			return false;
		}
		
		Log.i("xinxin", "auto : "+ret.flag);
		letUserLogin(ret);
		return true;
	}
	
	  /**
	   * Turns a YSDK login result into the JSON passed to XXSDK.onLoginResult. Platform 1 gives
	   * accountType 0 and uses the pay token as openKey. Platform 2 gives accountType 1, uses the
	   * access token and also takes the refresh token. Any other platform gives accountType -1 and
	   * leaves openKey and refreshToken as they were. The cached fields stay in place for later
	   * pay requests.
	   */
	  public void letUserLogin(UserLoginRet ret) {
	        this.mRet = ret;
	        Log.d("xinxin", "flag: " + ret.flag);
	        Log.d("xinxin", "platform: " + ret.platform);
	        int accountType = -1;

	        openId = ret.open_id;
	        Log.i("xinxin", "openId : "+openId);
	        // platform: 1为QQ, 2为微信
	        if (ret.platform == 1) {
	            accountType = 0;
	            openKey = ret.getPayToken();
	        } else if (ret.platform == 2) {
	            accountType = 1;
	            //微信登录这个地方取的是access_token
	            openKey=ret.getAccessToken();
	            refreshToken=ret.getRefreshToken();
	        }

	        // pf and pfKey are read from the fields inside encodeLoginResult, so they must be
	        // assigned before that call.
	        pf = ret.pf;
	        Log.i("xinxin", "pf : "+pf);
	        pfKey = ret.pf_key;
	        Log.i("xinxin", "pfKey : "+(TextUtils.isEmpty(pfKey) ? "empty" : "***"));
	        Log.i("xinxin", "getRefreshToken : "+(TextUtils.isEmpty(ret.getRefreshToken()) ? "empty" : "***"));
	        String agentId = CommonFunctionUtils.getAgentId(XXSDK.getInstance()
	                .getContext());
	        String siteId = CommonFunctionUtils.getSiteId(XXSDK.getInstance()
	                .getContext());
	        
	        payToken = ret.getPayToken();
	        accessToken = ret.getAccessToken();
	        
	        String loginResult = encodeLoginResult(accountType, ret.open_id,
	                refreshToken, agentId, siteId, openKey, accessToken, payToken);
	        Log.i("xinxin", "now to gettoken");
	        XXSDK.getInstance().onLoginResult(loginResult);
	    }

	/**
	 * The JSON keys differ from the parameter names in case, for example openKey becomes "openkey"
	 * and accessToken becomes "accesstoken"; a JSONException is printed and the partly filled
	 * object is still returned.
	 */
	private String encodeLoginResult(int accountType, String openId,
			String refreshToken, String agentId, String siteId, String openKey,String accessToken,String payToken) {

		JSONObject json = new JSONObject();

		try {
			json.put("accountType", accountType);
			json.put("openid", openId);
			json.put("openkey", openKey);
			json.put("pf", pf);
			json.put("pfkey", pfKey);
			json.put("refreshToken", refreshToken);
			
			json.put("paytoken", payToken);
			
			json.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
			json.put("agent_id",agentId);
			json.put("site_id", siteId);
			json.put("accesstoken", accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();

	}

	@Override
	public void pay(XXPayParams params) {
		Log.i("xinxin", "s pay");
	
		this.payData = params;
		
		Log.i("xinxin", "YSDK.this.pfkey : "+(TextUtils.isEmpty(pfKey) ? "empty" : "***"));
		// 先发送QueryReqTask查询余额

		new QueryReqTask(true, params.getServerId(), this.payUrl, REQ_TYPE_CHARGE, REQ_TYPE_QUERY, this.queryUrl, openId, openKey, pf, pfKey, payToken,accessToken,
				 ratio, this.payData, multiServers, fixedPay, coinIconName).execute(new String[] { "1",
				this.payData.getOrderID(), multiServers ? this.payData.getServerId() : "1" });
		
		
	}

	@Override
	public void logout() {
		super.logout();
		Log.i("xinxin", "s logout sdk");
		// Before any login there is nothing to end, so no logout result is reported.
		if (!isLogined()) {
			Log.i("xinxin", "s logout sdk , but  hasn't logined ,just inited ,  so return");
	        return;
	    }
		YSDKApi.logout();
		// Refreshes mRet in place from YSDK's login record after the YSDK logout.
		YSDKApi.getLoginRecord(mRet);
  
		//更新用户的登录状态
		state=SDKState.StateInited;
        XXSDK.getInstance().onResult(8, "logout success");
	}

	@Override
	public void exit() {
		super.exit();
		Log.i("xinxin", "exit sdk");
		XXSDK.getInstance().onResult(34, "exit success");
	}

	/**
	 * Called after YSDK reports a paid order; it starts the charge request with type "2" for the
	 * kept order.
	 */
	public void chargeWhenPaySuccess() {
		if (this.payData == null) {
			Log.e("xinxin", "the payData is null");
			return;
		}
		
		// 支付成功后直接发送PayReqTask
		
		this.new PayReqTask(true).execute(new String[] { "2",
				this.payData.getOrderID(), multiServers ? this.payData.getServerId() : "1" });
		
		// 置空当前的payData,防止重复请求支付
		this.payData=null;
		
	}

	private String zoneID;

	/**
	 * Reads YSDK's stored record on each call; any non-zero flag maps to ePlatform.None.
	 */
	public static ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		}
		return ePlatform.None;
	}

	/**
	 * Runs reqCharge off the main thread and turns the server's JSON "state" field into XXSDK
	 * result 10 (state 1) or 11 (anything else).
	 */
	public class PayReqTask extends AsyncTask<String, Void, String> {

		private boolean showTip = false;

		public PayReqTask(boolean showTip) {
			this.showTip = showTip;
		}

		@Override
		protected void onPreExecute() {
			// Dialog calls are posted to the main thread through XXSDK.runOnMainThread.
			if (this.showTip) {
				XXSDK.getInstance().runOnMainThread(new Runnable() {
	                @Override
	                public void run() {
	                    XxLoadingDialog.showDialogForLoading(
	                            XXSDK.getInstance().getContext(),
	                            "正在处理,请稍候...", true);
	                }
	            });
			}
		}

		@Override
		protected String doInBackground(String[] params) {
			String reqType = params[0]; //请求类型
			String orderID = params[1]; //订单号
			// The zone is also stored on the outer Tsdk instance, where it stays after the task
			// ends.
			Tsdk.this.zoneID = params[2]; //服务器区号
			
			String rechargeResult = reqCharge(Integer.parseInt(reqType), orderID, Tsdk.this.zoneID);
			return rechargeResult;
		}

		@Override
		protected void onPostExecute(String rechargeResult) {
			Log.i("U8SDK", "showTip1:" + rechargeResult);
			try {
				XXSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						XxLoadingDialog.cancelDialogForLoading();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null result (URL not configured) or "" (request exception) makes the JSONObject
			// constructor throw, so both end as result 11.
			try {
				JSONObject reqResult = new JSONObject(rechargeResult);
				int state = reqResult.getInt("state");
				
				Log.e("xinxin", "pay state:" + state);
				if (state == 1) {
					Log.d("xinxin", "showTip2:" + rechargeResult);

					XXSDK.getInstance().onResult(10, "pay success");
				} else {
					Log.d("xinxin", "showTip3:" + rechargeResult);
					XXSDK.getInstance().onResult(11, "pay fail");
				}
			} catch (Exception e) {
				Log.e("xinxin", "showTip4:" + e.toString());
				XXSDK.getInstance().onResult(11, "pay fail");
			}
		}
	}

	/**
	 * Returns null when the URL for the requested type is empty, "" when building or sending the
	 * request throws, and otherwise the raw HTTP response. accountType comes from YSDK's stored
	 * record here (1 for WX, else 0), not from the mRet used at login.
	 */
	String reqCharge(int reqType, String orderId, String zoneID) {
		//zoneID 也要带过去
		if ((reqType == REQ_TYPE_CHARGE) && (TextUtils.isEmpty(this.payUrl))) {
			Log.d("xinxin", "the pay url is not config");
			return null;
		}
		if ((reqType == REQ_TYPE_QUERY) && (TextUtils.isEmpty(this.queryUrl))) {
			Log.e("xinxin", "the query url is not config");
			return null;
		}
		try {
			ePlatform nowPlat = getPlatform();
			int accountType = 0;
			if (nowPlat == ePlatform.WX) {
				accountType = 1;
			}
			Map<String, String> rechargeParams = new HashMap<>();
			rechargeParams.put("orderID", orderId);
			rechargeParams.put("channelID", XxBaseInfo.gChannelId);
			rechargeParams.put("userID", XXSDK.getInstance().getUser().getUserID() + "");
			rechargeParams.put("accountType", accountType + "");
			rechargeParams.put("openID", openId);
			rechargeParams.put("openKey", openKey);
			rechargeParams.put("pf", pf);
			rechargeParams.put("pfkey", pfKey);
			rechargeParams.put("zoneid", zoneID);
			rechargeParams.put("paytoken", payToken);
			rechargeParams.put("accesstoken", accessToken);
			// The sign is computed before "sign" itself is added, so it covers only the other
			// eleven parameters.
			rechargeParams.put("sign", generateSign(rechargeParams));
			
			String url = reqType == REQ_TYPE_QUERY ? queryUrl : payUrl;

			String rechargeResult = XXHttpUtils.httpGet(url, rechargeParams);
			Log.d("xinxin", "the pay req to u8server response : " + rechargeResult);

			return rechargeResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sorts the keys with String order, so uppercase letters come before lowercase. It joins them
	 * as key=value with no separator, appends the app key and takes the lowercase MD5. For
	 * example, {b=2, a=1} hashes "a=1b=2" followed by the app key. Null values are written as key=
	 * with nothing after it.
	 */
	private static String generateSign(Map<String, String> params) {
		StringBuffer returnResult = new StringBuffer("");
		List<String> keyList = new ArrayList<>(params.keySet());
		Collections.sort(keyList);
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			String value = params.get(key) == null ? ""
					: params.get(key);

			if (null != value) {
				returnResult.append(key + "=" + value);
			} else {
				returnResult.append(key + "=");
			}
		}
		returnResult.append(XXSDK.getInstance().getAppKey());
		return XXEncryptUtils.md5(returnResult.toString()).toLowerCase(
				Locale.getDefault());
	}
	

	/**
	 * Defaults to true; it is read in init and in each onNewIntent.
	 */
	private boolean isNeedNewIntent = true;
    public void setNeedNewIntent(boolean isNeedNewIntent) {
        this.isNeedNewIntent = isNeedNewIntent;
    }
}

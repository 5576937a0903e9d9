/*
 * Receives YSDK's user, crash-report, pay and wake-up notifications and routes them into the Tsdk
 * singleton and XXSDK results. A login result is always stored in Tsdk, but it is acted on only
 * when Tsdk reports that a login was invoked. A successful payment starts Tsdk's charge request. A
 * wake-up with a different account brings up a dialog that lets the user choose which account to
 * keep.
 */
package com.sdk.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zennolio.game.sdk.XXSDK;

public class YSDKCallback implements UserListener,BuglyListener,PayListener{

    public YSDKCallback() {
        Log.i("xinxin", "YSDKCallback");
    }
    @Override
    public void OnLoginNotify(UserLoginRet ret) {

    	// 处理登录信息,主要是拿到openid , accessToken , payToken
    	if (ret == null) {
			Log.e("xinxin","ret: is null");
			return;
		} 
    	Log.e("xinxin","login notify:" + ret.flag);
    	Log.e("xinxin","logincallback ret platform:" + ret.platform);
    	// The result is stored before the invoke check, so even an unrequested notification
    	// becomes the record that Tsdk.login later replays.
    	Tsdk.getInstance().setmRet(ret);
		if (!Tsdk.getInstance().isInvokeLogin()) {
			Log.e("xinxin","hasn't invoke ysdk.loign() , so return");
			return;
		}
		//拉取是成功、失败， 还是取消
		switch (ret.flag) {
		case 0:
			//成功
			Log.e("xinxin", "ret.pf_key : "+(ret.pf_key == null ? "null" : "***"));

			Tsdk.getInstance().letUserLogin(ret);
			
			break;
		// For the listed failure flags, the flag and message go to XXSDK as result 5 in the form
		// "flag;msg", and then the YSDK session is cleared; flags 2000 and 1004 also show a toast
		// first.
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 2000:
		case 2001:
		case 2002:
		case 2003:
		case 2004:
		case 3100:
		case 3101:
				Log.e("xinxin","登录失败ret;;;;;flag=="+ret.flag);
				if (2000 == ret.flag) {
					Toast.makeText(XXSDK.getInstance().getContext(), "尚未安装微信", Toast.LENGTH_LONG).show();
				}
				if (1004 == ret.flag) {

					Toast.makeText(XXSDK.getInstance().getContext(), "尚未安装QQ", Toast.LENGTH_LONG).show();
				}
				XXSDK.getInstance().onResult(5, (ret.flag+";"+ret.msg));
				//注销当前Ysdk的当前登录状态
				YSDKApi.logout();
				break;
		default:
			//其他异常，只注销。
			YSDKApi.logout();
			break;
		}
         
       
    }

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No extra crash data or message is supplied.
		return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
		return null;
	}

	

	//充值结果回调（应用宝回调）
	@Override
	public void OnPayNotify(PayRet ret) {
		if (ret == null) {
			Log.e("xinxin", "ret is null");
			return;
		}
		Log.i("xinxin", "ret.payState = " + ret.payState);
		// With ret.ret 0, payState 0 starts the charge request, 2 reports result 11, and 1 or any
		// other state reports nothing. Otherwise ret.flag chooses: 4001 is ignored, 3100 reports
		// result 8, and everything else reports result 11 with ret appended.
		if (0 == ret.ret)
			switch (ret.payState) {
			case 0: {
				Log.e("xinxin", "pay success. now to req charge to u8server");
				Tsdk.getInstance().chargeWhenPaySuccess();
				break;
			}
			case 1:

				break;
			case 2:
				XXSDK.getInstance().onResult(11, "pay failed:"
						+ ret.msg);
				break;
			}
		else {
			switch (ret.flag) {
			case 4001:
				break;
			case 3100:
				XXSDK.getInstance().onResult(8 , "logout success");
				break;
			case 4002:
				XXSDK.getInstance().onResult(11,
						"支付失败，参数错误" + ret);
				break;
			default:
				XXSDK.getInstance().onResult(11, "支付异常"
						+ ret);
				break;
			}
		}
	}
	
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.i("xinxin", "OnWakeupNotify ret = " + ret.flag);
		// Flags 0 and 3302 need no action, 3303 asks the user to pick an account, and 3301 or any
		// unlisted flag clears the YSDK session.
		switch (ret.flag) {
		case 0:
			break;
		case 3301:
			YSDKApi.logout();
			break;
		case 3302:
			break;
		case 3303:
			// 拉起的账号与本地账号不一致，让用户选择使用哪个账号
			showDiffLogin();

			break;
		default:
			YSDKApi.logout();
			break;
		}
	}

	/**
	 * The dialog is built on XXSDK's Activity, so this must run on that Activity's UI thread. The
	 * positive button calls switchUser(false) and the neutral button calls switchUser(true); when
	 * switchUser returns false, XXSDK receives result 8 with the message "logout success".
	 */
	public void showDiffLogin() {
		 AlertDialog.Builder builder = new  AlertDialog.Builder(XXSDK.getInstance().getContext());
		 builder.setTitle("异账号提示");
		 builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆："); 
		 builder.setPositiveButton("本地账号",  new  DialogInterface.OnClickListener() { 
		     @Override 
		     public  void onClick(DialogInterface dialog,  int which) { 
		    	 Toast.makeText(XXSDK.getInstance().getContext(), "选择使用本地账号", Toast.LENGTH_LONG).show();
		    	 if(!YSDKApi.switchUser(false)){
		    		 XXSDK.getInstance().onResult(8, "logout success");
		    	 }
		     } 
		 });
		 builder.setNeutralButton("拉起账号", new AlertDialog.OnClickListener() {

		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	 Toast.makeText(XXSDK.getInstance().getContext(), "选择使用拉起账号", Toast.LENGTH_LONG).show();
		    	 if(!YSDKApi.switchUser(true)){
		    		 XXSDK.getInstance().onResult(8, "logout success");
		    	 }
		    	
		     }
		 });
		 builder.show();

	}

}

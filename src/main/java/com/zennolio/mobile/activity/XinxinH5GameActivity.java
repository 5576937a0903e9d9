/*
 * Hosts the H5 game in a web view that sits behind a tappable ready page. onCreate builds the
 * layout and wires the tap and the load-finished callbacks. It starts the SDK at once, or later
 * from onRequestPermissionsResult once permissions are granted. From then on the SDK callback
 * drives the flow: an init result schedules a login, a successful login loads the game URL, a
 * logout blanks the page and shows the ready page again, and a failed login opens a retry dialog.
 * mHasLogin is shared by the tap handler and these callbacks, and each lifecycle method forwards
 * to XxAPI.
 */
package com.zennolio.mobile.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXConfig;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.permission.PermissionListener;
import com.zennolio.gamesdk.permission.PermissionManager;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.mobile.handler.WebviewSelectHandler;
import com.zennolio.mobile.webview.H5CacheWebview;
import com.zennolio.mobile.webview.WebViewCacheUtils;
import com.zennolio.mobile.webview.inter.ITmer;
import com.zennolio.mobile.webview.inter.IWebview;
import com.zennolio.mobile.webview.inter.WebViewLoadProcess;
import com.zennolio.mobile.webview.timer.TimerHandler;
import com.zennolio.xinxinh5demo.R;

public class XinxinH5GameActivity extends XinxinH5BaseActivity
{
    private IWebview mWebView;
    /**
     * Set true only on a successful login and reset on logout; it decides whether tapping the
     * ready page starts a login.
     */
    private boolean mHasLogin=false;
    private RelativeLayout mReadyPage;
    private Bundle mSavedInstanceState;//用于动态权限的时候，再次创建，否则参数没有了。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before anything else so a later initSDK call from the permission result receives
        // the same bundle. On a fresh launch it is null.
        mSavedInstanceState=savedInstanceState;
        super.onCreate(savedInstanceState);
        XXConfig.setAppInfo(this);
        // mWebView is assigned only here. The setCallback call below relies on it being set.
        setContentView();

        mReadyPage=findViewById(R.id.tw_homepage_readypage);
        mReadyPage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the ready page only starts a login while no login has succeeded. After a
                // logout the flag is false again, so a tap works once more.
                if(mHasLogin==false){

                    Log.i("xinxin","clickLogin====================");
                    XxAPI.getInstance().login(XinxinH5GameActivity.this);
                }

            }
        });

        //此种写法不合理，最合理的是在设置webview的地方去写
        mWebView.setCallback(new WebViewLoadProcess() {
            @Override
            public void onLoadFinish() {
                Log.i("xinxin","onLoadedFinish");
                // The ready page stays in front until the game page finishes loading;
                // onLogoutResult restores it.
                mReadyPage.setVisibility(View.GONE);//加载好就消失掉
                mWebView.setVisibility(View.VISIBLE);
            }
        });


        PermissionManager.getDefault().init(this);
        // init must run before this check. If permissions still have to be requested, initSDK is
        // not called here and runs from onRequestPermissionsResult instead.
        if (!PermissionManager.getDefault().isNeedrequestPermissons(this)) {
            initSDK(savedInstanceState);
        }


    }


    private void initSDK(Bundle savedInstanceState){
        Log.e("xinxin","initSDK");


        XxAPI.getInstance().setScreenOrientation(1);//设置屏幕方向，传入竖屏
        XxAPI.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack() {
            @Override
            public void onLogoutResult(int code) {
                // Only code 8 is acted on; any other logout code leaves the screen unchanged.
                if(code==8){
                    Log.i("xinxin", "onLogoutResult success");
                    // The game page is replaced with a blank one and hidden, and the ready page is
                    // shown again while a new login is scheduled.
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);

                    mReadyPage.setVisibility(View.VISIBLE);
                    delayLogin();//注销后，需要重新登录
                    mHasLogin=false;
                }
            }

            @Override
            public void onInitResult(int code) {
                // The init code is not checked, so any init result schedules a login one second
                // later.
                Log.e("xinxin","init success and login");
                delayLogin();
            }

            @Override
            public void onLoginResult(XxUser xxUser, boolean isSuc) {
                if (isSuc) {
                    // The game URL is built from the logged-in user, so each login loads the page
                    // for that account.
                    String url = WebViewCacheUtils.getUrl(xxUser);
                    mWebView.loadwebUrl(url);
                    mHasLogin=true;
                }else{
                    Log.i("login fail"," login aggain");
                    //需要提供登录失败的弹出框，如果点击确定，就再次跳转到登录界面，否则不跳转
                    loginfail();
                }
            }

            @Override
            public void onPayResult(int code) {
                // Codes 10, 33 and 11 each show a toast; any other code shows nothing.
                switch(code){
                    case 10://支付成功
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付成功");
                        break;
                    case 33://支付取消
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付取消");
                        break;
                    case 11://支付失败
                        ToastUtils.toastShow(XinxinH5GameActivity.this,"支付失败");
                        break;
                    default:
                }
            }

            @Override
            public void onExitResult(boolean isSDKExit) {
                // isSDKExit is not read, so every exit result shows this confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(XinxinH5GameActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("退出游戏?");
                builder.setCancelable(true);
                // The "继续游戏" button has an empty handler, so pressing it only closes the dialog
                // and the game continues.
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A failure in YSDKApi.onDestroy is caught, so finish and System.exit
                        // still run.
                        try {
                            YSDKApi.onDestroy(XinxinH5GameActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();
                        // After finishing the activity, the whole process is terminated with
                        // status 0.
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }
    /**
     * Waits 1000 ms through TimerHandler and then opens the SDK login. It is used after init and
     * after logout.
     */
    public void delayLogin(){
        new TimerHandler().start(this,1000, new ITmer() {
            @Override
            public void onTimesUp() {
                XxAPI.getInstance().login(XinxinH5GameActivity.this);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. initSDK runs only after PermissionManager reports that
        // every permission was granted, using the bundle kept in onCreate.
        switch (requestCode) {

            case 1:
                PermissionManager.getDefault().onRequestPermissionsResult(this, 1, permissions, grantResults, new PermissionListener() {
                    @Override
                    public void onAllPermissionGranted() {
                        initSDK(mSavedInstanceState);//用于处理权限
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按下返回按
        // Returning true without calling super consumes the back key, so the SDK exit flow, and
        // its dialog through onExitResult, handles leaving the game.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.i("xinxin","onkeydown");
            XxAPI.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("xinxin","onBackPressed");
        XxAPI.getInstance().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XxAPI.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XxAPI.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("xinxin","xinxinH5GameActivity onResume");
        XxAPI.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XxAPI.getInstance().onDestroy();
        // The web view is destroyed here after the SDK; mWebView is never null by now because
        // onCreate always assigns it.
        mWebView.onDestroy();
        PermissionManager.getDefault().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxAPI.getInstance().onRestart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Both views switch to the landscape or portrait background to match the current
        // orientation; any other orientation value leaves them unchanged.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            Log.i("xinxin","ORIENTATION_LANDSCAPE");
            mReadyPage.setBackgroundResource(R.drawable.h5background_land);
            mWebView.setBackgroundResource(R.drawable.h5background_land);
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            Log.i("xinxin","ORIENTATION_PORTRAIT");
            mReadyPage.setBackgroundResource(R.drawable.h5background);
            mWebView.setBackgroundResource(R.drawable.h5background);
        }
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        // Each activity result goes to both the SDK and PermissionManager, since either may have
        // started the activity that returned.
        PermissionManager.getDefault().onActivityForResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {//第一次activity创建成功后，会回调.
        super.onWindowFocusChanged(hasFocus);
        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Kept as a field so the click listener created in loginfail can dismiss the same instance.
     */
    private XxCommomDialog loginDialog;
    private void loginfail(){
        // Each failed login creates a new dialog and overwrites the field.
        loginDialog = new XxCommomDialog();
        loginDialog.setConfig("网络请求超时", "点击确定重新登陆", true, null, new View.OnClickListener(){
            @Override
            public void onClick(View v){
                XxAPI.getInstance().login(XinxinH5GameActivity.this);
                loginDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so the only way to close it is the confirm button, which
        // also starts a new login.
        loginDialog.setCancelable(false);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(loginDialog, getClass().getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even if the login callback arrives
        // after the state was saved, where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    private void setContentView(){
        // The check only logs; it does not change which layout is used.
        if(WebviewSelectHandler.isX5andCacheWebview(this)){
            Log.i("xinxin","setContentView() X5andCacheWebview");
        }
        // game_cache is the only game layout, so it is set whatever the flag says.
        setContentView(R.layout.game_cache);
        // The cast requires tw_game_webview in game_cache to be an H5CacheWebview; otherwise a
        // ClassCastException is thrown here.
        mWebView=(H5CacheWebview) findViewById(R.id.tw_game_webview);
    }
}

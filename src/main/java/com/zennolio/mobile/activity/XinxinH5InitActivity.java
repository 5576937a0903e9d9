/*
 * Startup screen that shows the init layout and initializes the X5 web engine and ysdkHandler. It
 * stops Tsdk from taking new intents, then after 1500 ms starts XinxinH5GameActivity and finishes
 * itself. It also forwards new intents and resume events to ysdkHandler. The static mContext lets
 * the timer callback reach this activity, and onDestroy clears it.
 */
package com.zennolio.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sdk.bridge.Tsdk;
import com.zennolio.mobile.webview.X5Handler;
import com.zennolio.mobile.webview.inter.ITmer;
import com.zennolio.mobile.webview.timer.TimerHandler;
import com.zennolio.mobile.ysdk.ysdkHandler;
import com.zennolio.xinxinh5demo.R;

public class XinxinH5InitActivity extends XinxinH5BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy; the timer callback casts it back to this class to
     * finish it.
     */
    static Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("xinxin","xinxinH5InitActivity oncreate");
        setContentView(R.layout.game_initlayout);
        mContext=this;
        X5Handler.initQbSdk(getApplication());

        ysdkHandler.onFirstActivityOnCreate(this);
        Tsdk.getInstance().setNeedNewIntent(false);//不接受新的intent
        // Leaves 1500 ms for the initialization started above before the game screen opens.
        timeForInitX5Bugly();
    }

    private void timeForInitX5Bugly(){
        new TimerHandler().start(this,1500, new ITmer() {
            @Override
            public void onTimesUp() {
                // The game activity is started first, then this one is finished, so pressing back
                // from the game does not return to the startup screen.
                startActivity(new Intent(mContext, XinxinH5GameActivity.class));
                ((XinxinH5InitActivity)mContext).finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("xinxin","ysdkOnLauncherNewIntent");
        ysdkHandler.onFirstActivityNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("xinxin","ysdkOnLauncherResume");
        ysdkHandler.onLauncherResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from keeping the destroyed activity reachable.
        mContext=null;
    }
}

/*
 * Shows the login chooser in the orientation XxAPI holds. Each of its two buttons hands its own
 * login type to Tsdk and then finishes the activity, so one tap starts one login and closes the
 * screen.
 */
package com.sdk.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.ysdk.R;

/**
 * The login chooser: QQ or WX, then it closes.
 */
public class ChooseLoginTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is set before the layout is inflated. XxAPI keeps it in a plain int that
        // stays 0 until setScreenOrientation is called.
        setRequestedOrientation(XxAPI.getInstance().getScreenOrientation());
        setContentView(R.layout.xx_ysdklogin_layout);

        findViewById(R.id.tw_imgbtn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_QQ);
                finish();
            }
        });
        findViewById(R.id.tw_imgbtn_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tsdk.getInstance().login(Tsdk.LOGIN_TYPE_WX);
                finish();
            }
        });
    }
}

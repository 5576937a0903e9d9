/*
 * Base screen for the H5 activities: it removes the title bar, goes full-screen, keeps the display
 * on, and applies the orientation named by the H5GAME_ORIENTATION meta-data value through
 * OrientationHandler.
 */
package com.zennolio.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.mobile.handler.OrientationHandler;

public class XinxinH5BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view exists, so this runs here,
        // before subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setOrientation();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setOrientation(){
        // The orientation comes from configuration rather than code, so each build can set it
        // without changing this class.
        String orientationString = XXHttpUtils.getStringFromMateData(this, "H5GAME_ORIENTATION");
        OrientationHandler orientationHandler= new OrientationHandler();
        orientationHandler.setOrientation(this,orientationString);
    }
}

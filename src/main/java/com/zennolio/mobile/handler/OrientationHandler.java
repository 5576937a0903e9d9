package com.zennolio.mobile.handler;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the H5GAME_ORIENTATION setting into the activity's requested orientation. Any other value
 * leaves the orientation alone.
 */
public class OrientationHandler {

    public void setOrientation(Activity activity, String orientation) {
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

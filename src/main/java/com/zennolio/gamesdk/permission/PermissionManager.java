package com.zennolio.gamesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the SDK needs, with request code 1: the phone state, for the mobile
 * network's type.
 */
public class PermissionManager {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private static PermissionManager instance;

    public static PermissionManager getDefault() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * The permissions are fixed, so there is nothing to set up.
     */
    public void init(Activity activity) {
    }

    /**
     * Requests the missing permissions and answers true when any is missing.
     */
    public boolean isNeedrequestPermissons(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), 1);
        return true;
    }

    /**
     * All granted tells the listener; a refusal is only told to the player.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults, PermissionListener listener) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.toastShow(activity, "请允许游戏所需的权限");
                return;
            }
        }
        listener.onAllPermissionGranted();
    }

    /**
     * No screen of the SDK's returns a result here.
     */
    public void onActivityForResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is held between requests.
     */
    public void onDestroy() {
    }
}

package com.zennolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sdk.bridge.ChooseLoginTypeActivity;
import com.zennolio.mobile.activity.XinxinH5GameActivity;
import com.zennolio.mobile.activity.XinxinH5InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the README's start command. Runs the app from its launcher under Robolectric, with
 * the SDK server stand-in up, and prints the app's log. The host's one part is the player granting
 * the permissions the game screen asks for.
 */
public class StartApp extends AppTestBase {

    private static Intent next(android.app.Activity activity, String screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, intent.getComponent().getClassName());
        System.out.println("==== " + screen);
        return intent;
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        System.out.println("==== " + XinxinH5InitActivity.class.getName());
        XinxinH5InitActivity launcher = Robolectric.buildActivity(XinxinH5InitActivity.class).setup().get();
        idleFor(1500);

        Intent intent = next(launcher, XinxinH5GameActivity.class.getName());
        XinxinH5GameActivity game = Robolectric.buildActivity(XinxinH5GameActivity.class, intent).setup().get();
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        System.out.println("==== the player grants " + String.join(", ", asked));
        shadowOf(app).grantPermissions(asked);
        game.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        idleFor(1000);

        intent = next(game, ChooseLoginTypeActivity.class.getName());
        Robolectric.buildActivity(ChooseLoginTypeActivity.class, intent).setup();
        System.out.println("==== login screen open: QQ or WX");
    }
}

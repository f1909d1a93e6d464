/*
 * Tests the launch path of PermissionActivity once the permission result arrives. The ad splash
 * type opens SplashActivity; the talnenix type shows a branded image and then the game's main
 * activity after a delay; any other type opens main at once. Denied permissions block none of
 * these paths. The tests also check that a result for another request code is ignored and that
 * nothing is asked when both permissions are already granted.
 */
package com.talnenix.commonsdk.base.activity;

import static com.talnenix.TestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.junit.After;
import org.junit.Before;
import com.talnenix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Class name of the main activity that each launch ends in; SplashActivityTest uses it too.
     */
    static final String MAIN = "com.talnenix.example.GameExample$GameActivity";
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Before
    public void setUp() {
        // Loads the config before each test; each test then sets splash_type_key, and tearDown
        // puts splash_torvanix back.
        TalnenixPropertiesUtils.getInstance().initProperties(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("splash_type_key", "splash_torvanix");
    }

    /**
     * Delivers the result under request code 10000, the code these tests treat as the activity's
     * own, so the launch goes on without a dialog.
     */
    private Activity launch(String splashType, int... grants) {
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("splash_type_key", splashType);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(10000, PERMISSIONS, grants);
        return activity;
    }

    @Test
    public void adSplashOpensSplashActivity() {
        Activity activity = launch("splash_torvanix", GRANTED, GRANTED);
        assertEquals(SplashActivity.class.getName(), nextActivity(activity));
        // The permission screen finishes itself once it hands over.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void brandedSplashShowsImageThenMainAfterDelayEvenWhenDenied() {
        Activity activity = launch("splash_talnenix", GRANTED, DENIED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splash).getVisibility());
        // No start at 1400 ms and main by 1500 ms places the branded delay between those two
        // times.
        TestSupport.idle(1400);
        assertNull(nextActivity(activity));
        TestSupport.idle(100);
        assertEquals(MAIN, nextActivity(activity));
    }

    @Test
    public void otherTypeOpensMainAtOnce() {
        // A type with no match goes straight to main, even with both permissions denied.
        assertEquals(MAIN, nextActivity(launch("splash_none", DENIED, DENIED)));
    }

    @Test
    public void permissionRequestRules() {
        // another request's result is left to the platform
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("splash_type_key", "splash_none");
        Activity asked = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Neither permission is granted yet, so both are asked for.
        assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestedPermissions.length);
        asked.onRequestPermissionsResult(1, PERMISSIONS, new int[]{GRANTED, GRANTED});
        // Request code 1 is not the activity's own, so the launch does not go on.
        assertNull(nextActivity(asked));

        // with both granted already, nothing is asked and the launch goes on at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // After grantPermissions nothing is missing, so no request is made and success is reported
        // at once.
        Activity granted = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(MAIN, nextActivity(granted));
    }
}

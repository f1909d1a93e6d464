/*
 * Tests SplashActivity's ad splash using the native unit configured under
 * upsdk_ad_native_splash_unitid. It covers the ad's title, button and skip label; the countdown
 * that ends in the main activity; skip; a click that leaves the app; and the no-ad time-out. It
 * also checks that AdViewRenderer reports ready once per bind, and only after that bind's images
 * have loaded.
 */
package com.talnenix.commonsdk.base.activity;

import static com.talnenix.TestSupport.idleUntil;
import static com.talnenix.TestSupport.logs;
import static com.talnenix.TestSupport.nextActivity;
import static com.talnenix.commonsdk.base.activity.LaunchTest.MAIN;
import static com.talnenix.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.plugin.R;
import com.torvanix.plugin.splash.render.AdViewRenderer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Config key of the splash unit; the no-ad test sets an unknown unit and puts the known one
     * back afterwards.
     */
    private static final String UNIT_KEY = "upsdk_ad_native_splash_unitid";

    @Before
    public void setUp() {
        TalnenixPropertiesUtils.getInstance().initProperties(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the onAdShow log line appears; that line comes only after
     * rendering and marks the start of the countdown.
     */
    private ActivityController<SplashActivity> showAd() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> logs("SplashActivity").contains("onAdShow"));
        return controller;
    }

    @Test
    public void adShowsTicksAndOpensMainOnTimeOver() throws Exception {
        SplashActivity activity = showAd().get();
        assertEquals("Castle Quest", ((TextView) activity.findViewById(R.id.torvanix_plugin_splash_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) activity.findViewById(R.id.torvanix_plugin_splash_ad_install_btn)).getText().toString());
        // "Skip 3" means a three-second countdown, since the label rounds the time left up.
        assertEquals("Skip 3", ((TextView) activity.findViewById(R.id.torvanix_plugin_splash_skip)).getText().toString());

        // At 2500 ms the tick with 2000 ms left has been logged but time is not over yet; by 3100
        // ms it is over and main opens.
        idle(2500);
        assertTrue(logs("SplashActivity").contains("onAdTick:2000"));
        assertNull(nextActivity(activity));
        idle(600);
        assertEquals(MAIN, nextActivity(activity));
        // The splash finishes itself when it hands over to main.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() throws Exception {
        SplashActivity activity = showAd().get();
        activity.findViewById(R.id.torvanix_plugin_splash_skip).performClick();
        // Skip opens main at once, and the countdown ending does not start it again within the
        // next 4000 ms.
        assertEquals(MAIN, nextActivity(activity));
        idle(4000);
        assertEquals(null, nextActivity(activity));
    }

    @Test
    public void clickedAdThatLeftWaitsForReturn() throws Exception {
        ActivityController<SplashActivity> controller = showAd();
        SplashActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.torvanix_plugin_splash_native)).getChildAt(0).performClick();
        // The pause after the click stands for the ad taking the user away; time running out while
        // paused does not open main, and resuming does.
        controller.pause();
        idle(3100);
        assertNull(nextActivity(activity));
        controller.resume();
        assertEquals(MAIN, nextActivity(activity));
    }

    @Test
    public void backBeforeTimeOverOrPausedBeforeTheClickStillOpensMain() throws Exception {
        ActivityController<SplashActivity> controller = showAd();
        SplashActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.torvanix_plugin_splash_native)).getChildAt(0).performClick();
        // Here the pause lasts only 1000 ms, less than the countdown, so after resume main still
        // waits for the normal time-over at about 3100 ms.
        controller.pause();
        idle(1000);
        controller.resume();
        assertNull(nextActivity(activity));
        idle(2100);
        assertEquals(MAIN, nextActivity(activity));

        // Clears the logs so showAd waits for the second activity's onAdShow and does not match
        // the first one's line.
        ShadowLog.reset();
        controller = showAd();
        activity = controller.get();
        // Pause and resume come before the click, so the click alone does not hold main back when
        // the time runs out.
        controller.pause().resume();
        ((ViewGroup) activity.findViewById(R.id.torvanix_plugin_splash_native)).getChildAt(0).performClick();
        idle(3100);
        assertEquals(MAIN, nextActivity(activity));
    }

    @Test
    public void rendererWaitsForTheImagesOfEachBind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdViewRenderer renderer = new AdViewRenderer(activity);
        // A one-element array, so the lambda can change the count.
        int[] ready = {0};
        renderer.setListener(() -> ready[0]++);
        View adView = renderer.createView(activity, 0);
        renderer.renderAdView(adView, new CustomNativeAd(new JSONObject("{\"title\":\"A\"}")));
        idleUntil(() -> ready[0] == 1);
        // A second bind does not report ready at once: the count stays 1 until this bind's own
        // images have loaded.
        renderer.renderAdView(adView, new CustomNativeAd(new JSONObject("{\"title\":\"B\"}")));
        assertEquals(1, ready[0]);
        idleUntil(() -> ready[0] == 2);
    }

    @Test
    public void noAdOpensMainAfterOneAndAHalfSeconds() {
        // An unknown unit gives no ad. onNoAdError is logged by 1400 ms, but main opens only
        // between 1400 and 1500 ms.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue(UNIT_KEY, "unknown");
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(1400);
            assertTrue(logs("SplashActivity").contains("onNoAdError"));
            assertNull(nextActivity(activity));
            idle(100);
            assertEquals(MAIN, nextActivity(activity));
        } finally {
            // Puts the known unit id back for the other tests.
            TalnenixPropertiesUtils.getInstance().putBasicConfigValue(UNIT_KEY, "b5f1e2d3c4b501");
        }
    }
}

/*
 * Checks the rewarded-video adapter directly. With an activity and both server extras, a load
 * succeeds and the adapter reports ready; a show then plays through to a close that carries the
 * reward flag, after which the adapter is no longer ready. Without an activity, without extras, or
 * with only app_key, each load fails through the listener.
 */
package com.torvanix.network.ironsource;

import static com.talnenix.TestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IronsourceTorvaNixRewardedVideoAdapterTest {
    private final List<String> events = new ArrayList<String>();
    private final IronsourceTorvaNixRewardedVideoAdapter adapter = new IronsourceTorvaNixRewardedVideoAdapter();

    /**
     * Every key maps to the same text "value", so the tests only exercise which keys are present,
     * not what they contain.
     */
    private static Map<String, Object> extras(String... keys) {
        Map<String, Object> extras = new HashMap<String, Object>();
        for (String key : keys) {
            extras.put(key, "value");
        }
        return extras;
    }

    @Test
    public void loadsShowsAndClosesWithReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadRewardVideoAd(activity, extras("app_key", "placement_name"), new IronsourceTorvaNixRewardedVideoSetting(),
                recorder(CustomRewardVideoListener.class, events));
        // The load callback is already recorded without any idling, so the adapter reports it
        // before loadRewardVideoAd returns.
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded"), events);
        assertTrue(adapter.isAdReady());
        adapter.show();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayEnd",
                "onRewardedVideoAdClosed true"), events);
        assertFalse(adapter.isAdReady());
        adapter.clean();
    }

    @Test
    public void failsWithoutActivityOrServerExtras() {
        CustomRewardVideoListener listener = recorder(CustomRewardVideoListener.class, events);
        adapter.loadRewardVideoAd(null, extras("app_key", "placement_name"), null, listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadRewardVideoAd(activity, null, null, listener);
        adapter.loadRewardVideoAd(activity, extras("app_key"), null, listener);
        // A null setting is passed in all three calls. The failures come from the null activity,
        // the null extras, and the extras that lack placement_name.
        assertEquals(Arrays.asList("onRewardedVideoAdFailed", "onRewardedVideoAdFailed", "onRewardedVideoAdFailed"), events);
    }
}

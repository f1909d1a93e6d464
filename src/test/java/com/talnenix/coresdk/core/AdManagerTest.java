/*
 * Drives the AdManager singleton through banner, interstitial and rewarded-video flows inside a
 * Robolectric activity. Each listener callback is recorded by method name into events, and the
 * tests assert the order of those names. setUp runs init on a fresh activity before every test.
 * Because callbacks arrive asynchronously, the tests call idle between load, show and the
 * assertions. The last test covers a reward shown before any load, and an interstitial initialised
 * while an empty unit id is written into the shared properties.
 */
package com.talnenix.coresdk.core;

import static com.talnenix.TestSupport.recorder;
import static com.talnenix.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.torvanix.banner.api.TorvaNixBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> events = new ArrayList<String>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.init(activity, "");
    }

    /**
     * Scans only the direct children of the activity's content frame for a TorvaNixBannerView. It
     * returns null when none is attached, which the assertion after destroyBanner relies on.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TorvaNixBannerView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void bannerLoadsShowsHidesAndGoes() {
        ads.initBanner(activity, "", 1);
        ads.setBannerListener(activity, recorder(MyAdListener.class, events));
        ads.loadBanner(activity, 0, "", "");
        idle(10);
        // After loading, the banner is already attached but stays GONE until showBanner is called.
        assertEquals(View.GONE, banner().getVisibility());
        // With position 1 passed to initBanner, the banner is laid out at the top and centred
        // horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        ads.showBanner(activity);
        assertEquals(View.VISIBLE, banner().getVisibility());
        ads.hideBanner(activity);
        assertEquals(View.GONE, banner().getVisibility());
        ads.destroyBanner(activity);
        assertNull(banner());
        // hideBanner and destroyBanner add no callbacks, so only the load and show events are
        // listed.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened"), events);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ads.initInterstitial(activity, "");
        ads.setInterstitialListener(activity, recorder(MyAdListener.class, events));
        ads.loadInterstitial(activity, "");
        idle(10);
        ads.showInterstitial(activity, 0, "");
        idle(10);
        // Loading and one show both happen before this check, so the expected sequence covers the
        // whole cycle, with onAdOpened listed twice.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdOpened", "onShowSuccess", "onAdClosed"), events);
        ads.closeInterstitial(activity);
        ads.showInterstitial(activity, 0, "");
        idle(10);
        // After closeInterstitial, a second show adds no callback, so the count stays at the five
        // events from the first cycle.
        assertEquals(5, events.size());
    }

    @Test
    public void rewardedVideoIsReadyUntilShownAndRewards() {
        ads.initReward(activity, "");
        ads.setRewardListener(activity, recorder(MyRewardListener.class, events));
        assertFalse(ads.isReady(activity, ""));
        ads.loadReward(activity, 0, "", "");
        idle(10);
        assertTrue(ads.isReady(activity, ""));
        ads.showReward(activity, "");
        // idle(400) is not long enough for playback, so only the ready callback has arrived. The
        // extra idle(100) below lets the rest of the cycle finish.
        idle(400);
        assertEquals(Arrays.asList("onRewardedReadyAd"), events);
        idle(100);
        assertEquals(Arrays.asList("onRewardedReadyAd", "onRewardedVideoStarted", "onRewarded",
                "onRewardedVideoAdClosed", "onRewardedVideoCompleted"), events);
        // Showing uses up the loaded video, so isReady turns false again.
        assertFalse(ads.isReady(activity, ""));

        ads.loadReward(activity, 0, "", "");
        idle(10);
        // destroyReward is called right after a fresh load and still leaves isReady false, so
        // destroying also discards a loaded video.
        ads.destroyReward(activity);
        assertFalse(ads.isReady(activity, ""));
    }

    @Test
    public void failuresReachTheListenersWithoutAReward() {
        // a reward shown before it loaded fails to open and still closes, granting nothing
        ads.initReward(activity, "");
        ads.setRewardListener(activity, recorder(MyRewardListener.class, events));
        ads.showReward(activity, "");
        // idle(510) gives both delayed callbacks time to arrive before the check.
        idle(510);
        assertEquals(Arrays.asList("onRewardedVideoAdOpenFailed", "onRewardedVideoAdClosed"), events);

        events.clear();
        // The empty unit id is written only around the initInterstitial call. The finally block
        // restores the configured id even if init throws, so later tests and reads see it again.
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("upsdk_ad_inters_unitid", "");
        try {
            ads.initInterstitial(activity, "");
        } finally {
            TalnenixPropertiesUtils.getInstance().putBasicConfigValue("upsdk_ad_inters_unitid", "b5f1e2d3c4b503");
        }
        ads.setInterstitialListener(activity, recorder(MyAdListener.class, events));
        ads.loadInterstitial(activity, "");
        idle(10);
        ads.showInterstitial(activity, 0, "");
        idle(10);
        // Loading with the empty id fails, and the later show reports onShowFailed, with no loaded
        // or opened callback in between.
        assertEquals(Arrays.asList("onAdFailedToLoad", "onShowFailed"), events);
    }
}

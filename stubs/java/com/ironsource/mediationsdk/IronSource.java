/*
 * Stand-in for the IronSource SDK (an ad service, not served by Maven Central): a rewarded-video
 * init with an app key makes one video available; a show plays it and uses it up.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * An init with a non-empty app key and REWARDED_VIDEO makes one video available, and a show uses
 * it up, firing every callback synchronously within the call, unlike the real SDK, whose ad plays
 * afterwards.
 */
public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    private static RewardedVideoListener rewardedVideoListener;
    private static boolean available;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (!TextUtils.isEmpty(appKey) && Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            setAvailable(true);
        }
    }

    private static void setAvailable(boolean value) {
        available = value;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(value);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Consent is ignored in this stub.
     */
    public static void setConsent(boolean consent) {
    }

    public static void setUserId(String userId) {
    }

    public static void setDynamicUserId(String userId) {
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (!available) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        setAvailable(false);
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement(placementName));
        listener.onRewardedVideoAdClosed();
    }

    public static void clearRewardedVideoServerParameters() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}

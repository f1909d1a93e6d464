/*
 * Stand-in for the TorvaNix ad SDK's rewarded-video listener (an ad service, not rebuilt here).
 */
package com.torvanix.rewardvideo.api;

import com.torvanix.api.AdError;

public interface TorvaNixRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError errorCode);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(AdError errorCode);

    void onRewardedVideoAdClosed(boolean isRewardSuccess);

    void onRewardedVideoAdPlayClicked();
}

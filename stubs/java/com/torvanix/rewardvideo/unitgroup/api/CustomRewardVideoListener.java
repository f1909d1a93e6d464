/*
 * Stand-in for the TorvaNix ad SDK's listener for network adapters (an ad service, not rebuilt here).
 */
package com.torvanix.rewardvideo.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomRewardVideoListener {
    void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError adError);

    void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter);

    void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError adError);

    void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter, boolean isRewarded);

    void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter adapter);
}

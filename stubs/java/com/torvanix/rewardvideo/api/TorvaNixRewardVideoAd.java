/*
 * Stand-in for the TorvaNix ad SDK's rewarded video (an ad service, not rebuilt here): a show plays
 * start, end and a close with the reward granted.
 */
package com.torvanix.rewardvideo.api;

import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.api.StubAd;

public class TorvaNixRewardVideoAd extends StubAd<TorvaNixRewardVideoListener> {

    public TorvaNixRewardVideoAd(Context context, String unitId) {
        super(unitId);
    }

    @Override
    protected void loaded(TorvaNixRewardVideoListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void loadFailed(TorvaNixRewardVideoListener listener, AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void played(TorvaNixRewardVideoListener listener) {
        listener.onRewardedVideoAdPlayStart();
        listener.onRewardedVideoAdPlayEnd();
        listener.onRewardedVideoAdClosed(true);
    }

    @Override
    protected void playFailed(TorvaNixRewardVideoListener listener, AdError error) {
        listener.onRewardedVideoAdPlayFailed(error);
    }
}

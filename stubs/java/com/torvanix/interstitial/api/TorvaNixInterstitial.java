/*
 * Stand-in for the TorvaNix ad SDK's interstitial (an ad service, not rebuilt here): a show plays
 * show, video start, video end and close.
 */
package com.torvanix.interstitial.api;

import android.content.Context;

import com.torvanix.api.AdError;
import com.torvanix.api.StubAd;

public class TorvaNixInterstitial extends StubAd<TorvaNixInterstitialListener> {

    public TorvaNixInterstitial(Context context, String unitId) {
        super(unitId);
    }

    @Override
    protected void loaded(TorvaNixInterstitialListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void loadFailed(TorvaNixInterstitialListener listener, AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void played(TorvaNixInterstitialListener listener) {
        listener.onInterstitialAdShow();
        listener.onInterstitialAdVideoStart();
        listener.onInterstitialAdVideoEnd();
        listener.onInterstitialAdClose();
    }

    @Override
    protected void playFailed(TorvaNixInterstitialListener listener, AdError error) {
        listener.onInterstitialAdVideoError(error);
    }
}

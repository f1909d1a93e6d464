package com.torvanix.plugin.splash.api;

/**
 * Events of a native splash ad, from load to the end of its countdown.
 */
public interface TorvaNixNativeSplashListener {

    /**
     * onAdLoaded comes before rendering; onAdShow follows once the ad is rendered.
     */
    void onAdLoaded();

    void onNoAdError(String msg);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();

    void onAdTick(long millisUntilFinished);
}

/*
 * Callbacks for banner and interstitial events, the type both matching adapter setters take; the
 * show, click and show-failure callbacks name the ad source.
 */
package com.talnenix.commonsdk.base.listener;

public interface MyAdListener {

    public void onAdLoaded();

    public void onAdFailedToLoad(int code);

    public void onAdOpened();

    public void onAdLeftApplication();

    public void onAdClosed();

    public void onRequestAd();

    public void onReadyAd();

    public void onShowSuccess(String adSource);

    public void onClick(String adSource);

    void onShowFailed(String adSource);

}

/*
 * Declares, with no implementation, what an ad back end must supply. It covers SDK start-up
 * through initAd, a per-slot readiness check and a general onDestory hook. For each of three
 * formats (banner, interstitial, rewarded video) it declares set-up, loading, listener
 * registration and showing.
 */
package com.talnenix.commonsdk.base.adapter;

import android.app.Activity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

public abstract class AbstractADAdapter {

    public abstract void initAd(Activity activity, String appId);

    /**
     * Takes a slot name, so readiness is asked per placement rather than per format.
     */
    public abstract boolean isReady(String slot);

    /**
     * Banner and reward loading take a test-mode int, an ad id and a key, while interstitial
     * loading takes only a slot.
     */
    public abstract void loadBanner(Activity activity, int testModel, String adId, String key);

    public abstract void initBanner(Activity activity,String slot,int location);

    public abstract void setBannerListener(MyAdListener listener);

    public abstract void showBanner();

    public abstract void hideBanner(Activity activity);

    public abstract void destroyBanner();

    public abstract void loadInterstitial(String slot);

    public abstract void initInterstitial(Activity activity,String slot);

    public abstract void setInterstitialListener(MyAdListener listener);

    public abstract void showInterstitial(Activity activity,int location,String slot);

    public abstract void closeInterstitial();

    public abstract void destroyInterstitial();

    public abstract void initReward(Activity activity,String slot);

    public abstract void loadReward(Activity activity, int testModel, String rewardId, String key);

    public abstract void setRewardListener(MyRewardListener listener);

    public abstract void showReward(Activity activity,String slot);

    public abstract void onDestory();

}

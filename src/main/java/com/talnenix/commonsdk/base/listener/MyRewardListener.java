/*
 * Callbacks for rewarded-video events, the type the adapter's setRewardListener takes, covering
 * load, open, start, completion, reward, click and close.
 */
package com.talnenix.commonsdk.base.listener;

public interface MyRewardListener {

    /**
     * Reward name and amount both arrive as strings.
     */
    public void onRewarded(String rewardName, String rewardAmount);

    public void onRewardedVideoAdLeftApplication();

    public void onRewardedVideoAdClosed();

    public void onRewardedVideoAdFailedToLoad(String error);

    public void onRewardedVideoCompleted();

    public void onRewardedVideoStarted();

    public void onRewardedVideoAdOpened();

    public void onRewardedVideoAdOpenFailed();

    public void onRewardedVideoClickAd();

    public void onRewardedReadyAd();

    public void onRewardedVideoCampaignLoaded();
}

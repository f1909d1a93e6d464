/*
 * Adapts the TorvaNix ad SDK to the AbstractADAdapter contract for interstitial, banner and
 * rewarded-video ads, and turns each SDK callback into the matching MyAdListener or
 * MyRewardListener call. Each ad is built from a unit id read through TalnenixPropertiesUtils; the
 * adId and unitId arguments are ignored. For each kind of ad the order is init, then set listener,
 * then load, then show, then destroy. A listener setter, load or show that runs before its init
 * finds a null ad and does nothing. initAd must run before loadBanner, because the banner is built
 * on the Activity that initAd stores.
 */
package com.talnenix.upsdkplugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnenix.commonsdk.base.adapter.AbstractADAdapter;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.upsdkplugin.base.ContansKey;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.banner.api.TorvaNixBannerListener;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.interstitial.api.TorvaNixInterstitial;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoAd;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoListener;

/**UP核心sdk
 *
 */
public class UpSDKADAdapter extends AbstractADAdapter {
    public static final String TAG = "UpSDKADAdapter";
    /**
     * Activity saved by initAd. loadBanner uses it instead of its own activity argument, so
     * calling loadBanner before initAd throws a NullPointerException at mActivity.getWindow().
     */
    private Activity mActivity;


    @Override
    public void initAd(Activity activity, String adId) {
        try {
            // Assigned before any SDK call, so the banner still has an Activity even if the EU
            // traffic check below throws and the catch swallows the error.
            mActivity=activity;
            // for EU TRAFFIC
            boolean isEUTraffic = TorvaNixSDK.isEUTraffic(activity);
            // Only when the SDK classifies the user as EU traffic does showGdprAuth put up the
            // SDK's GDPR authorization dialog; otherwise nothing is shown.
            if (isEUTraffic) {
                TorvaNixSDK.showGdprAuth(activity);
                Log.e(TAG,  "UpSDK 欧盟流量弹窗");
            }
            Log.e(TAG, "UpSDK init");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    TorvaNixInterstitial mInterstitialAd;
    /**
     * Banner listener only. setBannerListener stores it, and the banner callbacks read this field
     * at the moment they fire, so it can be set before or after loadBanner.
     */
    private MyAdListener mMyAdListener;
    private MyRewardListener mMyRewardAdListener;

    @Override
    public void initInterstitial(Activity activity, String adId) {
        // The unit id always comes from the basic config key UP_AD_INTERS_UNITID; the adId
        // argument plays no part.
        String interstitialUnitId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_INTERS_UNITID);
        Log.e(TAG, "UpSDK initInterstitial interstitialUnitId:"+interstitialUnitId);
        // Any earlier interstitial is destroyed before it is replaced. The new instance does not
        // carry over the listener attached to the old one, so setInterstitialListener has to be
        // called again after every initInterstitial.
        if (mInterstitialAd != null) {
            mInterstitialAd.onDestory();
            mInterstitialAd = null;
        }
        mInterstitialAd = new TorvaNixInterstitial(activity, interstitialUnitId);
    }

    @Override
    public void loadInterstitial(String slot) {
        Log.e(TAG, "UpSDK loadInterstitial start");
        if (mInterstitialAd == null) {
            Log.e(TAG, "UpSDK loadInterstitial=null return");
            return;
        }
        mInterstitialAd.load();
        Log.e(TAG, "UpSDK loadInterstitial end");
    }

    @Override
    public void showInterstitial(Activity activity, int location, String adId) {
        Log.e(TAG, "UpSDK showInterstitial start");
        if (mInterstitialAd == null) {
            Log.e(TAG, "UpSDK showInterstitial=null return");
            return;
        }
        mInterstitialAd.show();
        Log.e(TAG, "UpSDK showInterstitial end");
    }

    @Override
    public void closeInterstitial() {
        // Closing is the same as destroying. After closeInterstitial, initInterstitial must
        // recreate the ad before it can load again.
        destroyInterstitial();
    }

    @Override
    public void destroyInterstitial() {

        Log.e(TAG, "UpSDK destroyInterstitial");
        if(mInterstitialAd!=null) {
            mInterstitialAd.onDestory();
            mInterstitialAd = null;
        }
    }

    @Override
    public void setInterstitialListener(MyAdListener adListener) {
        // Attaches nothing while no interstitial exists, so this must follow initInterstitial. The
        // adListener argument is captured by the anonymous class, whereas the banner reads a field
        // instead.
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new TorvaNixInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdLoaded");
                }

                @Override
                public void onInterstitialAdLoadFail(com.torvanix.api.AdError adError) {
                    if (adListener != null) {
                        // The SDK error is only logged; callers always receive code 0.
                        adListener.onAdFailedToLoad(0);
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdLoadFail:"+adError.printStackTrace());
                }

                @Override
                public void onInterstitialAdClicked() {
                    if (adListener != null) {
                        adListener.onClick("");
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdClicked");
                }

                @Override
                public void onInterstitialAdShow() {
                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdShow");
                }

                @Override
                public void onInterstitialAdClose() {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdClose");
                }

                @Override
                public void onInterstitialAdVideoStart() {
                    if (adListener != null) {
                        // Video start also reports onAdOpened, so an interstitial that is shown
                        // and then starts a video can deliver onAdOpened twice.
                        adListener.onAdOpened();
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    if (adListener != null) {
                        // Only this video-end callback reports onShowSuccess; no other
                        // interstitial callback here does.
                        adListener.onShowSuccess("");
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(com.torvanix.api.AdError adError) {
                    if (adListener != null) {
                        adListener.onShowFailed("");
                    }
                    Log.e(TAG, "UpSDK onInterstitialAdVideoError:"+adError.getDesc());
                }
            });
        }
    }

    ///////////////////banner//////////////
    private TorvaNixBannerView mBannerView;
    /**
     * mBannerPosition keeps the location from initBanner and is OR'ed into the banner's layout
     * gravity. bannerRootView remembers the content frame the banner was added to, so that
     * destroyBanner can remove it.
     */
    private int mBannerPosition;
    private ViewGroup bannerRootView;
    @Override
    public void initBanner(Activity activity, String adId, int location) {
        // Only the location is stored here; the banner view is not created until loadBanner.
        mBannerPosition = location;
    }

    @Override
    public void loadBanner(Activity activity, int location, String adId, String unitId) {
        Log.e(TAG, "UpSDK loadBanner start");
        // android.R.id.content is the FrameLayout that holds the activity's content view, which is
        // why FrameLayout.LayoutParams are used below.
        bannerRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // When the root is found, any previous banner is detached and dropped first, so repeated
        // loads do not stack banner views in the content frame.
        if(mBannerView!=null) {
            if (bannerRootView != null) {
                if (mBannerView.getParent() != null) {
                    bannerRootView.removeView(mBannerView);
                }
                mBannerView=null;
            }
        }
        // The new banner's callbacks forward to whatever mMyAdListener holds when they fire.
        mBannerView=new TorvaNixBannerView(mActivity);
        mBannerView.setBannerAdListener(new TorvaNixBannerListener() {
            @Override
            public void onBannerLoaded() {
                if(mMyAdListener!=null){
                    mMyAdListener.onAdLoaded();
                }
                Log.e(TAG, "UpSDK onBannerLoaded");
            }

            @Override
            public void onBannerFailed(com.torvanix.api.AdError adError) {
                if(mMyAdListener!=null){
                    mMyAdListener.onAdFailedToLoad(0);
                }
                Log.e(TAG, "UpSDK onBannerFailed："+adError.printStackTrace());
            }

            @Override
            public void onBannerClicked() {
                if(mMyAdListener!=null){
                    mMyAdListener.onClick("");
                }
                Log.e(TAG, "UpSDK onBannerClicked");
            }

            @Override
            public void onBannerShow() {
                if(mMyAdListener!=null){
                    mMyAdListener.onAdOpened();
                }
                Log.e(TAG, "UpSDK onBannerShow");
            }

            @Override
            public void onBannerClose() {
                if(mMyAdListener!=null){
                    mMyAdListener.onAdClosed();
                }
                Log.e(TAG, "UpSDK onBannerClose");
            }

            @Override
            public void onBannerAutoRefreshed() {
                Log.e(TAG, "UpSDK onBannerAutoRefreshed");
            }

            @Override
            public void onBannerAutoRefreshFail(com.torvanix.api.AdError adError) {
                Log.e(TAG, "UpSDK onBannerAutoRefreshFail:"+adError.getDesc());
            }
        });
        String bannerUnitId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_BANNER_UNITID);
        Log.e(TAG, "UpSDK loadBanner unitid:"+bannerUnitId);
        // Without a content root, the new banner is neither added nor loaded, and no error reaches
        // the listener.
        if(bannerRootView!=null){
            // Fixed size of 320x50 dp converted to pixels; at density 3.0 that is 960x150 px.
            FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(dip2px(mActivity, 320), dip2px(mActivity, 50));
            // Example: a location of Gravity.BOTTOM (80) gives 80 | 1 = 81, bottom and centered
            // horizontally. A location of 0, as when initBanner was never called, gives only
            // centered horizontally, which FrameLayout places at the top.
            bannerLayoutParams.gravity = mBannerPosition | Gravity.CENTER_HORIZONTAL;
            bannerRootView.addView(mBannerView, bannerLayoutParams);
            // Added hidden so it can load without appearing; showBanner makes it visible.
            mBannerView.setVisibility(View.GONE);
            mBannerView.setUnitId(bannerUnitId);
            mBannerView.loadAd();
            Log.e(TAG, "UpSDK loadBanner end");
        }
    }

    @Override
    public void showBanner() {
        Log.e(TAG, "UpSDK showBanner strat");
        // Only visibility changes. The banner stays attached and loaded, so hiding and then
        // showing again needs no reload.
        if(mBannerView!=null){
            mBannerView.setVisibility(View.VISIBLE);
            Log.e(TAG, "UpSDK showBanner end");
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        Log.e(TAG, "UpSDK hideBanner strat");
        if(mBannerView!=null){
            mBannerView.setVisibility(View.GONE);
            Log.e(TAG, "UpSDK hideBanner end");
        }
    }

    @Override
    public void destroyBanner() {
        // Detaches the banner from the saved root and drops the reference. After this, showBanner
        // and hideBanner do nothing until loadBanner builds a new banner.
        if(mBannerView!=null){
            mBannerView.setVisibility(View.GONE);
            if(mBannerView.getParent()!=null){
                if(bannerRootView!=null) {
                    bannerRootView.removeView(mBannerView);
                }
            }
            mBannerView=null;
        }

        Log.e(TAG, "UpSDK destroyBanner");
    }

    @Override
    public void setBannerListener(MyAdListener adListener) {
        mMyAdListener=adListener;
    }

    //////////////////////reward////////////////
    private TorvaNixRewardVideoAd mRewardVideoAd;
    /**
     * Same pattern as initInterstitial: the unit id comes from UP_AD_REWARD_UNITID, any earlier ad
     * is destroyed, and setRewardListener has to be called again on the new instance.
     */
    @Override
    public void initReward(Activity activity, String adId) {
        String rewardUnitId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_REWARD_UNITID);
        Log.e(TAG, "UpSDK initReward rewardUnitId:"+rewardUnitId);
        if (mRewardVideoAd != null) {
            mRewardVideoAd.onDestory();
            mRewardVideoAd = null;
        }
        mRewardVideoAd = new TorvaNixRewardVideoAd(activity, rewardUnitId);
    }

    @Override
    public void loadReward(Activity activity, int location, String adId, String unitId) {
        Log.e(TAG, "UpSDK loadReward start");
        if (mRewardVideoAd == null) {
            Log.e(TAG, "UpSDK mRewardVideoAd=null return");
            return;
        }
        mRewardVideoAd.load();
    }

    @Override
    public void showReward(Activity activity, String adId) {
        Log.e(TAG, "UpSDK showReward start");
        if (mRewardVideoAd == null) {
            Log.e(TAG, "UpSDK mRewardVideoAd=null return");
            return;
        }
        mRewardVideoAd.show();
        Log.e(TAG, "UpSDK showReward end");
    }

    @Override
    public void setRewardListener(MyRewardListener rewardAdListener) {
        // Does nothing before initReward, because there is no ad to attach the listener to.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdListener(new TorvaNixRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.e(TAG, "UpSDK onRewardedVideoAdLoaded");
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedReadyAd();
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(com.torvanix.api.AdError adError) {
                    Log.e(TAG, "UpSDK onRewardedVideoAdFailed error:"+adError.printStackTrace());
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoAdFailedToLoad("");
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart() {
                    Log.e(TAG, "UpSDK onRewardedVideoAdPlayStart");
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoStarted();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd() {
                    // Play end is only logged; completion is reported from onRewardedVideoAdClosed
                    // instead.
                    Log.e(TAG, "UpSDK onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayFailed(com.torvanix.api.AdError adError) {
                    Log.e(TAG, "UpSDK onRewardedVideoAdPlayFailed error:"+adError.printStackTrace());
                    // A playback failure is reported as an open failure followed by a close, so
                    // callers waiting for a close still get one.
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoAdOpenFailed();
                    }
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(boolean isRewardSuccess) {
                    Log.e(TAG, "UpSDK onRewardedVideoAdClosed reward:"+isRewardSuccess);
                    // Order on close: onRewarded only when the SDK says the reward was earned,
                    // then onRewardedVideoAdClosed, then onRewardedVideoCompleted. Completed fires
                    // even when no reward was earned.
                    if(isRewardSuccess) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onRewarded("","");
                        }
                    }
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoAdClosed();
                    }
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    Log.e(TAG, "UpSDK onRewardedVideoAdPlayClicked");
                    if(rewardAdListener!=null){
                        rewardAdListener.onRewardedVideoClickAd();
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady(String adId) {
        Log.e(TAG, "UPSDK isReady start mRewardVideoAd!=null"+(mRewardVideoAd!=null));
        // Reflects only the rewarded video and ignores adId. It is false when initReward has not
        // run or the ad has been destroyed.
        boolean isReady=false;
        if(mRewardVideoAd!=null) {
            isReady=mRewardVideoAd.isAdReady();
            Log.e(TAG, "UPSDK isReady:" + isReady);
        }

        return isReady;
    }

    /**
     * Not an override. onDestory does the same release, together with releasing the interstitial.
     */
    public void destroyReward() {
        Log.e(TAG, "UpSDK destroyReward");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.onDestory();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void onDestory() {
        // Releases the interstitial and the rewarded ad but not the banner. Only destroyBanner
        // removes the banner from the view tree.
        if(mInterstitialAd!=null) {
            mInterstitialAd.onDestory();
            mInterstitialAd = null;
        }
        if(mRewardVideoAd!=null){
            mRewardVideoAd.onDestory();
            mRewardVideoAd=null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values: 50 dp at density 1.33
        // is 66.5, plus 0.5 gives 67.
        return (int) (dpValue * scale + 0.5f);
    }
}

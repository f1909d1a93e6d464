/*
 * Adapts IronSource's global rewarded-video API to the mediation framework's
 * CustomRewardVideoAdapter callbacks. loadRewardVideoAd checks the activity and server extras and
 * stores the app key and placement name. It then calls startLoading, which installs a listener,
 * sets consent, and either reports an ad that is already available or initializes the SDK. Open,
 * click, show-failure, availability and close events are forwarded to the
 * CustomRewardVideoListener, and the rewarded flag carries the reward event through to the close
 * callback. show plays the stored placement only when IronSource reports an ad ready.
 */
package com.torvanix.network.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.torvanix.api.ErrorCode;
import com.torvanix.api.TorvaNixMediationSetting;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class IronsourceTorvaNixRewardedVideoAdapter extends CustomRewardVideoAdapter {

    private final String logTag = "IronTorvanixRewardVideo";
    /**
     * Matched against the mediation setting's network type, and the network whose consent is
     * looked up.
     */
    private int networkType = 11;
    String appKey = "";
    String placementName = "";

    IronsourceTorvaNixRewardedVideoSetting setting;
    private CustomRewardVideoListener listener;
    private Activity activity;

    /**
     * Set by the reward callback, then read and reset on close. startLoading also clears it, so a
     * reward from an earlier show is never reported for the next one.
     */
    boolean rewarded = false;

    @Override
    public void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtras, TorvaNixMediationSetting setting, CustomRewardVideoListener listener) {
        this.listener = listener;
        // Fails with code 4001 before any SDK call. The listener may be null, so every failure
        // report is guarded.
        if (activity == null) {
            if (this.listener != null) {
                this.listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "activity is null."));
            }
            return;
        } else {
            this.activity = activity;
        }
        // The cast happens only when the network type equals 11. Otherwise this.setting keeps its
        // previous value, which may be null.
        if (setting != null && setting.getNetworkType() == networkType) {
            this.setting = (IronsourceTorvaNixRewardedVideoSetting) setting;
        }
        if (serverExtras == null) {
            if (this.listener != null) {
                this.listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "This placement's params in server is null!"));
            }
            return;
        }

        // Only the presence of both keys is checked, not their values. A key mapped to null still
        // passes and is stored as null.
        if (!serverExtras.containsKey("app_key") || !serverExtras.containsKey("placement_name")) {
            if (this.listener != null) {
                this.listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("4001", "", "appid ,unitid or sdkkey is empty."));
            }
            return;
        }
        appKey = (String)serverExtras.get("app_key");
        placementName = (String)serverExtras.get("placement_name");
        startLoading();
    }

    private void startLoading() {
        rewarded = false;
        IntegrationHelper.validateIntegration(activity);
        // Installs a fresh listener on each load, replacing whatever listener an earlier load set
        // through this call.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public final void onRewardedVideoAdOpened() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public final void onRewardedVideoAdStarted() {
            }

            @Override
            public final void onRewardedVideoAdEnded() {
            }

            @Override
            public final void onRewardedVideoAdRewarded(Placement placement) {
                rewarded = true;
            }

            @Override
            public final void onRewardedVideoAdClosed() {
                // The flag is copied before the listener calls so they report this show's value.
                // It is reset afterwards so the next show starts unrewarded.
                boolean hasRewarded = rewarded;
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(IronsourceTorvaNixRewardedVideoAdapter.this);
                    listener.onRewardedVideoAdClosed(IronsourceTorvaNixRewardedVideoAdapter.this, hasRewarded);
                }
                rewarded = false;
                try {
                    if (activity != null) {
                        // Pairs with the onResume call at the end of startLoading. Any exception
                        // is printed and swallowed so the close flow completes.
                        IronSource.onPause(activity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onRewardedVideoAvailabilityChanged(boolean available) {
                // Only a change to available is forwarded; losing availability reports nothing.
                if (available) {
                    listener.onRewardedVideoAdLoaded(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }

            @Override
            public final void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                if (listener != null) {
                    // Passes IronSource's numeric code and message as the platform code and
                    // description, under the shared code 4001.
                    listener.onRewardedVideoAdPlayFailed(IronsourceTorvaNixRewardedVideoAdapter.this, ErrorCode.getErrorCode("4001", "" + ironSourceError.getErrorCode(), " " + ironSourceError.getErrorMessage()));
                }
            }

            @Override
            public final void onRewardedVideoAdClicked(Placement placement) {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(IronsourceTorvaNixRewardedVideoAdapter.this);
                }
            }

        });

        // Example: a GDPR data level of 0 gives a default consent of true, and any other level
        // gives false.
        boolean isForbiddenEEA = TorvaNixSDK.getGDPRDataLevel(activity) == 0;
        Map<String, Object> networkConsent = TorvaNixSDK.getNetworkGDPRInfo(activity, networkType);
        // A network-specific consent value overrides the global GDPR level
        Boolean consent = isForbiddenEEA;
        if (networkConsent != null && networkConsent.containsKey(IronsourceTorvanixConst.LOCATION_MAP_KEY_CONSENT)) {
            consent = (Boolean) networkConsent.get(IronsourceTorvanixConst.LOCATION_MAP_KEY_CONSENT);
        }
        IronSource.setConsent(consent);

        IronSource.setUserId(n);
        IronSource.setDynamicUserId(n);

        // If an ad is already available, the load succeeds at once without initializing. Otherwise
        // success is reported only later, through onRewardedVideoAvailabilityChanged(true).
        if (IronSource.isRewardedVideoAvailable()) {
            listener.onRewardedVideoAdLoaded(IronsourceTorvaNixRewardedVideoAdapter.this);
        } else {
            IronsourceInitManager.getInstance().initIronsource(activity, appKey);
        }
        try {
            if (activity != null) {
                IronSource.onResume(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdReady() {
        // Reads SDK-wide availability rather than anything tied to this adapter's placement.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void show() {
        // Does nothing when no ad is available, and sends no failure callback in that case.
        if (isAdReady()) {
            IronSource.showRewardedVideo(placementName);
        }
    }

    @Override
    public void clean() {
        // Clears IronSource's rewarded-video server parameters; this adapter's fields and listener
        // are left unchanged.
        IronSource.clearRewardedVideoServerParameters();
    }

    /**
     * Left empty; the SDK's onResume and onPause are called from startLoading and the close
     * callback instead.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}

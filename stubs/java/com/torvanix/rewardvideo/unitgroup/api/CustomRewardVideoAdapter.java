/*
 * Stand-in for the TorvaNix ad SDK's base of rewarded-video network adapters (an ad service, not
 * rebuilt here).
 */
package com.torvanix.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.torvanix.api.TorvaNixMediationSetting;

import java.util.Map;

public abstract class CustomRewardVideoAdapter {

    /**
     * The user id that the SDK hands to the network.
     */
    protected String n;

    public abstract void loadRewardVideoAd(Activity activity, Map<String, Object> serverExtras,
                                           TorvaNixMediationSetting setting, CustomRewardVideoListener listener);

    public abstract boolean isAdReady();

    public abstract void show();

    public abstract void clean();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);
}

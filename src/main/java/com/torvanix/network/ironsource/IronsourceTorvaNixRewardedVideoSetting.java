package com.torvanix.network.ironsource;

import com.torvanix.api.TorvaNixMediationSetting;

/**
 * Mediation setting of the IronSource rewarded-video network.
 */
public class IronsourceTorvaNixRewardedVideoSetting implements TorvaNixMediationSetting {

    @Override
    public int getNetworkType() {
        // A fixed constant; every instance reports the same network type.
        return 11;
    }
}

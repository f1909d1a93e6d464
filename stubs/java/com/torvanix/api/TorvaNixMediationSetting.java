/*
 * Stand-in for the TorvaNix ad SDK's per-network mediation setting (an ad service, not rebuilt here).
 */
package com.torvanix.api;

public interface TorvaNixMediationSetting {

    int getNetworkType();
}

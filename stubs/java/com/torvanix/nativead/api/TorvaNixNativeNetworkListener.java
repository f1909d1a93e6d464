/*
 * Stand-in for the TorvaNix ad SDK's native ad load listener (an ad service, not rebuilt here).
 */
package com.torvanix.nativead.api;

import com.torvanix.api.AdError;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;

public interface TorvaNixNativeNetworkListener {

    void onNativeAdLoaded(CustomNativeAd nativeAd);

    void onNativeAdLoadFail(AdError adError);
}

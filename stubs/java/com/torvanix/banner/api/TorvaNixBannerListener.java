/*
 * Stand-in for the TorvaNix ad SDK's banner listener (an ad service, not rebuilt here).
 */
package com.torvanix.banner.api;

import com.torvanix.api.AdError;

public interface TorvaNixBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked();

    void onBannerShow();

    void onBannerClose();

    void onBannerAutoRefreshed();

    void onBannerAutoRefreshFail(AdError adError);
}

/*
 * Stand-in for the TorvaNix ad SDK's banner view (an ad service, not rebuilt here): a load reports
 * loaded, and the loaded banner reports show each time it becomes visible.
 */
package com.torvanix.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.torvanix.api.AdError;
import com.torvanix.api.StubAd;

public class TorvaNixBannerView extends FrameLayout {
    private TorvaNixBannerListener listener;
    private String unitId;
    private boolean loaded;

    public TorvaNixBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(TorvaNixBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd() {
        StubAd.post(() -> {
            AdError error = StubAd.checkUnit(unitId);
            loaded = error == null;
            if (listener != null && loaded) {
                listener.onBannerLoaded();
            } else if (listener != null) {
                listener.onBannerFailed(error);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && loaded && listener != null) {
            listener.onBannerShow();
        }
    }
}

/*
 * Stand-in for the TorvaNix ad SDK's native ad renderer type (an ad service, not rebuilt here).
 */
package com.torvanix.nativead.api;

import android.content.Context;
import android.view.View;

import com.torvanix.nativead.unitgroup.a;

public interface TorvaNixNativeAdRenderer {

    View createView(Context context, int adType);

    void renderAdView(View view, a nativeAd);
}

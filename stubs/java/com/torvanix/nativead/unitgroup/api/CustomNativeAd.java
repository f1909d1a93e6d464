/*
 * Stand-in for the TorvaNix ad SDK's native ad (an ad service, not rebuilt here): its fields come
 * from one entry of the stand-in's native ad data file.
 */
package com.torvanix.nativead.unitgroup.api;

import android.view.View;

import com.torvanix.nativead.unitgroup.a;

import org.json.JSONObject;

public class CustomNativeAd extends a {
    private final JSONObject data;

    public CustomNativeAd(JSONObject data) {
        this.data = data;
    }

    /**
     * No video ads here: the renderer shows the main image instead.
     */
    public View getAdMediaView(Object... args) {
        return null;
    }

    public Double getStarRating() {
        return data.optDouble("rating", 0);
    }

    public String getAdChoiceIconUrl() {
        return data.optString("iconUrl");
    }

    public String getMainImageUrl() {
        return data.optString("mainImageUrl");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getCallToActionText() {
        return data.optString("callToAction");
    }

    public String getDescriptionText() {
        return data.optString("description");
    }
}

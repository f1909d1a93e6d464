/*
 * Stand-in for the TorvaNix ad SDK's native ad loader (an ad service, not rebuilt here): a unit
 * loads the entry of that unit id in stubs/data/native_ads.json (relative to the project root,
 * where Maven runs); a unit with no entry fails.
 */
package com.torvanix.nativead.api;

import android.content.Context;

import com.torvanix.api.ErrorCode;
import com.torvanix.api.StubAd;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class TorvaNixNative {
    static final String DATA_FILE = "stubs/data/native_ads.json";

    private final String unitId;
    private final TorvaNixNativeNetworkListener listener;

    public TorvaNixNative(Context context, String unitId, TorvaNixNativeNetworkListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        StubAd.post(() -> {
            JSONObject ad = null;
            try {
                ad = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), "UTF-8")).optJSONObject(String.valueOf(unitId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ad != null) {
                listener.onNativeAdLoaded(new CustomNativeAd(ad));
            } else {
                listener.onNativeAdLoadFail(ErrorCode.getErrorCode("4001", "", "no ad for unit " + unitId));
            }
        });
    }
}

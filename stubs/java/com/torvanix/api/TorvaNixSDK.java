/*
 * Stand-in for the TorvaNix ad SDK's entry point (an ad service, not rebuilt here): start-up is
 * logged, traffic is never EU traffic, and no network has GDPR settings of its own.
 */
package com.torvanix.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TorvaNixSDK {
    private static final String TAG = "TorvaNixSDK";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId:" + appId);
    }

    public static boolean isEUTraffic(Context context) {
        return false;
    }

    public static void showGdprAuth(Context context) {
    }

    /**
     * 0: personalized data allowed.
     */
    public static int getGDPRDataLevel(Context context) {
        return 0;
    }

    public static Map<String, Object> getNetworkGDPRInfo(Context context, int networkType) {
        return null;
    }
}

package com.talnenix.coresdk.utils;

import android.util.Log;

/**
 * Error-level log lines of the core under one tag.
 */
public class YLog {
    /**
     * All core messages share this tag, so filtering by it shows them together.
     */
    private static final String TAG = "TalnenixSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

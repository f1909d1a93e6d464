package com.talnenix.commonsdk.base.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class RR {

    /**
     * @return the id of the raw resource with this name, or 0 when there is none
     */
    public static int raw(Context context, String name) {
        // The lookup is by name at runtime, so a renamed resource only shows up as 0.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}

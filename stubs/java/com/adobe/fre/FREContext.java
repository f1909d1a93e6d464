/*
 * Stand-in for the Adobe AIR runtime's extension context (not served by any registry). Whoever
 * plays the runtime binds the context to an activity and receives its status events.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /**
     * The runtime's side of status events.
     */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void bind(Activity activity, StatusEventListener listener) {
        this.activity = activity;
        this.statusEventListener = listener;
    }

    /**
     * Calls the listener at once; AIR delivers the event later.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.onStatusEvent(code, level);
        }
    }
}

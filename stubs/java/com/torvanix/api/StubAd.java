/*
 * Part of the TorvaNix ad SDK stand-in (an ad service, not rebuilt here): what its formats share.
 * Callbacks come on the main looper and a null or empty unit id fails to load. A full-screen ad is
 * ready from a load until a show, which plays the format's events.
 */
package com.torvanix.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class StubAd<L> {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String unitId;
    private L listener;
    private boolean ready;

    protected StubAd(String unitId) {
        this.unitId = unitId;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * @return the error for a unit id that can't load, or null
     */
    public static AdError checkUnit(String unitId) {
        return TextUtils.isEmpty(unitId) ? ErrorCode.getErrorCode("3001", "", "unit id is empty") : null;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            AdError error = checkUnit(unitId);
            ready = error == null;
            if (listener != null && ready) {
                loaded(listener);
            } else if (listener != null) {
                loadFailed(listener, error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        post(() -> {
            boolean wasReady = ready;
            ready = false;
            if (listener != null && wasReady) {
                played(listener);
            } else if (listener != null) {
                playFailed(listener, ErrorCode.getErrorCode("3002", "", "no ad is ready to show"));
            }
        });
    }

    public void onDestory() {
        ready = false;
        listener = null;
    }

    protected abstract void loaded(L listener);

    protected abstract void loadFailed(L listener, AdError error);

    protected abstract void played(L listener);

    protected abstract void playFailed(L listener, AdError error);
}

/*
 * A main-thread handler arms the fetch time-out before the request starts, and mFinished lets only
 * the first answer through, whether ad, error or time-out. An ad goes to showAd, and the other two
 * go to onNoAd. showAd inflates the splash layout into the container, chooses the skip view and
 * passes the ad to AdViewRenderer. When the renderer reports ready, onAdShow fires and the
 * countdown starts; its ticks update the skip label and its end calls onAdTimeOver.
 */
package com.torvanix.plugin.splash.api;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanix.api.AdError;
import com.torvanix.nativead.api.TorvaNixNative;
import com.torvanix.nativead.api.TorvaNixNativeNetworkListener;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.plugin.R;
import com.torvanix.plugin.splash.render.AdViewRenderer;

import java.util.Map;

/**
 * Loads a native ad for a unit and shows it as a splash in the container: rendered by
 * AdViewRenderer, then a countdown that a skip view can cut short. No ad within fetchAdTimeout is
 * reported as onNoAdError.
 */
public class TorvaNixNativeSplash {

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private View mSkipView;
    private final long mCountdown;
    private final TorvaNixNativeSplashListener mListener;
    /**
     * Bound to the main looper, so the time-out runs on the UI thread.
     * removeCallbacksAndMessages(null) on this handler clears the pending time-out once an answer
     * arrives.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the renderer reports ready, so a skip before then has no timer to cancel.
     */
    private CountDownTimer mTimer;
    /**
     * Set once the load has been answered, by an ad, an error or the time-out; later answers are
     * dropped.
     */
    private boolean mFinished;

    /**
     * The time-out is armed before makeAdRequest, so even a request that never answers ends in
     * onNoAdError. A null skipView means the layout's own skip view is used.
     */
    public TorvaNixNativeSplash(Activity activity, ViewGroup container, View skipView, String unitId,
                                Map<String, Object> customMap, Map<String, Object> localMap,
                                long fetchAdTimeout, long countdown, TorvaNixNativeSplashListener listener) {
        mActivity = activity;
        mContainer = container;
        mSkipView = skipView;
        mCountdown = countdown;
        mListener = listener;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onNoAd("fetch ad timeout");
            }
        }, fetchAdTimeout);
        new TorvaNixNative(activity, unitId, new TorvaNixNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded(CustomNativeAd nativeAd) {
                // Drops an ad that arrives after the time-out or an error has already ended the
                // load.
                if (!mFinished) {
                    mFinished = true;
                    mHandler.removeCallbacksAndMessages(null);
                    showAd(nativeAd);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Passes on the text that the AdError's printStackTrace returns.
                onNoAd(adError.printStackTrace());
            }
        }).makeAdRequest();
    }

    private void onNoAd(String msg) {
        // Shared by the time-out and the load failure: whichever comes first reports, and the
        // other is dropped.
        if (!mFinished) {
            mFinished = true;
            mHandler.removeCallbacksAndMessages(null);
            mListener.onNoAdError(msg);
        }
    }

    private void showAd(CustomNativeAd nativeAd) {
        // onAdLoaded fires before any view is built; onAdShow comes later, from the renderer.
        mListener.onAdLoaded();
        // With attachToRoot true the layout is added to the container at once, and the returned
        // view is the container itself, so the lookups below search it.
        View splashView = LayoutInflater.from(mActivity).inflate(R.layout.torvanix_plugin_splash_view_layout, mContainer, true);
        ViewGroup nativeArea = splashView.findViewById(R.id.torvanix_plugin_splash_native);
        View defaultSkip = splashView.findViewById(R.id.torvanix_plugin_splash_skip);
        // A skip view from the caller hides the default one. Otherwise the default is stored in
        // mSkipView, so the label and click code below use a single view.
        if (mSkipView != null) {
            defaultSkip.setVisibility(View.GONE);
        } else {
            mSkipView = defaultSkip;
        }
        // Shows the full count before the timer starts; for example, 3000 ms reads as 3.
        showSecondsLeft(mCountdown);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is null when skip comes before the renderer is ready, and then no
                // countdown is ever started.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mListener.onAdSkip();
            }
        });

        AdViewRenderer renderer = new AdViewRenderer(mActivity);
        renderer.setListener(new AdViewRenderer.RenderListener() {
            @Override
            public void onReady() {
                mListener.onAdShow();
                // The countdown starts only after rendering, so it runs only while the ad is on
                // screen.
                startCountdown();
            }
        });
        // Added to nativeArea before rendering, so the renderer fills a view that is already in
        // the hierarchy.
        View adView = renderer.createView(mActivity, 0);
        nativeArea.addView(adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClick();
            }
        });
        renderer.renderAdView(adView, nativeAd);
    }

    private void startCountdown() {
        // Ticks every 1000 ms over mCountdown; onFinish leads to onAdTimeOver.
        mTimer = new CountDownTimer(mCountdown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSecondsLeft(millisUntilFinished);
                mListener.onAdTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mListener.onAdTimeOver();
            }
        }.start();
    }

    private void showSecondsLeft(long millis) {
        // (millis + 999) / 1000 rounds up, so 2001 ms shows 3 and 2000 ms shows 2. Only a TextView
        // skip view gets the label.
        if (mSkipView instanceof TextView) {
            ((TextView) mSkipView).setText(mActivity.getString(R.string.torvanix_plugin_splash_skip, (millis + 999) / 1000));
        }
    }
}

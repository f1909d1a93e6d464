/*
 * Lazily creates one shared object that starts the IronSource SDK for either the rewarded-video or
 * the interstitial ad unit, keeping the app key from the last call. Both init methods overwrite
 * the stored key, so whichever ran most recently determines it.
 */
package com.torvanix.network.ironsource;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;

public class IronsourceInitManager {

    private static IronsourceInitManager instance;

    private String appKey;
    /**
     * Bound to the main looper, so anything posted through runDelayed runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static IronsourceInitManager getInstance() {
        if (instance == null) {
            instance = new IronsourceInitManager();
        }
        return instance;
    }

    private IronsourceInitManager(){
    }

    public void initIronsource(Activity activity, String appKey) {
        this.appKey = appKey;
        IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public void initInterstitialIronsource(Activity activity, String appKey) {
        this.appKey = appKey;
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
    }


    private void runDelayed(Runnable runnable, long delayInMillis) {
        handler.postDelayed(runnable, delayInMillis);
    }
}

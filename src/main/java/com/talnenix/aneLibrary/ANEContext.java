/*
 * Bridges an AIR app to the AdManager singleton for rewarded video, interstitial and banner ads.
 * Each handler in getFunctions gets the Activity from the calling context and ignores args,
 * passing empty ids and zero numbers to AdManager. Ad events reach ActionScript only through
 * listener objects, and only the three start handlers create and register those. So a kind's start
 * function has to run before its load, show or close results are reported. Each listener callback
 * maps an SDK event to one integer code and hands it to sendMessage, which is the one place status
 * events are dispatched.
 */
package com.talnenix.aneLibrary;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.talnenix.coresdk.core.AdManager;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIR native-extension context that routes ActionScript calls to AdManager and sends ad
 * events back as status events.
 */
public class ANEContext extends FREContext {

    /**
     * Log tag shared by the handlers and listeners.
     */
    public static final String TAG = "ANEContext";
    /**
     * Function names ActionScript passes to call(). Every one of these through HAS_AD is
     * registered in getFunctions.
     */
    public static String INIT = "init";
    public static String VIDEO_START = "startVideoWithUnitId";
    public static String VIDEO_LOAD = "loadVideoWithUnitId";
    public static String VIDEO_ISREADY = "isReadyVideo";
    public static String VIDEO_SHOW = "showVideo";
    public static String INTERSTITIAL_START = "startInterstitialWithUnitId";
    public static String INTERSTITIAL_LOAD = "loadInterstitial";
    public static String INTERSTITIAL_ISREADY = "isReadyInterstitialWithUnitId";
    public static String INTERSTITIAL_SHOW = "showInterstitialWithUnitId";
    public static String BANNER_START = "startBannerWithUnitId";
    public static String BANNER_SETALIGN = "setBannerAlignWithOffset";
    public static String BANNER_SHOW = "showBannerWithUnitId";
    public static String BANNER_HIDE = "hideBannerWithUnitId";
    public static String BANNER_ISREADY = "isReadyBannerWithUnitId";
    public static String BANNER_REMOVE = "removeBannerWithUnitId";
    public static String HAS_AD = "hasAD";
    /**
     * Not a function name: this is the basic-config key the HAS_AD handler reads.
     */
    public static String USE_AD = "useAd";

    /**
     * Event codes sent as the "what" field. Interstitial uses 0–5, video 6–12 and banner 13–16, so
     * every code is distinct across ad kinds.
     */
    public static int AdmobInterstitialClose = 0;
    public static int AdmobInterstitialShow = 1;
    public static int AdmobInterstitialShowFail = 2;
    public static int AdmobInterstitialDidLoad = 3;
    public static int AdmobInterstitialLoadFail = 4;
    public static int AdmobInterstitialClick = 5;


    public static int AdmobVideoClose = 6;
    public static int AdmobVideoCilck = 7;
    public static int AdmobVideoShow = 8;
    public static int AdmobVideoDidLoad = 9;
    public static int AdmobVideoLoadFail = 10;
    public static int AdmobVideoRewardSuccess = 11;
    public static int AdmobVideoRewardFail = 12;

    public static int AdmobBannerDidShow = 13;
    public static int AdmobBannerClose = 14;
    public static int AdmobBannerDidLoad = 15;
    public static int AdmobBannerLoadFail = 16;

    /**
     * Only KEY_WHAT goes into the payload. KEY_REWARD_TYPET also serves as the status event code
     * in sendMessage.
     */
    public static String KEY_WHAT = "what";
    public static String KEY_PARAMST = "params";
    public static String KEY_REWARD_NAMET = "name";
    public static String KEY_REWARD_TYPET = "typeId";
    public static String KEY_REWARD_VALUET = "value";

    /**
     * Builds {"what":code} and dispatches it asynchronously, with "typeId" as the event code and
     * the JSON text as the level. For example, sendMessage(15) sends level {"what":15}. A
     * JSONException is only printed, and the object is still sent without the field.
     */
    private void sendMessage(int what) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_WHAT, what);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.dispatchStatusEventAsync(KEY_REWARD_TYPET, json.toString());
    }

    /**
     * Registers a banner listener that reports load, load failure, close and successful show as
     * codes 15, 16, 14 and 13. The opened, left-app, show-failed, click, request and ready
     * callbacks send nothing.
     */
    private void setBannerListener(Activity activity) {
        AdManager.getInstance().setBannerListener(activity, new MyAdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "AdmobBannerDidLoad");
                sendMessage(AdmobBannerDidLoad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "AdmobBannerLoadFail");
                sendMessage(AdmobBannerLoadFail);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "AdmobBannerClose");
                sendMessage(AdmobBannerClose);
            }

            @Override
            public void onShowSuccess(String sourceName) {
                Log.i(TAG, "AdmobBannerDidShow");
                sendMessage(AdmobBannerDidShow);
            }

            @Override
            public void onShowFailed(String error) {

            }

            @Override
            public void onClick(String sourceName) {

            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public void onReadyAd() {

            }
        });
    }

    /**
     * Registers an interstitial listener that reports load, load failure, close, show, show
     * failure and click as codes 3, 4, 0, 1, 2 and 5. The opened, left-app, request and ready
     * callbacks send nothing.
     */
    private void setInterstitialListener(Activity activity) {
        AdManager.getInstance().setInterstitialListener(activity, new MyAdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "AdmobInterstitialDidLoad");
                sendMessage(AdmobInterstitialDidLoad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "AdmobInterstitialLoadFail");
                sendMessage(AdmobInterstitialLoadFail);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "AdmobInterstitialClose");
                sendMessage(AdmobInterstitialClose);
            }

            @Override
            public void onShowSuccess(String sourceName) {
                Log.i(TAG, "AdmobInterstitialShow");
                sendMessage(AdmobInterstitialShow);
            }

            @Override
            public void onShowFailed(String error) {
                Log.i(TAG, "AdmobInterstitialShowFail");
                sendMessage(AdmobInterstitialShowFail);
            }

            @Override
            public void onClick(String sourceName) {
                Log.i(TAG, "AdmobInterstitialClick");
                sendMessage(AdmobInterstitialClick);
            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public void onReadyAd() {

            }
        });
    }

    /**
     * Registers a rewarded-video listener. Reward, close, load failure, campaign loaded, opened
     * and click are sent as codes 11, 6, 10, 9, 8 and 7. The open-failed, started, completed,
     * left-app and ready callbacks send nothing.
     */
    private void setRewardListener(Activity activity) {
        AdManager.getInstance().setRewardListener(activity, new MyRewardListener() {
            @Override
            public void onRewarded(String type, String amount) {
                Log.i(TAG, "AdmobVideoRewardSuccess");
                sendMessage(AdmobVideoRewardSuccess);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i(TAG, "AdmobVideoClose");
                sendMessage(AdmobVideoClose);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(String error) {
                Log.i(TAG, "AdmobVideoLoadFail");
                sendMessage(AdmobVideoLoadFail);
            }

            @Override
            public void onRewardedVideoCampaignLoaded() {
                Log.i(TAG, "AdmobVideoDidLoad");
                sendMessage(AdmobVideoDidLoad);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i(TAG, "AdmobVideoShow");
                sendMessage(AdmobVideoShow);
            }

            @Override
            public void onRewardedVideoAdOpenFailed() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoClickAd() {
                Log.i(TAG, "AdmobVideoCilck");
                sendMessage(AdmobVideoCilck);
            }

            @Override
            public void onRewardedReadyAd() {
            }
        });
    }

    /**
     * The app id is handed to AdManager unchanged.
     */
    private void init(String appid, Activity activity) {
        AdManager.getInstance().init(activity, appid);
    }

    /**
     * Nothing to release; the listeners are held by AdManager, not by fields here.
     */
    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map is built on each call; the handlers only use the context passed to them and
        // the AdManager singleton.
        Map<String, FREFunction> mapFun = new HashMap<String, FREFunction>();

        mapFun.put(INIT, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Initialises AdManager with an empty app id, since args are not read.
                init("", mainActivity);
                return null;
            }
        });


        mapFun.put(VIDEO_START, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // initReward runs before the listener is set. Each call to this function hands
                // AdManager a new listener object.
                AdManager.getInstance().initReward(mainActivity, "");
                setRewardListener(mainActivity);
                return null;
            }
        });
        mapFun.put(VIDEO_LOAD, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Loads with 0 and two empty strings. The outcome comes back later as code 9 or
                // 10, but only if VIDEO_START has registered the reward listener.
                AdManager.getInstance().loadReward(mainActivity, 0, "", "");
                return null;
            }
        });
        mapFun.put(VIDEO_ISREADY, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                FREObject object = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                try {
                    // Asks AdManager with an empty unit id. If wrapping the result fails on the
                    // wrong thread, the caller gets null rather than false.
                    boolean isReady = AdManager.getInstance().isReady(mainActivity, "");
                    object = FREObject.newObject(isReady);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
        mapFun.put(VIDEO_SHOW, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Shows with an empty unit id; open, reward and close then arrive as codes 8, 11
                // and 6 through the reward listener.
                AdManager.getInstance().showReward(mainActivity, "");
                return null;
            }
        });


        mapFun.put(INTERSTITIAL_START, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Unlike the video start, this also loads right after setting the listener, so the
                // first load's result is already reported as code 3 or 4.
                AdManager.getInstance().initInterstitial(mainActivity, "");
                setInterstitialListener(mainActivity);
                AdManager.getInstance().loadInterstitial(mainActivity, "");
                return null;
            }
        });
        mapFun.put(INTERSTITIAL_LOAD, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Reloads with the same empty id. Results come through the listener
                // INTERSTITIAL_START set, if it has run.
                AdManager.getInstance().loadInterstitial(mainActivity, "");
                return null;
            }
        });
        mapFun.put(INTERSTITIAL_ISREADY, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject object = null;
                try {
                    // Returns true without asking AdManager; null is returned only on a
                    // wrong-thread failure.
                    object = FREObject.newObject(true);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
        mapFun.put(INTERSTITIAL_SHOW, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Shows with 0 and an empty id; the outcome arrives as code 1 or 2, and later 0 on
                // close.
                AdManager.getInstance().showInterstitial(mainActivity, 0, "");
                return null;
            }
        });
        mapFun.put(BANNER_START, new FREFunction() {
            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // The order here is init, then listener, then load, as in the interstitial start,
                // so the first banner load is reported as 15 or 16.
                AdManager.getInstance().initBanner(mainActivity, "", 0);
                setBannerListener(mainActivity);
                AdManager.getInstance().loadBanner(mainActivity, 0, "", "");
                return null;
            }
        });
        mapFun.put(BANNER_ISREADY, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                FREObject object = null;
                try {
                    // Returns true without asking AdManager, as the interstitial check does.
                    object = FREObject.newObject(true);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
        mapFun.put(BANNER_SHOW, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Shows the banner; success is reported as code 13 by the listener from
                // BANNER_START.
                AdManager.getInstance().showBanner(mainActivity);
                return null;
            }
        });
        mapFun.put(BANNER_SETALIGN, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                return null;
            }
        });
        mapFun.put(BANNER_HIDE, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Hides the banner through AdManager.
                AdManager.getInstance().hideBanner(mainActivity);
                return null;
            }
        });
        mapFun.put(BANNER_REMOVE, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                // Destroys the banner through AdManager; BANNER_START is the handler here that
                // calls initBanner.
                AdManager.getInstance().destroyBanner(mainActivity);
                return null;
            }
        });

        mapFun.put(HAS_AD, new FREFunction() {

            @Override
            public FREObject call(FREContext context, FREObject[] args) {
                Activity mainActivity = null;
                if (context != null) {
                    mainActivity = context.getActivity();
                }
                FREObject object = null;
                // The properties are loaded on every call, before USE_AD is read.
                TalnenixPropertiesUtils.getInstance().initProperties(mainActivity);
                String useAd = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(USE_AD);
                Log.i(TAG, "TalnenixPropertiesUtils useAd = " + useAd);
                // Null or empty becomes "false". Boolean.valueOf then gives true only for "true"
                // in any letter case: "TRUE" gives true, while "yes" or "1" gives false.
                if (useAd == null || useAd.equals("")) {
                    useAd = "false";
                }
                boolean hasAd = Boolean.valueOf(useAd);
                try {
                    // On a wrong-thread failure the caller gets null instead of the boolean.
                    object = FREObject.newObject(hasAd);
                } catch (FREWrongThreadException e) {
                    e.printStackTrace();
                }
                return object;
            }
        });
        return mapFun;
    }

}

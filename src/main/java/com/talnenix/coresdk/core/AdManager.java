/*
 * Routes ad calls from the game to one ad adapter that is chosen at run time and reached only
 * through reflection. init checks a fixed list of adapter class names on the UI thread and builds
 * each one that is present, so on a first init the adapter kept in mAdapterCLZ and
 * mADAdapterObject is the last entry in that list that loads and constructs. Every other public
 * method records the activity, posts work to the UI thread, looks up a method of the same name on
 * the adapter class and invokes it. These methods do nothing while no adapter is held, and they
 * print failures instead of throwing them. All calls share the adapter pair, mActivity and the
 * cached isReady flag, so init must have run before the other calls can reach an adapter.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;

public class AdManager {
    private String TAG = "AdManager";

    /**
     * Adapter instance that every forwarding method invokes on. It stays null until
     * initAdapterInstance constructs one, and it is always assigned together with mAdapterCLZ.
     */
    private Object mADAdapterObject;
    /**
     * Class used for every getDeclaredMethod lookup. getDeclaredMethod sees only methods declared
     * on this class itself and matches parameter types exactly, so an inherited adapter method is
     * not found; the resulting NoSuchMethodException is printed.
     */
    private Class mAdapterCLZ;
    /**
     * Last activity passed to any public method. initAdapterInstance compares against it, so while
     * it equals the activity given to init and an adapter is held, init rebuilds nothing.
     */
    private Activity mActivity;

    /**
     * Result of the most recent isReady query. Only the isReady task writes it, so it starts at
     * false and keeps its last value while no adapter is held.
     */
    private boolean isReady = false;
    /**
     * Static lock that the isReady task holds around the adapter query and the write of isReady.
     */
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Holder idiom: the JVM creates instance the first time getInstance touches this nested class,
     * once per class loader.
     */
    private static class StaticClassHold {
        public static AdManager instance = new AdManager();
    }

    private AdManager() {
        Log.e(TAG, "AdManager 创建admanager");
    }

    public static AdManager getInstance() {
        return StaticClassHold.instance;
    }

    // 初始化适配器
    private boolean initAdapterInstance(String adapterClassName, Activity activity, String appId) {
        // Returns true when the adapter was built and its initAd ran, or when nothing had to be
        // done. Returns false on any Throwable from property loading, class lookup, construction
        // or initAd.
        try {
            Log.e(TAG, "activity != null:" + (activity != null) + "  activity != mActivity:" + (activity != mActivity) + "  mADAdapterObject == null:" + (mADAdapterObject == null) + "  adapterClassName:" + adapterClassName);
            // Rebuilds when no adapter is held, or when a non-null activity differs from
            // mActivity. Example: on a first init with activity A, mActivity is null, so each
            // adapter present is built in turn; a later init with A again skips them all.
            if (mADAdapterObject == null || (activity != null && activity != mActivity)) {
                // Properties are loaded from the activity before the adapter class is touched, so
                // a failure here leaves the previous adapter pair unchanged.
                TalnenixPropertiesUtils.getInstance().initProperties(activity);
                Class adapterCLZ = Class.forName(adapterClassName);
                // initAd must be declared on the class itself with exactly (Activity, String). It
                // is resolved before newInstance, so a class without it is never constructed.
                Method m1 = adapterCLZ.getDeclaredMethod("initAd", new Class[]{Activity.class, String.class});
                // The adapter needs an accessible no-argument constructor. The new instance and its
                // class are stored together before initAd runs, so they stay in place even if
                // initAd throws, and a failed lookup or construction keeps the previous pair.
                mADAdapterObject = adapterCLZ.newInstance();
                mAdapterCLZ = adapterCLZ;
                m1.invoke(mADAdapterObject, activity, appId);
                Log.e(TAG, "initAdapterInstance adapterClassName:" + adapterClassName);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        // Reached when the existing adapter is kept, and counted as success.
        return true;
    }

    /**
     * The adapter checks run on the UI thread, so a call from another thread returns before any
     * adapter is built. activity must be non-null because runOnUiThread is called on it.
     */
    public void init(Activity activity, final String appId) {
        Log.e(TAG, "===init" + appId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Candidates are tried in this fixed order. On a rebuild, each one that exists and
                // builds replaces the one before it, so the last successful entry becomes the
                // adapter; a false result only skips the log, and later candidates still run.
                if (CheckUtils.checkClassExist("com.talnenix.biliplugin.adapter.BiliAdAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.biliplugin.adapter.BiliAdAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化bili sdk");
                    }
                }
                if (CheckUtils.checkClassExist("com.talnenix.taptapplugin.adapter.TapAdAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.taptapplugin.adapter.TapAdAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化taptap sdk");
                    }
                }
                if (CheckUtils.checkClassExist("com.talnenix.aliplugin.adapter.AliADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.aliplugin.adapter.AliADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化ali sdk");
                    }
                }
                if (CheckUtils.checkClassExist("com.talnenix.a4399plugin.a4399ADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.a4399plugin.a4399ADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化4399 sdk");
                    }
                }

                if (CheckUtils.checkClassExist("com.talnenix.yybadplugin.YYBADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.yybadplugin.YYBADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化yyb sdk");
                    }
                }
                // oppo初始化
                if (CheckUtils.checkClassExist("com.talnenix.oppoadplugin.OppoAdAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.oppoadplugin.OppoAdAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化oppo sdk");
                    }
                }

                // mi初始化
                if (CheckUtils.checkClassExist("com.talnenix.miadplugin.MiADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.miadplugin.MiADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化mi sdk");
                    }
                }
                // mz初始化
                if (CheckUtils.checkClassExist("com.talnenix.mzadplugin.MZADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.mzadplugin.MZADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化mz sdk");
                    }
                }
                // vivo初始化
                if (CheckUtils.checkClassExist("com.talnenix.vivoadplugin.VIVOADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.vivoadplugin.VIVOADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化vivo sdk");
                    }
                }

                // vivo初始化
                if (CheckUtils.checkClassExist("com.talnenix.vivoadplugin.VIVOADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.vivoadplugin.VIVOADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化vivo sdk");
                    }
                }

                if (CheckUtils.checkClassExist("com.talnenix.upsdkplugin.UpSDKADAdapter")) {
                    boolean result = initAdapterInstance("com.talnenix.upsdkplugin.UpSDKADAdapter", activity, appId);
                    if (result) {
                        Log.e(TAG, "=============初始化uparpu sdk");
                    }
                }

                // mActivity is updated only after all candidates, so within one run the activity
                // check stays true and each later adapter that is present still replaces the
                // earlier one.
                mActivity = activity;
            }
        });
    }


    /**
     * position 1 maps to Gravity.TOP and any other value maps to Gravity.BOTTOM; for example, 0 or
     * 2 gives BOTTOM. The adapter receives the gravity constant, not the raw position.
     */
    public void initBanner(final Activity activity, final String unitId, final int position) {
        Log.e(TAG, "===initBanner" + unitId);
        // Like every forwarding method, this sets mActivity on the calling thread before posting,
        // which changes the rebuild check of a later init.
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no adapter held, the call is dropped and nothing is queued for later.
                    if (mADAdapterObject != null && mAdapterCLZ != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("initBanner", new Class[]{Activity.class, String.class, int.class});
                        int gravityPosition;
                        if (position == 1) {
                            gravityPosition = Gravity.TOP;
                        } else {
                            gravityPosition = Gravity.BOTTOM;
                        }
                        m1.invoke(mADAdapterObject, activity, unitId, gravityPosition);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initInterstitial(final Activity activity, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "===initInterstitial" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("initInterstitial", new Class[]{Activity.class, String.class});
                        m1.invoke(mADAdapterObject, activity, unitId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as initInterstitial, reaching the adapter's initReward(Activity, String).
     */
    public void initReward(final Activity activity, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "===initReward" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("initReward", new Class[]{Activity.class, String.class});
                        m1.invoke(mADAdapterObject, activity, unitId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards direction, unitId and position unchanged to loadBanner(Activity, int, String,
     * String). Unlike initBanner, no Gravity mapping is done here.
     */
    public void loadBanner(final Activity activity, final int direction, final String unitId, final String position) {
        mActivity = activity;
        Log.e(TAG, "===loadBanner" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("loadBanner", new Class[]{Activity.class, int.class, String.class, String.class});
                        m1.invoke(mADAdapterObject, activity, direction, unitId, position);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadInterstitial(final Activity activity, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "===loadInterstitial");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        // Only unitId reaches the adapter. The activity serves just for the
                        // UI-thread post and for mActivity.
                        Method m1 = mAdapterCLZ.getDeclaredMethod("loadInterstitial", new Class[]{String.class});
                        m1.invoke(mADAdapterObject, unitId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter's loadReward takes the activity, direction, appId and unitId in that order.
     */
    public void loadReward(final Activity activity, final int direction, final String appId, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "===loadReward unitid:" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("loadReward", new Class[]{Activity.class, int.class, String.class, String.class});
                        m1.invoke(mADAdapterObject, activity, direction, appId, unitId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void closeInterstitial(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "===closeInterstitial");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        // The lookup uses an empty parameter list, so only a no-argument
                        // closeInterstitial matches.
                        Method m1 = mAdapterCLZ.getDeclaredMethod("closeInterstitial", new Class[]{});
                        m1.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroyInterstitial(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "===destroyInterstitial");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("destroyInterstitial", new Class[]{});
                        m1.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showInterstitial(final Activity activity, final int direction, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "===showInterstitial:" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("showInterstitial", new Class[]{Activity.class, int.class, String.class});
                        m1.invoke(mADAdapterObject, activity, direction, unitId);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showBanner(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "===showBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("showBanner", new Class[]{});
                        m1.invoke(mADAdapterObject);
                    }
                    // Logged after the check, even when no adapter is held.
                    Log.e(TAG, "===showAndroidBanner:");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideBanner(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "====hideBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        // Unlike showBanner and destroyBanner, hideBanner is passed the activity.
                        Method m1 = mAdapterCLZ.getDeclaredMethod("hideBanner", new Class[]{Activity.class});
                        m1.invoke(mADAdapterObject, activity);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroyBanner(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "====destroyBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("destroyBanner", new Class[]{});
                        m1.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Main-looper handler used only to delay the reward show. It is created together with the
     * singleton.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void showReward(final Activity activity, final String unitId) {
        mActivity = activity;
        Log.e(TAG, "====showReward unitid:" + unitId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Adapter presence is checked when posting. The delayed task reads mAdapterCLZ
                    // and mADAdapterObject again 500 ms later, by which time init may have
                    // replaced them.
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        // Runs on the main looper 500 ms after this UI-thread task.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Catches the three checked reflection exceptions. The outer try
                                // guards only the posting step, not this delayed run.
                                try {
                                    Method m1 = mAdapterCLZ.getDeclaredMethod("showReward", new Class[]{Activity.class, String.class});
                                    m1.invoke(mADAdapterObject, activity, unitId);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries the adapter on the UI thread and returns the shared isReady field after a 150 ms
     * sleep. Called on the UI thread, runOnUiThread runs the task at once, so the field holds this
     * query's result. Called from another thread, the value read is whatever the task has written
     * by then, or the earlier value if the task has not yet run.
     */
    public boolean isReady(final Activity activity, final String unitId) {
        try {
            mActivity = activity;
            Log.e(TAG, "====isReady unitid:" + unitId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Held until finally, so only one isReady task updates the field at a
                        // time. The thread that reads the field does not take this lock.
                        lock.lock();
                        if (mAdapterCLZ != null && mADAdapterObject != null) {
                            Method m1 = mAdapterCLZ.getDeclaredMethod("isReady", new Class[]{String.class});
                            // The cast unboxes the adapter's result. A null or non-Boolean result
                            // throws, and the catch below reports not ready.
                            isReady = (boolean) m1.invoke(mADAdapterObject, unitId);
                            Log.e(TAG, "admanager isReady isAndroidReady:" + isReady);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any failure in the lookup or the invoke resets the flag to false, so an
                        // adapter that throws reports not ready.
                        isReady = false;
                        Log.e(TAG, "admanager isReady 异常");
                    } finally {
                        lock.unlock();
                    }
                }
            });
            Log.e(TAG, "admanager isReady isAndroidReady: end");
            // The 150 ms pause gives a posted task time to run before the field is read. An
            // InterruptedException lands in the outer catch, and the current value is still
            // returned.
            Thread.sleep(150);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // With no adapter held, the task writes nothing, so this returns the previous value.
        return isReady;
    }

    /**
     * Calls a no-argument destroyReward on the adapter. The activity only picks the thread and
     * updates mActivity.
     */
    public void destroyReward(final Activity activity) {
        mActivity = activity;
        Log.e(TAG, "====destroyReward");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapterCLZ != null && mADAdapterObject != null) {
                        Method m1 = mAdapterCLZ.getDeclaredMethod("destroyReward", new Class[]{});
                        m1.invoke(mADAdapterObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener is handed to the adapter on the UI thread. With no adapter held it is not kept,
     * so this call has to follow an init that has built an adapter; posts from the same thread run
     * in order on the main looper.
     */
    public void setBannerListener(final Activity activity, final MyAdListener myBannerAdListener) {
        mActivity = activity;
        Log.e(TAG, "====setBannerListener");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setInterBannerListener(myBannerAdListener);
            }
        });
    }

    /**
     * Must run on the UI thread; setBannerListener is its only caller.
     */
    private void setInterBannerListener(MyAdListener myBannerAdListener) {
        try {
            if (mAdapterCLZ != null && mADAdapterObject != null) {
                Method m1 = mAdapterCLZ.getDeclaredMethod("setBannerListener", new Class[]{MyAdListener.class});
                m1.invoke(mADAdapterObject, myBannerAdListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setInterstitialListener(Activity activity, final MyAdListener myInterstitialAdListener) {
        Log.e(TAG, "====setInterstitialListener");

        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setInterInterstitialListener(myInterstitialAdListener);
            }
        });
    }

    private void setInterInterstitialListener(MyAdListener myInterstitialAdListener) {
        try {
            // Logs the adapter class and instance before the null check.
            Log.e("ad manager adapter ", " 反射 参数判断前" + mAdapterCLZ + "\n-" + mADAdapterObject + "\n-");
            if (mAdapterCLZ != null && mADAdapterObject != null) {
                Method m1 = mAdapterCLZ.getDeclaredMethod("setInterstitialListener", new Class[]{MyAdListener.class});
                m1.invoke(mADAdapterObject, myInterstitialAdListener);
                Log.e("ad manager adapter ", " 反射 完成后");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setBannerListener, with a MyRewardListener and the adapter's setRewardListener.
     */
    public void setRewardListener(Activity activity, final MyRewardListener myRewardListener) {
        Log.e(TAG, "====setRewardListener");
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setInterRewardListener(myRewardListener);
            }
        });
    }

    private void setInterRewardListener(MyRewardListener myRewardListener) {
        try {
            if (mAdapterCLZ != null && mADAdapterObject != null) {
                // The parameter type must be exactly MyRewardListener. An adapter method that
                // declares a subtype or supertype parameter is not matched by getDeclaredMethod.
                Method m1 = mAdapterCLZ.getDeclaredMethod("setRewardListener", new Class[]{MyRewardListener.class});
                m1.invoke(mADAdapterObject, myRewardListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}

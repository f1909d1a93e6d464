/*
 * Forwards application and activity lifecycle events from the host to an analytics library reached
 * through reflection and to the LoginManager and DataManager singletons. onCreateApplication loads
 * properties, runs the plugin application hooks and then initialises analytics with a key and
 * channel read from the basic config. onCreate(Activity) must run before onResume, onPause,
 * onStop, onDestroy and onExit, because it sets loginManager and, when a particular marker class
 * is absent, dataManager. The isLogin flag is shared by onResume and the account callback, so
 * onResume stops requesting login once either has marked it. Every reflective analytics call is
 * wrapped in a catch of Throwable, so an absent analytics class only prints a stack trace.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.coresdk.utils.CheckUtils;
import com.talnenix.coresdk.utils.YLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CoreLifeCycleManger {
    public static final String TAG = "CoreLifeCycleManger";
    /**
     * Set to true after onResume's first login request or by onAccountLogin; while it is false,
     * each onResume asks the login adapter to log in.
     */
    private boolean isLogin = false;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static CoreLifeCycleManger instance;
    /**
     * Loaded with Class.forName rather than referenced directly, so the analytics library has no
     * compile-time link here and may be absent at run time.
     */
    private static String UMENG_CLASS = "com.umeng.analytics.MobclickAgent";
    /**
     * Config keys whose values become the analytics key and channel arguments to init in
     * onCreateApplication.
     */
    public static String UMENG_APPKEY = "umeng_appkey";
    public static String UMENG_CHANNEL = "umeng_channel";


    /**
     * Cache of the UMENG_CLASS lookup, filled by the first lifecycle method that needs it; if
     * loading throws, it stays null and the next call retries the lookup.
     */
    private Class umengClickClass;

    private LoginManager loginManager;
    /**
     * Remains null until onCreate or onAccountLogin sets it, which is why every forwarding call
     * checks it first.
     */
    private DataManager dataManager;

    private CoreLifeCycleManger() {
    }

    public static CoreLifeCycleManger getInstance() {
        if (instance == null) {
            instance = new CoreLifeCycleManger();
        }
        return instance;
    }


    public void attachBaseContextApplication(Application app, Context base) {
        YLog.e("CoreLifeCycleManger-attachBaseContextApplication");

    }

    public void onCreateApplication(final Application application) {
        YLog.e("CoreLifeCycleManger-onCreateApplication");
        // 初始化property
        TalnenixPropertiesUtils.getInstance().initProperties(application);

        // Runs the application hook of each plugin adapter whose marker class is present, before
        // any analytics setup.
        MyApplicationManager.getInstance().onCreate(application);

        // Enables analytics logging, turns off automatic activity duration tracking, and then
        // calls init(Context, key, channel, deviceType, "") with the phone device type read from a
        // static field; any failure, including the library being missing, is caught below.
        try {
            Class umConfigure = Class.forName("com.umeng.commonsdk.UMConfigure");

            Method setLogEnabledMethod = umConfigure.getMethod("setLogEnabled", boolean.class);
            setLogEnabledMethod.invoke(null, true);


            Class mobclickAgent = Class.forName(UMENG_CLASS);
            Method openActivityDurationTrackMethod = mobclickAgent.getMethod("openActivityDurationTrack", boolean.class);
            openActivityDurationTrackMethod.invoke(null, false);

            Method initMethod = umConfigure.getMethod("init", Context.class, String.class, String.class, int.class, String.class);
            Field deviceTypePhoneField = umConfigure.getField("DEVICE_TYPE_PHONE");
            // Field.get on a static field ignores its argument, so passing the Class object works
            // here.
            int deviceTypePhone = (int) deviceTypePhoneField.get(umConfigure);


            String umengKey = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_APPKEY);
            String umengChannel = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(UMENG_CHANNEL);
            Log.i(TAG,"umeng_key = "+umengKey + "umeng_channel = "+umengChannel);
            // Both values come from the properties loaded at the top of this method, so that load
            // must stay ahead of these lookups.
            initMethod.invoke(null , application, umengKey, umengChannel, deviceTypePhone, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void onPause(final Activity activity) {
        YLog.e("CoreLifeCycleManger-onPause ");


        // The inner try keeps a failure to schedule the WebView task from skipping the analytics
        // pause call that follows.
        try {
            try {
                // The timers are resumed half a second after pause on the main looper. WebView
                // timers are shared across the process, so a throwaway WebView built on the paused
                // activity is enough to resume them; it is destroyed right after.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebView webview = new WebView(activity);
                        webview.resumeTimers();
                        webview.destroy();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same lazy lookup as in the other lifecycle methods; whichever of them runs first
            // fills the cache.
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onPauseMethod = umengClickClass.getMethod("onPause", Context.class);
            onPauseMethod.invoke(null, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onPause(activity);
        }


    }


    public void onStart(Activity activity) {
        YLog.e("CoreLifeCycleManger-onStart");


    }


    public void onResume(Activity activity) {


        YLog.e("CoreLifeCycleManger-onResume");
        // If onCreate has not run yet, loginManager is null; the resulting exception is caught
        // below, isLogin stays false, and the next onResume tries again.
        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onResumeMethod = umengClickClass.getMethod("onResume", Context.class);
            onResumeMethod.invoke(null, activity);

            if(!isLogin) {
                loginManager.login(null);
                // LoginManager.login returns normally even when no adapter is active, so the flag
                // becomes true after the first attempt whatever its outcome.
                isLogin = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onResume(activity);
        }
    }


    public void onCreate(final Activity activity) {

        YLog.e("CoreLifeCycleManger-onCreate" + activity.getClass().getName());

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onPageStartMethod = umengClickClass.getMethod("onPageStart", String.class);
            // Opens the "main" page that onDestroy closes with onPageEnd.
            onPageStartMethod.invoke(null, "main");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The login adapter is selected again on every onCreate, with an empty app secret and no
        // init or exit listener; setAccountListener below reaches an adapter only if this
        // selection succeeded.
        loginManager = LoginManager.getInstance();
        loginManager.init("", activity,
                null, null);

        // When the marker class is absent, DataManager is initialised now with an empty uid; when
        // it is present, initialisation waits for onAccountLogin so that a uid can be supplied.
        if (!CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
            dataManager = DataManager.getInstance();
            dataManager.init(activity, "");
        }


        loginManager.setAccountListener(new MyAccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                Log.i(TAG, "onAccountInvalid");

            }

            @Override
            public void onAccountLoginCancel() {
                Log.i(TAG, "onAccountLoginCancel");
                // A cancelled login leads straight to a new login request with no callback.
                loginManager.login(null);
            }

            @Override
            public void onAccountLogin() {
                Log.i(TAG, "onAccountLogin");
                isLogin = true;
                if (CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
                    dataManager = DataManager.getInstance();
                    try {
                        // The uid is read from this private preferences file and defaults to an
                        // empty string when the key is missing.
                        SharedPreferences preferences = activity.getSharedPreferences("bili"
                                , Context.MODE_PRIVATE);
                        // 使用getString方法获得value，注意第2个参数是value的默认值
                        String uid = preferences.getString("uid", "");
                        Log.i(TAG, "unityactivity datamanager init uid = " + uid);

                        // Each login event runs DataManager.init again, which selects an adapter
                        // anew and replaces the stored instance.
                        dataManager.init(activity, uid);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    public void onRestart(Activity activity) {

        YLog.e("CoreLifeCycleManger-onRestart");
    }

    public void onStop(Activity activity) {

        YLog.e("CoreLifeCycleManger-onStop");
        if (dataManager != null) {

            dataManager.onStop(activity);
        }
    }


    /**
     * Closes the "main" analytics page opened in onCreate, then forwards to dataManager.
     */
    public void onDestroy(Activity activity) {
        YLog.e("CoreLifeCycleManger-onDestroy");

        try {
            if (umengClickClass == null) {
                umengClickClass = Class.forName(UMENG_CLASS);
            }
            Method onPageEndMethod = umengClickClass.getMethod("onPageEnd", String.class);
            onPageEndMethod.invoke(null, "main");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (dataManager != null) {
            dataManager.onDestory(activity);
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.e("CoreLifeCycleManger-onActivityResult");

    }

    public void onNewIntent(Activity activity, Intent intent) {
        YLog.e("CoreLifeCycleManger-onNewIntent");
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLog.e("CoreLifeCycleManger-onRequestPermissionsResult");
    }

    /**
     * Needs loginManager from onCreate. The activity is finished only through this listener, which
     * LoginManager calls itself when no adapter is active or the adapter call fails, so the
     * activity still closes without an adapter.
     */
    public void onExit(final Activity activity) {
        loginManager.exit(new MyExitListener() {
            @Override
            public void onExit() {
                if (activity != null) {
                    YLog.e("CoreLifeCycleManger onExit finish");
                    activity.finish();
                }
            }
        });
    }

    /**
     * Main-looper handler for the delayed WebView timer resume in onPause; as an instance field it
     * is created when the singleton is constructed.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());


}

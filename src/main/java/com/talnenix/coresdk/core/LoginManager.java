/*
 * Picks one login adapter by reflection and relays account operations to it. init stores the
 * activity and tries candidate adapter classes in a fixed order, each only when its marker class
 * is present; it keeps the first one whose init and listener setup all succeed. The relay methods
 * other than exit do nothing unless an adapter is active, look up the adapter method by name on
 * each call, and print and swallow any failure. exit differs: it calls its listener directly when
 * the adapter cannot handle the call. Methods that take a listener pass it to the adapter before
 * triggering the action.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAccountCallBackListener;
import com.talnenix.commonsdk.base.listener.MyCallBackLitener;
import com.talnenix.commonsdk.base.listener.MyExitListener;
import com.talnenix.commonsdk.base.listener.MyInitSDKListener;
import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

public class LoginManager {


    /**
     * Paired with mAdapterCLZ: both are set by initAdapterInstance, both are cleared on failure,
     * and every relay method checks both before calling.
     */
    private Object mAdapterObject;

    private Class mAdapterCLZ;
    private Activity activity;

    private String TAG = "LoginManager";

    private static class StaticClassHold {
        /**
         * Created once, when the holder class is first loaded by getInstance.
         */
        public static LoginManager instance = new LoginManager();
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return StaticClassHold.instance;
    }

    /**
     * The adapter must declare init(Activity), setInitListener and setExitListener. If any is
     * missing, or a call fails, false is returned and the fields are cleared.
     */
    private boolean initAdapterInstance(String adapterClassName, Activity activity, MyInitSDKListener listener, MyExitListener myExitListener) {
        try {
            mAdapterCLZ = Class.forName(adapterClassName);
            mAdapterObject = mAdapterCLZ.newInstance();
            // getDeclaredMethod finds only methods declared directly on the adapter class, so
            // inherited init or setter methods count as missing.
            Method mInit = mAdapterCLZ.getDeclaredMethod("init", new Class[]{Activity.class});
            mInit.invoke(mAdapterObject, new Object[]{activity});
            Method mSetListener = mAdapterCLZ.getDeclaredMethod("setInitListener", new Class[]{MyInitSDKListener.class});
            mSetListener.invoke(mAdapterObject, new Object[]{listener});

            Method mSetExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", new Class[]{MyExitListener.class});
            mSetExitListener.invoke(mAdapterObject, new Object[]{myExitListener});

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            mAdapterCLZ = null;
            mAdapterObject = null;
            return false;
        }
    }

    /**
     * Candidates are checked in the order listed. For example, if the markers for the second and
     * fourth candidates are both present, the second adapter is used, and the fourth is tried only
     * if the second's setup throws. When no marker matches, the fields keep any adapter from an
     * earlier init call.
     */
    public void init(String appSecret, Activity activity, final MyInitSDKListener listener, MyExitListener myExitListener) {
        this.activity = activity;
        boolean initSuccess = false;
        if (!initSuccess && CheckUtils.checkClassExist("com.bsgamesdk.android.BSGameSdk")) {
            // A failed adapter clears the fields, so if every candidate fails none stays active.
            initSuccess = initAdapterInstance("com.talnenix.biliplugin.adapter.BiliLoginAdpter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("cn.uc.gamesdk.UCGameSdk")) {
            initSuccess = initAdapterInstance("com.talnenix.ucplugin.adapter.UCLoginAdpter", activity, listener, myExitListener);
        }

        if (!initSuccess && CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            initSuccess = initAdapterInstance("com.talnenix.yybplugin.YybLoginAdpter", activity, listener, myExitListener);
        }

        if (!initSuccess && CheckUtils.checkClassExist("com.nearme.game.sdk.GameCenterSDK")) {
            initSuccess = initAdapterInstance("com.talnenix.oppoplugin.OppoLoginAdpter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK")) {
            initSuccess = initAdapterInstance("com.talnenix.vivoplugin.ViVoLoginAdpter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            initSuccess = initAdapterInstance("com.talnenix.baiduplugin.BaiduLoginAdapter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo")) {
            initSuccess = initAdapterInstance("com.talnenix.jinliplugin.JinliLoginAdapter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.xiaomi.gamecenter.sdk.MiCommplatform")) {
            initSuccess = initAdapterInstance("com.talnenix.miplugin.payandlogin.MiLoginAdapter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")) {
            initSuccess = initAdapterInstance("com.talnenix.ttplugin.ToutiaoLoginAdapter", activity, listener, myExitListener);
        }
        if (!initSuccess && CheckUtils.checkClassExist("com.meitu.library.gamecenter.MTOnlineGameSDK")) {
            initSuccess = initAdapterInstance("com.talnenix.meituplugin.adapter.MeituLoginAdapter", activity, listener, myExitListener);
        }


    }

    /**
     * The register listener is set before register() is called; because both steps share one try,
     * a missing setter means register() is never invoked.
     */
    public void register(MyCallBackLitener myCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method setRegisterListener = mAdapterCLZ.getDeclaredMethod("setRegisterListener", new Class[]{MyCallBackLitener.class});
                setRegisterListener.invoke(mAdapterObject, new Object[]{myCallBackLitener});

                Method mRegister = mAdapterCLZ.getDeclaredMethod("register", new Class[]{});
                mRegister.invoke(mAdapterObject, new Object[]{});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is passed through as given, including null, which is how CoreLifeCycleManger
     * calls it; if setLoginListener is missing, login() is not called.
     */
    public void login(MyCallBackLitener myCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method setLoginListener = mAdapterCLZ.getDeclaredMethod("setLoginListener", new Class[]{MyCallBackLitener.class});
                setLoginListener.invoke(mAdapterObject, new Object[]{myCallBackLitener});

                Method mLogin = mAdapterCLZ.getDeclaredMethod("login", new Class[]{});
                mLogin.invoke(mAdapterObject, new Object[]{});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                // The four strings are passed on unchanged in this order, so the adapter must
                // declare notifyZone with four String parameters.
                Method mNotifyzone = mAdapterCLZ.getDeclaredMethod("notifyZone", new Class[]{String.class, String.class, String.class, String.class});
                mNotifyzone.invoke(mAdapterObject, new Object[]{serverId, serverName, roleId, roleName});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void createRole(String role, String roleId) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                // The arguments are passed in the order role, roleId.
                Method mCreateRole = mAdapterCLZ.getDeclaredMethod("createRole", new Class[]{String.class, String.class});
                mCreateRole.invoke(mAdapterObject, new Object[]{role, roleId});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter method called is setMyAccountListener. With no active adapter the listener is
     * dropped silently, so this must follow a successful init.
     */
    public void setAccountListener(MyAccountCallBackListener outCallBackListener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Log.i(TAG, "setMyAccountListener in loginManager start");
                Method mSetAccountListener = mAdapterCLZ.getDeclaredMethod("setMyAccountListener", new Class[]{MyAccountCallBackListener.class});
                mSetAccountListener.invoke(mAdapterObject, new Object[]{outCallBackListener});
                Log.i(TAG, "setMyAccountListener in loginManager end");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public void getUserInfo(MyCallBackLitener myCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                // The user info comes back only through the callback; with no active adapter, or
                // when the lookup fails, the callback is never called.
                Method getUserInfo = mAdapterCLZ.getDeclaredMethod("getUserInfo", new Class[]{MyCallBackLitener.class});
                getUserInfo.invoke(mAdapterObject, new Object[]{myCallBackLitener});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns nothing; the answer arrives only through the callback, which is never invoked when
     * no adapter is active or the lookup fails.
     */
    public void isLogin(MyCallBackLitener loginedCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method isLogined = mAdapterCLZ.getDeclaredMethod("isLogin", new Class[]{MyCallBackLitener.class});
                isLogined.invoke(mAdapterObject, new Object[]{loginedCallBackLitener});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void logout(MyCallBackLitener myCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                // As with the other relays, the outcome is reported only through the callback.
                Method mLogout = mAdapterCLZ.getDeclaredMethod("logout", new Class[]{MyCallBackLitener.class});
                mLogout.invoke(mAdapterObject, new Object[]{myCallBackLitener});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void isRealNameAuth(MyCallBackLitener myCallBackLitener) {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method mIsRealNameAuth = mAdapterCLZ.getDeclaredMethod("isRealNameAuth", new Class[]{MyCallBackLitener.class});
                mIsRealNameAuth.invoke(mAdapterObject, new Object[]{myCallBackLitener});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three paths: with no adapter, the listener fires immediately; with an adapter, the listener
     * is handed over and the adapter's exit() runs; if either reflective step throws, the listener
     * fires here instead.
     */
    public void exit(MyExitListener outMyexitListener) {

        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method mSetExitListener = mAdapterCLZ.getDeclaredMethod("setExitListener", new Class[]{MyExitListener.class});
                // Replaces the exit listener attached during init with the caller's listener.
                mSetExitListener.invoke(mAdapterObject, new Object[]{outMyexitListener});

                Method mExit = mAdapterCLZ.getDeclaredMethod("exit", new Class[]{});
                mExit.invoke(mAdapterObject, new Object[]{});
            } catch (Throwable e) {
                e.printStackTrace();
                if (outMyexitListener != null) {
                    outMyexitListener.onExit();
                }
            }
        } else {
            if (outMyexitListener != null) {
                outMyexitListener.onExit();
            }
        }
    }


    /**
     * The fields stay set after destroy, so later relay calls still reach the same adapter
     * instance.
     */
    public void destroy() {
        if (mAdapterCLZ != null && mAdapterObject != null) {
            try {
                Method mDestroy = mAdapterCLZ.getDeclaredMethod("destroy", new Class[]{});
                mDestroy.invoke(mAdapterObject, new Object[]{});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


}

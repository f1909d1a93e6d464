/*
 * Selects one data-reporting adapter by reflection and forwards lifecycle calls to it. init walks
 * a fixed list of candidates, tries each only when its marker class is present, and stops at the
 * first adapter whose init succeeds. The chosen Class and instance are held in two fields. Each
 * forwarding method acts only when both are set, looks up the adapter method by name on every
 * call, and prints and swallows any failure.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.util.Log;

import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

public class DataManager {
    private static final String TAG = "DataManager";
    /**
     * Set together by initAdapterInstance and cleared together when an attempt fails; a later init
     * can overwrite them.
     */
    private Object mAdapterObject;
    private Class mAdapterCLZ;

    private DataManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    public static DataManager getInstance(){
        return StaticClassHold.instance;
    }

    private static class StaticClassHold {
        public static DataManager instance = new DataManager();
    }

    /**
     * Fields are assigned before init is invoked and cleared when it fails, so later lifecycle
     * calls never reach a failed adapter.
     */
    private boolean initAdapterInstance(String adapterClassName, Activity activity,String uid) {
        try {
            mAdapterCLZ = Class.forName(adapterClassName);
            mAdapterObject = mAdapterCLZ.newInstance();
            // getDeclaredMethod sees only methods declared on the adapter class itself, so an
            // inherited init(Activity, String) is not found and the attempt fails.
            Method mInit = mAdapterCLZ.getDeclaredMethod("init", new Class[]{Activity.class,String.class});
            mInit.invoke(mAdapterObject, new Object[]{activity,uid});
            Log.e(TAG,"datamanager调用init方法");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            mAdapterCLZ = null;
            mAdapterObject = null;
            return false;
        }
    }

    /**
     * When no candidate's marker class is present, the fields keep whatever an earlier init set;
     * any failed attempt clears them. For example, if only the fourth candidate's marker is
     * present and its init throws, both fields end up null and every forwarding call does nothing.
     */
    public void init(Activity activity,String uid) {
        boolean initSuccess = false;

        if (!initSuccess && CheckUtils.checkClassExist("com.bsgamesdk.android.dc.DataCollect")) {
            initSuccess = initAdapterInstance("com.talnenix.biliplugin.adapter.BiliDataAdapter", activity,uid);
        }

        if (!initSuccess && CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            initSuccess = initAdapterInstance("com.talnenix.baiduplugin.BaiduDataAdapter", activity,uid);
        }

        // 百度初始化失败时再试一次
        if (!initSuccess && CheckUtils.checkClassExist("com.duoku.platform.single.DKPlatform")) {
            initSuccess = initAdapterInstance("com.talnenix.baiduplugin.BaiduDataAdapter", activity,uid);
            if (initSuccess) {
                Log.i(TAG,"find baidu");
            }
        }

        if (!initSuccess && CheckUtils.checkClassExist("com.tencent.ysdk.api.YSDKApi")) {
            initSuccess = initAdapterInstance("com.talnenix.yybplugin.YybDataAdapter", activity,uid);
        }
        if (!initSuccess && CheckUtils.checkClassExist("cn.m4399.operate.SingleOperateCenter")) {
            initSuccess = initAdapterInstance("com.talnenix.m4399rechargesdk.FourThreeNineDataAdapter", activity,uid);
        }
    }

    /**
     * The lookup runs on every call, so an adapter that lacks onResume(Activity) only produces a
     * printed exception each time.
     */
    public void onResume(Activity activity){
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method mOnResume = mAdapterCLZ.getDeclaredMethod("onResume", new Class[]{Activity.class});
                mOnResume.invoke(mAdapterObject, new Object[]{activity});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop(Activity activity){
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method mOnStop = mAdapterCLZ.getDeclaredMethod("onStop", new Class[]{Activity.class});
                mOnStop.invoke(mAdapterObject, new Object[]{activity});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onDestory(Activity activity){
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                // The name looked up is "onDestory" as written, so an adapter must declare its
                // method under exactly that spelling.
                Method mOnDestory = mAdapterCLZ.getDeclaredMethod("onDestory", new Class[]{Activity.class});
                mOnDestory.invoke(mAdapterObject, new Object[]{activity});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity activity){
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method mOnPause = mAdapterCLZ.getDeclaredMethod("onPause", new Class[]{Activity.class});
                mOnPause.invoke(mAdapterObject, new Object[]{activity});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onExit(Activity activity){
        try {
            if (mAdapterCLZ != null && mAdapterObject != null) {
                Method mOnExit = mAdapterCLZ.getDeclaredMethod("onExit", new Class[]{Activity.class});
                mOnExit.invoke(mAdapterObject, new Object[]{activity});
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

/*
 * Runs application-level setup hooks of plugin adapters through reflection when the Application is
 * created. onCreate checks a fixed list of marker classes and, for each one present, instantiates
 * the paired adapter and calls its onMyCreate(Application). Unlike the login and data managers,
 * each check is independent and does not stop at a match, so several hooks can run in one call, in
 * the order listed. A failing hook only prints its exception, and the remaining checks still run.
 */
package com.talnenix.coresdk.core;

import android.app.Application;

import com.talnenix.coresdk.utils.CheckUtils;

import java.lang.reflect.Method;

public class MyApplicationManager {
    /**
     * Both fields are overwritten by every onMyCreate attempt and are not cleared on failure, so
     * they hold the class and instance from the most recent attempt.
     */
    private Object mAdapterObject;

    private Class mAdapterCLZ;

    private static class StaticClassHold {
        public static MyApplicationManager instance = new MyApplicationManager();
    }

    private MyApplicationManager() {
    }

    public static MyApplicationManager getInstance() {
        return MyApplicationManager.StaticClassHold.instance;
    }

    private boolean onMyCreate(String adapterClassName, Application application) {
        try {
            mAdapterCLZ = Class.forName(adapterClassName);
            mAdapterObject = mAdapterCLZ.newInstance();
            // The adapter must declare onMyCreate(Application) directly on its own class, since
            // getDeclaredMethod does not search superclasses.
            Method mOnMyCreate = mAdapterCLZ.getDeclaredMethod("onMyCreate", new Class[]{Application.class});
            mOnMyCreate.invoke(mAdapterObject, new Object[]{application});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onCreate(Application application) {

        // In some branches the checked class is the adapter class itself, and in others it is a
        // separate marker class; in either case the adapter is loaded only after the check passes.
        if (CheckUtils.checkClassExist("com.talnenix.baiduplugin.BaiduApplication")) {
            onMyCreate("com.talnenix.baiduplugin.BaiduApplication", application);
        }

        if (CheckUtils.checkClassExist("com.vivo.unionsdk.open.VivoUnionSDK")) {
            // This class is also a candidate in LoginManager; the instance created here is
            // separate from the one that LoginManager creates there.
            onMyCreate("com.talnenix.vivoplugin.ViVoLoginAdpter", application);
        }
        if (CheckUtils.checkClassExist("com.oppo.mobad.api.MobAdManager")) {
            onMyCreate("com.talnenix.oppoadplugin.OppoAdAdapter", application);
        }
        if (CheckUtils.checkClassExist("com.gionee.game.offlinesdk.floatwindow.AppInfo")) {
            onMyCreate("com.talnenix.jinliplugin.JinliLoginAdapter", application);
        }
        if (CheckUtils.checkClassExist("com.talnenix.miplugin.payandlogin.MiApplication")) {
            onMyCreate("com.talnenix.miplugin.payandlogin.MiApplication", application);
        }
        if (CheckUtils.checkClassExist("com.ss.union.game.sdk.SsGameApi")) {
            onMyCreate("com.talnenix.ttplugin.ToutiaoLoginAdapter", application);
        }

        if (CheckUtils.checkClassExist("com.miui.zeus.mimo.sdk.ad.AdWorkerFactory")) {
            onMyCreate("com.talnenix.miadplugin.MiAdApplication", application);
        }
        if (CheckUtils.checkClassExist("com.meitu.library.gamecenter.MTOnlineGameSDK")) {
            onMyCreate("com.talnenix.meituplugin.MeituApplication", application);
        }
        if (CheckUtils.checkClassExist("com.wifi.openapi.WKConfig")) { //wifi
            onMyCreate("com.talnenix.wifiplugin.WifiApplication", application);
        }


        if (CheckUtils.checkClassExist("com.vivo.mobilead.banner.VivoBannerAd")) { //Vivo
            onMyCreate("com.talnenix.vivoadplugin.VIVOAdApplication", application);
        }

        if (CheckUtils.checkClassExist("com.torvanix.api.TorvaNixSDK")) {
            onMyCreate("com.talnenix.upsdkplugin.UpSDKAdApplication", application);
        }
    }
}

/*
 * Follows the launch chain one activity at a time. The permission activity gets both permissions
 * granted, and the intent it starts is built as the next activity. That activity is pumped until
 * it starts another, which is built as the game activity. The game activity then runs banner,
 * interstitial and rewarded-video cycles through AdManager with printing listeners, calls onExit
 * and is closed through its controller. GameApplication and GameActivity pass each lifecycle call
 * to CoreLifeCycleManger after the superclass call, and GameActivity's onCreate also initialises
 * AdManager.
 */
package com.talnenix.example;

import static com.talnenix.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talnenix.commonsdk.base.activity.PermissionActivity;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.coresdk.core.AdManager;
import com.talnenix.coresdk.core.CoreLifeCycleManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * Plays the game that embeds the SDK: its Application and main activity hand their lifecycle to
 * CoreLifeCycleManger, and the main activity calls AdManager. Android (Robolectric) launches
 * PermissionActivity, the user grants both permissions, and each started activity is followed.
 *
 *   mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApplication.class)
public class GameExample {

    public static class GameApplication extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            CoreLifeCycleManger.getInstance().attachBaseContextApplication(this, base);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            CoreLifeCycleManger.getInstance().onCreateApplication(this);
        }
    }

    /** The game's main activity, named by base_game_main_activity_class_name. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            CoreLifeCycleManger.getInstance().onCreate(this);
            AdManager.getInstance().init(this, "");
        }

        @Override
        protected void onStart() {
            super.onStart();
            CoreLifeCycleManger.getInstance().onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            CoreLifeCycleManger.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            CoreLifeCycleManger.getInstance().onPause(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            CoreLifeCycleManger.getInstance().onStop(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            CoreLifeCycleManger.getInstance().onDestroy(this);
        }
    }

    /** A listener of the given type that prints each event it receives. */
    @SuppressWarnings("unchecked")
    static <T> T printing(Class<T> type, String name) {
        // A dynamic proxy implements the one given interface. Every method, whatever its name,
        // prints a line and returns null, so the proxy only suits methods that return void or an
        // object.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            StringBuilder line = new StringBuilder("  " + name + " " + method.getName());
            // args is null for methods without parameters, so an empty array is used instead. Only
            // strings, booleans and numbers are printed, each in quotes; for example, a close
            // callback with true adds " 'true'". Any other argument adds nothing.
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(arg instanceof String || arg instanceof Boolean || arg instanceof Number ? " '" + arg + "'" : "");
            }
            System.out.println(line);
            return null;
        });
    }

    @Test
    public void run() throws Exception {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        Activity launcher = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Setting up the permission activity made it request permissions, and the activity's
        // shadow keeps that last request.
        System.out.println("PermissionActivity asked for " + Arrays.toString(shadowOf(launcher).getLastRequestedPermission().requestedPermissions));
        // Grants both permissions on the application's shadow before delivering the result, so any
        // check made inside the callback already sees them granted.
        shadowOf(launcher.getApplication()).grantPermissions(permissions);
        launcher.onRequestPermissionsResult(10000, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Takes the first queued started intent as the activity to follow, and the next call pops
        // one more.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).getNextStartedActivity(); // the system's permission dialog
        System.out.println("started " + next.getComponent().getClassName() + ", launcher finished: " + launcher.isFinishing());

        // Loads the class named in the intent by name and builds it with that same intent, so the
        // extras it carries reach the new activity.
        Activity splash = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Pumps for at most 50 rounds until the splash has started another activity. In each
        // round, the 20 ms sleep gives work on other threads real time, and idle(100) runs what
        // the main looper has queued.
        for (int i = 0; i < 50 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        // Reads the log shadow for this tag and prints only the lines that mention a callback.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity")) {
            if (item.msg.contains("callback")) {
                System.out.println("  splash " + item.msg);
            }
        }
        next = shadowOf(splash).getNextStartedActivity();
        System.out.println("started " + next.getComponent().getClassName() + ", splash finished: " + splash.isFinishing());

        // Builds the game activity from the intent the splash started, so it launches with
        // whatever that intent carries.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        GameActivity game = controller.get();
        AdManager ads = AdManager.getInstance();

        System.out.println("banner:");
        ads.initBanner(game, "", 0);
        ads.setBannerListener(game, printing(MyAdListener.class, "banner"));
        ads.loadBanner(game, 0, "", "");
        // idle(10) lets the load callback arrive before the banner is shown.
        idle(10);
        ads.showBanner(game);
        ads.hideBanner(game);
        ads.destroyBanner(game);

        System.out.println("interstitial:");
        ads.initInterstitial(game, "");
        ads.setInterstitialListener(game, printing(MyAdListener.class, "interstitial"));
        ads.loadInterstitial(game, "");
        idle(10);
        ads.showInterstitial(game, 0, "");
        idle(10);
        ads.closeInterstitial(game);

        System.out.println("rewarded video:");
        ads.initReward(game, "");
        ads.setRewardListener(game, printing(MyRewardListener.class, "reward"));
        ads.loadReward(game, 0, "", "");
        idle(10);
        System.out.println("  isReady " + ads.isReady(game, ""));
        ads.showReward(game, "");
        // idle(600) is longer than the 500 in which AdManagerTest sees the full reward cycle
        // finish, so the cycle completes before destroyReward.
        idle(600);
        ads.destroyReward(game);
        System.out.println("  isReady after destroy " + ads.isReady(game, ""));

        CoreLifeCycleManger.getInstance().onExit(game);
        System.out.println("main activity finished after onExit: " + game.isFinishing());
        // After onExit the controller still runs pause, stop and destroy, so GameActivity's
        // forwarding hooks also see the end of the lifecycle.
        controller.pause().stop().destroy();
    }
}

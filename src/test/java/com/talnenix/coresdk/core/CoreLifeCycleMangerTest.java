/*
 * Starts Robolectric with the example game's Application, so its attach and create hooks run
 * before the test. The test then checks the log lines those hooks wrote, drives the game activity
 * through create, start, resume and pause, and confirms that onExit marks the activity as
 * finishing.
 */
package com.talnenix.coresdk.core;

import static com.talnenix.TestSupport.logs;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.talnenix.example.GameExample;
import com.umeng.commonsdk.UMConfigure;

import com.talnenix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApplication.class)
public class CoreLifeCycleMangerTest {

    @Test
    public void routesGameLifecycleAndExitFinishes() {
        // the game's Application started the ad SDK with the configured app and analytics
        assertTrue(logs("UpSDKAdApplication").contains("onMyCreate appid:a5f1e2d3c4b5a6\nUpSDK onMyCreate end"));
        assertTrue(UMConfigure.getInitStatus());

        ActivityController<GameExample.GameActivity> controller = Robolectric.buildActivity(GameExample.GameActivity.class).setup();
        controller.pause();
        TestSupport.idle(500);
        // The expected text is the log lines joined by newlines. onCreate must be logged first
        // with the activity's class name appended, and onPause must come last.
        assertTrue(logs("TalnenixSDK").contains("CoreLifeCycleManger-onCreatecom.talnenix.example.GameExample$GameActivity\nCoreLifeCycleManger-onStart\nCoreLifeCycleManger-onResume\nCoreLifeCycleManger-onPause"));

        assertFalse(controller.get().isFinishing());
        CoreLifeCycleManger.getInstance().onExit(controller.get());
        assertTrue(controller.get().isFinishing());
    }
}

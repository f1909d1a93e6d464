/*
 * Shows a native splash ad and decides when to move on to the game's main activity. onCreate shows
 * the branded image, builds a full-size ad request of type "1" with the configured unit id, and
 * starts TorvaNixNativeSplash with a 3 s request limit and a 3 s countdown. The ad callbacks set
 * flags that onPause, onResume and two delayed handler checks read. A skip, or a countdown end
 * without a click, moves on at once. A click that led away from the screen defers moving on to
 * onResume. A failed load is caught by checks at 1.5 s and 3 s.
 */
package com.talnenix.commonsdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.BaseContansKey;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.torvanix.plugin.splash.api.TorvaNixNativeSplash;
import com.torvanix.plugin.splash.api.TorvaNixNativeSplashListener;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    private static String TAG = "SplashActivity";

    /**
     * 原生开屏广告位id的key
     */
    private static String TORVANIX_AD_NATIVE_SPLASH_UNITID_KEY = "upsdk_ad_native_splash_unitid";


    /**
     * Branded image shown while the ad loads; hidden once onAdLoaded fires so the ad underneath
     * shows.
     */
    private ImageView ivTalnenix;
    /**
     * Container the native splash renders the ad into.
     */
    private FrameLayout flSplashView;

    /**
     * Set on each pause and cleared on a click and on resume, so at time-out it marks that the
     * click left this screen and the user has not come back yet.
     */
    private boolean mTriggerOnPause = false;
    /**
     * Set by onAdClick and never cleared, so one click changes how both the time-out and onResume
     * behave.
     */
    private boolean mHasClickAd = false;
    /**
     * Set when the countdown ends; onResume reads it to move on after the user returns from a
     * clicked ad.
     */
    private boolean mAdTimeOver = false;
    /**
     * Set by onNoAdError and cleared by onAdLoaded; only the two delayed handler checks read it.
     */
    private boolean mAdLoadFailed = false;

    /**
     * The handler treats both codes alike; they exist so two checks at different delays can be
     * queued and removed separately.
     */
    private final static int WHAT_DELAY1 = 1000;
    private final static int WHAT_DELAY2 = 1001;

    /**
     * 获取广告的最大时间
     */

    private final static long MAX_REQUEST_TIME = 3000L;
    /**
     * 倒计时
     */

    private final static long TICK_TIME = 3000L;
    /**
     * 最大的全屏没有广告时的关闭时间
     */
    private final static long HANDLER_POST_DELAY_TIME = 3000L;
    /**
     * 没有广告时较早的关闭时间
     */
    private final static long HANDLER_POST_DELAY_TIME2 = 1500L;
    /**
     * 宽度属性
     */
    private static final String AD_WIDTH = "gdtad_width";
    /**
     * 高度属性
     */
    private static final String AD_HEIGHT = "gdtad_height";
    /**
     * 广告类型
     */
    private static final String ADTYPE = "gdtadtype";
    /**
     * 全屏宽高
     */
    private static final int FULL_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Created during construction on the UI thread, so its messages run there alongside the ad
     * callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "SplashActivity mHandler what:" + msg.what);
            // Example: if onNoAdError arrives at 0.8 s, the 1.5 s check moves on. If it arrives at
            // 2 s, the 3 s check does. If it arrives after 3 s, neither check is left to act on
            // it.
            if (msg.what == WHAT_DELAY1 || msg.what == WHAT_DELAY2) {
                // If both checks see a failed load, the second finds this screen finishing.
                if (mAdLoadFailed) {
                    Log.e(TAG, "SplashActivity mHandler loadfailed 1.5秒或者3秒后跳转到主界面");
                    goToMainActivity();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            setContentView(R.layout.activity_splash);
            ivTalnenix = findViewById(R.id.iv_splash);
            flSplashView = findViewById(R.id.fl_splash);
            ivTalnenix.setVisibility(View.VISIBLE);
            flSplashView.setVisibility(View.VISIBLE);

            // Both size entries are MATCH_PARENT (-1), asking for an ad that fills the container.
            Map<String, Object> localMap = new HashMap<String, Object>();
            localMap.put(ADTYPE, "1");
            localMap.put(AD_WIDTH, FULL_WIDTH);
            localMap.put(AD_HEIGHT, FULL_WIDTH);

            String nativeSplashUnitId = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(TORVANIX_AD_NATIVE_SPLASH_UNITID_KEY);
            Log.e(TAG, "SplashActivity native_splash_unitid:"+nativeSplashUnitId);
            // The splash object is not kept in a field; all later control comes through this
            // listener.
            new TorvaNixNativeSplash(SplashActivity.this, flSplashView, null, nativeSplashUnitId, null,
                    localMap, MAX_REQUEST_TIME, TICK_TIME, new TorvaNixNativeSplashListener() {

                @Override
                public void onAdLoaded() {
                    try {
                        Log.e(TAG, "SplashActivity Develop callback onAdLoaded");
                        mAdLoadFailed = false;
                        ivTalnenix.setVisibility(View.GONE);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onNoAdError(String msg) {
                    mAdLoadFailed = true;
                    Log.e(TAG, "SplashActivity Develop callback onNoAdError :" + msg
                            + " mAdLoadFailed:" + mAdLoadFailed);

                }

                @Override
                public void onAdShow() {
                    Log.e(TAG, "SplashActivity Develop callback onAdShow");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "SplashActivity Develop callback onAdClick");
                    mHasClickAd = true;
                    // Clearing here means only a pause after the click counts as the ad having
                    // opened its own screen.
                    mTriggerOnPause = false;
                }

                @Override
                public void onAdSkip() {
                    Log.e(TAG, "SplashActivity Develop callback onAdSkip");
                    // A skip moves on regardless of any click or time-out state.
                    goToMainActivity();
                }

                @Override
                public void onAdTimeOver() {
                    Log.e(TAG, "SplashActivity Develop callback onAdTimeOver "
                            + "mHasClickAd:" + mHasClickAd + "  mTriggerOnPause:" + mTriggerOnPause);
                    mAdTimeOver = true;
                    // Three cases: no click moves on; a click with no pause since moves on; a
                    // click followed by a pause waits for onResume.
                    if (mHasClickAd) {
                        if (!mTriggerOnPause) {
                            Log.e(TAG, "SplashActivity onAdTimeOver 广告被点击 但是没有触发onPause 为下载类广告,没有广告页面 直接goToMainActivity");
                            goToMainActivity();
                        } else {
                            Log.e(TAG, "SplashActivity onAdTimeOver 广告被点击并且触发onPause 为非下载类广告,有广告页面 不执行goToMainActivity 在onresume处理");
                        }
                    } else {
                        Log.e(TAG, "SplashActivity onAdTimeOver 没有点击广告 直接打开 goToMainActivity");
                        goToMainActivity();
                    }
                }

                @Override
                public void onAdTick(long millisUntilFinished) {
                    Log.e(TAG, "SplashActivity Develop callback onAdTick:"
                            + millisUntilFinished);
                }

            });

            // Both checks are queued: WHAT_DELAY1 after 3000 ms and WHAT_DELAY2 after 1500 ms.
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY1, HANDLER_POST_DELAY_TIME);
            mHandler.sendEmptyMessageDelayed(WHAT_DELAY2, HANDLER_POST_DELAY_TIME2);

        } catch (Throwable t) {
            // Any failure while setting up the ad abandons the splash and goes straight to the
            // main activity.
            t.printStackTrace();
            Log.e(TAG, "SplashActivity oncreate error goToMainActivity");
            goToMainActivity();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "SplashActivity onResume mHasClickAd:" + mHasClickAd + "  mAdTimeOver:" + mAdTimeOver);
        // Returning to the screen cancels the pause mark, so a time-out after this point is
        // treated as if the click never left.
        mTriggerOnPause = false;
        // Going on needs both a click and a time-out, so coming back before the countdown ends
        // waits for onAdTimeOver, which then goes on.
        if (mHasClickAd && mAdTimeOver) {
            Log.e(TAG, "SplashActivity onResume goToMainActivity");
            goToMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "SplashActivity 执行onPause ");
        // Marks that the screen lost focus; the time-out reads this to tell whether a click opened
        // another screen.
        mTriggerOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending load-failure checks so they cannot fire after the activity is gone.
        mHandler.removeMessages(WHAT_DELAY1);
        mHandler.removeMessages(WHAT_DELAY2);
    }

    /**
     * 跳转到主界面
     */
    private void goToMainActivity() {
        // Once this screen is finishing, by an earlier call or by the user leaving it, a late
        // check or countdown opens nothing.
        if (isFinishing()) {
            return;
        }
        try {
            // If the class name is missing or unloadable, the throw is only printed and the screen
            // is not finished, so a later trigger tries again.
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseContansKey.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            Class mainClass = Class.forName(mainClassName);
            Intent intent = new Intent(SplashActivity.this,
                    mainClass);
            startActivity(intent);
            finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

/*
 * Launch screen that asks for storage and phone-state permissions, then routes to the next screen.
 * Routing happens whether the permissions are granted or denied. goNextActivity reads
 * "splash_type_key" from TalnenixPropertiesUtils config and picks one of three paths.
 * "splash_torvanix" opens SplashActivity, but only when the UpSDK adapter class check succeeds.
 * "splash_talnenix" shows the branded image for 1500 ms, then opens the main activity. Any other
 * value opens the main activity at once. The main activity class is named in config and loaded by
 * reflection. Every successful launch finishes this activity.
 */
package com.talnenix.commonsdk.base.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talnenix.commonsdk.R;
import com.talnenix.commonsdk.base.BaseContansKey;
import com.talnenix.coresdk.utils.CheckUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.permission.PermissionHelper;
import com.talnenix.commonsdk.base.utils.permission.PermissionInterface;

public class PermissionActivity extends Activity implements PermissionInterface {

    private static final String TAG = "PermissionActivity";

    /**
     * 从getBasicConfigValue 的key
     */
    private static final String SPLASH_TYPE_KEY = "splash_type_key";

    /**
     * 显示splash的值
     */
    private static final String SPLASH_TYPE_TORVANIX = "splash_torvanix";
    /**
     * Compared with equals against the config value, so a missing or unknown value, including
     * null, falls through to opening the main activity at once.
     */
    private static final String SPLASH_TYPE_TALNENIX = "splash_talnenix";
    private static final String SPLASH_TYPE_NONE = "splash_none";
    /**
     * talnenix splash界面停留时间
     */
    private static final long SPLASH_TALNENIX_DELAY_TIME = 1500;

    /**
     * upsdk的广告显示类
     */
    private static final String UPSDK_AD_ADAPTER_CLASS = "com.talnenix.upsdkplugin.UpSDKADAdapter";

    private PermissionHelper mPermissionHelper;

    private String mSplashType;

    /**
     * Built while the activity is constructed on the UI thread, so the delayed branded-splash
     * runnable runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 国内证书对应的图片
     */
    public final static String SPLASH_IMG_CHINA = "splash_img_china";
    /**
     * 国际证书对应的图片
     */
    public final static String SPLASH_IMG_INTERNATIONAL = "splash_img_international";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //加载授权列表
            mPermissionHelper = new PermissionHelper(this, this);
            // The outcome arrives later through requestPermissionsSuccess or
            // requestPermissionsFail, driven by the system result passed on from
            // onRequestPermissionsResult.
            mPermissionHelper.requestPermissions();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // The helper returns true when it recognises the request as its own; any other request
        // code is handed to the platform default.
        if (mPermissionHelper.requestPermissionsResult(requestCode,
                permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
//        设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    @Override
    public String[] getPermissions() {
//        设置该界面所需的全部权限
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    public void requestPermissionsSuccess() {
//        权限请求被用户允许时，回调此方法
        goNextActivity();
    }


    @Override
    public void requestPermissionsFail() {
//        不允许权限，或者权限请求出错时回调该方法
        goNextActivity();
    }

    /**
     * 跳转查看splash类型
     */
    private void goNextActivity() {
        try {
            // Example: "splash_torvanix" with the adapter check false goes to the main activity;
            // "splash_talnenix" shows the image, then the main activity after 1.5 s.
            mSplashType = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(SPLASH_TYPE_KEY);
            Log.e(TAG, "PermissionActivity goNextActivity splash type:" + mSplashType);
            if (SPLASH_TYPE_TORVANIX.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示uparpu的 splash");
                // The boolean decides the branch: true opens the ad splash, false skips straight
                // to the main activity.
                boolean hasAddTorvanix = CheckUtils.checkClassExist(UPSDK_AD_ADAPTER_CLASS);
                //判断是否集成了UpArpu
                if (hasAddTorvanix) {
                    Log.e(TAG, "PermissionActivity 打开uparpu splash" + " hasAddTorvanix:" + hasAddTorvanix);
                    goToSplashActivity();
                } else {
                    Log.e(TAG, "PermissionActivity 没有集成uparpu 打开mainactivity" + " hasAddTorvanix:" + hasAddTorvanix);
                    goToMainActivity();
                }
            } else if (SPLASH_TYPE_TALNENIX.equals(mSplashType)) {
                Log.e(TAG, "PermissionActivity 显示joypac splash");
                // Reuses SplashActivity's layout but only makes the branded image visible; the ad
                // container keeps the visibility set in the layout.
                setContentView(R.layout.activity_splash);
                ImageView ivTalnenix = findViewById(R.id.iv_splash);
                ivTalnenix.setVisibility(View.VISIBLE);
                // Unlike the other two paths, this one leaves the activity alive during the delay,
                // so onDestroy's handler cleanup decides whether the main activity still opens.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "PermissionActivity 延迟打开 goToMainActivity");
                        goToMainActivity();
                    }
                }, SPLASH_TALNENIX_DELAY_TIME);
            } else {
                Log.e(TAG, "PermissionActivity 马上打开 goToMainActivity");
                goToMainActivity();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the branded splash's pending start, so leaving this screen opens no main activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 跳转到splash
     */
    private void goToSplashActivity() {
        try {
            Log.e(TAG, "PermissionActivity goToSplashActivity");
            Intent intent = new Intent(PermissionActivity.this,
                    SplashActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 跳转到主界面
     */
    private void goToMainActivity() {
        try {
            Log.e(TAG, "PermissionActivity goToMainActivity");
            // The config value must be a fully qualified class name. If it is missing or
            // unloadable, Class.forName throws, the catch only prints it, and nothing is started
            // or finished.
            String mainClassName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseContansKey.BASE_GAME_MAIN_ACTIVITY_CLASS_NAME);
            Class mainClass = Class.forName(mainClassName);
            Intent intent = new Intent(PermissionActivity.this,
                    mainClass);
            startActivity(intent);
            finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

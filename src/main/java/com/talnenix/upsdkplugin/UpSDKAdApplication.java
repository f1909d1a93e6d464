/*
 * Initializes the TorvaNix SDK at application start: it loads the properties config from the
 * Application, reads the app id and key from it, and passes both to TorvaNixSDK.init. Any
 * Throwable is printed and swallowed, so a failed init does not stop startup.
 */
package com.talnenix.upsdkplugin;

import android.app.Application;
import android.util.Log;

import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.upsdkplugin.base.ContansKey;
import com.torvanix.api.TorvaNixSDK;

/**UP广告
 *
 */
public class UpSDKAdApplication {
    public static final String TAG = "UpSDKAdApplication";

    public void onMyCreate(Application application) {
        try {
            Log.e(TAG, "UpSDK onMyCreate start");
            // Must come before the two config reads below, which need the loaded properties.
            TalnenixPropertiesUtils.getInstance().initProperties(application);
            String appid=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_APPID);
            String appkey=TalnenixPropertiesUtils.getInstance().getBasicConfigValue(ContansKey.UP_AD_APPKEY);
            Log.e(TAG, "UpSDK UpSDKAdApplication onMyCreate appid:"+appid);
            TorvaNixSDK.init(application, appid, appkey);
            Log.e(TAG, "UpSDK onMyCreate end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

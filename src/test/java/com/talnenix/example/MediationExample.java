package com.talnenix.example;

import android.app.Activity;

import com.torvanix.network.ironsource.IronsourceTorvaNixRewardedVideoAdapter;
import com.torvanix.network.ironsource.IronsourceTorvaNixRewardedVideoSetting;
import com.torvanix.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the TorvaNix ad SDK's mediation: it loads a rewarded video through the IronSource network
 * adapter with the placement's server extras, then asks whether it is ready, shows and cleans it.
 *
 *   mvn -q test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> serverExtras = new HashMap<String, Object>();
        // Both app_key and placement_name are required; the adapter test expects a load to fail
        // without placement_name.
        serverExtras.put("app_key", "85460dcd");
        serverExtras.put("placement_name", "DefaultRewardedVideo");

        IronsourceTorvaNixRewardedVideoAdapter adapter = new IronsourceTorvaNixRewardedVideoAdapter();
        System.out.println("loadRewardVideoAd:");
        // There is no idling after this call: the adapter test expects the load result to arrive
        // before loadRewardVideoAd returns.
        adapter.loadRewardVideoAd(activity, serverExtras, new IronsourceTorvaNixRewardedVideoSetting(),
                GameExample.printing(CustomRewardVideoListener.class, "listener"));
        System.out.println("isAdReady: " + adapter.isAdReady());
        System.out.println("show:");
        adapter.show();
        // After a show, the ad is no longer ready until it is loaded again.
        System.out.println("isAdReady: " + adapter.isAdReady());
        adapter.clean();
        System.out.println("cleaned");
    }
}

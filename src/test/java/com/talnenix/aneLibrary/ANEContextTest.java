/*
 * Calls the ad functions of the main extension through its FREContext. It checks the events sent
 * to the bound listener, the banner view in the activity's content, and how hasAD reads the useAd
 * setting.
 */
package com.talnenix.aneLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import com.talnenix.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ANEContextTest {
    /**
     * Each event is stored as its code and level, joined by one space.
     */
    private final List<String> events = new ArrayList<String>();
    private Map<String, FREFunction> functions;
    private FREContext context;

    /**
     * After each call the main looper runs for 600 ms, so any work the function posts is done
     * before the next assertion.
     */
    private FREObject call(String name) {
        FREObject result = functions.get(name).call(context, new FREObject[0]);
        TestSupport.idle(600);
        return result;
    }

    private void bind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new TalneNixANE().createContext("");
        // The lambda is the listener the context sends its events to.
        context.bind(activity, (code, level) -> events.add(code + " " + level));
        functions = context.getFunctions();
    }

    @Test
    public void adFunctionsDriveAdManagerAndSendEvents() throws Exception {
        bind();
        call("init");
        call("startVideoWithUnitId");
        call("loadVideoWithUnitId");
        assertEquals(true, call("isReadyVideo").getAsBool());
        assertNull(call("showVideo"));
        call("startInterstitialWithUnitId");
        call("showInterstitialWithUnitId");
        call("startBannerWithUnitId");
        // Eight calls give exactly these six events in this order, so any change to the callbacks
        // of the ad flow breaks this list.
        assertEquals(Arrays.asList("typeId {\"what\":11}", "typeId {\"what\":6}", "typeId {\"what\":3}",
                "typeId {\"what\":1}", "typeId {\"what\":0}", "typeId {\"what\":15}"), events);
        ViewGroup content = context.getActivity().findViewById(android.R.id.content);
        // The banner is the only view added to content, and removing it leaves content empty.
        assertEquals(1, content.getChildCount());
        call("removeBannerWithUnitId");
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void hasAdReadsUseAd() throws Exception {
        bind();
        TalnenixPropertiesUtils settings = TalnenixPropertiesUtils.getInstance();
        try {
            assertEquals(true, call("hasAD").getAsBool());
            // Empty, "no" and "TRUE" together show that only true, in any letter case, turns ads
            // on.
            settings.putBasicConfigValue("useAd", "");
            assertEquals(false, call("hasAD").getAsBool());
            settings.putBasicConfigValue("useAd", "no");
            assertEquals(false, call("hasAD").getAsBool());
            settings.putBasicConfigValue("useAd", "TRUE");
            assertEquals(true, call("hasAD").getAsBool());
        } finally {
            // Puts back true so the other tests see ads enabled.
            settings.putBasicConfigValue("useAd", "true");
        }
    }
}

/*
 * Drives the Umeng extension's functions through an FREContext bound to a Robolectric activity: it
 * starts analytics, sends one labelled event and one with attributes, and reads online parameters
 * as a string and as a bool. The events are checked through the log lines under the UmengTalnenix
 * tag.
 */
package com.talnenix.ane.umeng;

import static com.talnenix.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UMengContextTest {

    @Test
    public void startsAnalyticsSendsEventsAndReadsOnlineParams() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext context = new UMengExtension().createContext("");
        context.bind(activity, null);
        Map<String, FREFunction> functions = context.getFunctions();

        // Runs before the event calls, so the events are sent with analytics already started.
        functions.get("startWithConfigure").call(context, new FREObject[0]);
        assertTrue(UMConfigure.getInitStatus());
        functions.get("eventWithLabel").call(context, new FREObject[]{FREObject.newObject("level_up"), FREObject.newObject("world_1")});
        functions.get("eventWithAttributes").call(context, new FREObject[]{FREObject.newObject("buy"), FREObject.newObject("{\"price\":3}")});
        // Both log lines must appear next to each other and in this order in the tag's joined log.
        assertTrue(logs("UmengTalnenix").contains("UM_EVENT_WITH_LABEL eventName level_up label world_1\nUM_EVENT_WITH_ATTRIBUTES eventName buy"));

        assertEquals("100", functions.get("stringParams").call(context, new FREObject[]{FREObject.newObject("daily_gift")}).getAsString());
        // An unknown parameter gives a null FREObject, not an empty string.
        assertNull(functions.get("stringParams").call(context, new FREObject[]{FREObject.newObject("no_such_param")}));
        assertEquals(true, functions.get("boolParams").call(context, new FREObject[]{FREObject.newObject("gift_enabled")}).getAsBool());
    }
}

/*
 * Checks the shared properties reader. After initProperties loads the bundled settings through the
 * application context, a known key gives its value and an unknown key gives null. A put returns
 * true and is seen by the next get. A lookup in a named properties file under assets behaves the
 * same way.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TalnenixPropertiesUtilsTest {

    @Test
    public void readsRawSettingsAndAssetsFile() {
        Context context = RuntimeEnvironment.getApplication();
        TalnenixPropertiesUtils utils = TalnenixPropertiesUtils.getInstance();
        utils.initProperties(context);
        assertEquals("taptap", utils.getBasicConfigValue("umeng_channel"));
        assertNull(utils.getBasicConfigValue("no_such_key"));

        assertEquals(true, utils.putBasicConfigValue("umeng_channel", "toutiao"));
        assertEquals("toutiao", utils.getBasicConfigValue("umeng_channel"));
        // Puts the original value back so that later readers of the same instance see it
        // unchanged.
        utils.putBasicConfigValue("umeng_channel", "taptap");

        assertEquals("googleplay", utils.getBasicConfigValueFromAssets(context, "talnenix_store.properties", "store"));
        assertNull(utils.getBasicConfigValueFromAssets(context, "talnenix_store.properties", "no_such_key"));
    }
}

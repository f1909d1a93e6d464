/*
 * Tests award-code redemption end to end against a local server process, the AES helper's round
 * trip, and how TalneNixAward parses responses and builds requests. The server starts once for the
 * class, and its address is published as the talnenix.award.url system property. Redemption
 * results reach the bound listener asynchronously, so the test polls a blocking queue.
 */
package com.talnenix.awardcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnenix.awardcode.ane.TalneNixAwardANE;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AwardTest {
    /**
     * Shared by all tests of the class and destroyed after the last one.
     */
    private static Process server;

    /** Starts the award server stand-in as README does, on a free port. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Starts a single-file source program with the running JVM's own java launcher; port 0
        // lets the server take any free port.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Daward.key=YOUR_AES_KEY_16B", "stubs/award/AwardServer.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("talnenix.award.url", "http://" + line.substring(line.lastIndexOf(' ') + 1) + "/ccode?a=");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        // Cleared so that later test classes do not use the address of a stopped server.
        System.clearProperty("talnenix.award.url");
    }

    @Test
    public void redeemsACodeOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext context = new TalneNixAwardANE().createContext("");
        BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        // poll waits up to 20 seconds and returns null on time-out, which then fails the equality
        // check.
        context.bind(activity, (code, level) -> events.add(code + " " + level));
        Map<String, FREFunction> functions = context.getFunctions();
        FREObject[] args = {FREObject.newObject("WINTER7"), FREObject.newObject("1001")};

        // getAward returns null at once; its outcome arrives only as an event.
        assertNull(functions.get("getAward").call(context, args));
        assertEquals("succ {\"status\":0,\"message\":\"\",\"detail\":\"7 day pass\"}", events.poll(20, TimeUnit.SECONDS));
        // The same code and app id a second time are refused with status 1002.
        functions.get("getAward").call(context, args);
        assertEquals("fail {\"status\":1002,\"message\":\"code already used\"}", events.poll(20, TimeUnit.SECONDS));

        // With the configured channel taptap, useAward is false and toutiao turns it on; the
        // finally block puts taptap back for the other tests.
        assertEquals("taptap", functions.get("getChannel").call(context, null).getAsString());
        assertEquals(false, functions.get("useAward").call(context, null).getAsBool());
        TalnenixPropertiesUtils.getInstance().putBasicConfigValue("umeng_channel", "toutiao");
        try {
            assertEquals(true, functions.get("useAward").call(context, null).getAsBool());
        } finally {
            TalnenixPropertiesUtils.getInstance().putBasicConfigValue("umeng_channel", "taptap");
        }
    }

    @Test
    public void aesRoundTripsWithAndWithoutPadding() {
        // One input is exactly 16 characters and the other is not, so both a whole-block input and
        // a partial-block input must survive encrypt then decrypt.
        String block = "0123456789abcdef";
        assertEquals(block, AESUtil.decrypt(AESUtil.encrypt(block)));
        assertEquals("{\"ccode\":\"A\"}", AESUtil.decrypt(AESUtil.encrypt("{\"ccode\":\"A\"}")));
    }

    /**
     * Feeds the body as the response stream and records each callback as success or failed plus
     * its data, so the list also shows how many callbacks fired.
     */
    private static List<String> answer(String body) {
        List<String> results = new ArrayList<String>();
        TalneNixAward.dealResponseResult(new ByteArrayInputStream(body.getBytes()), new TalneNixAward.AwardListener() {
            @Override
            public void onFailed(String data) {
                results.add("failed " + data);
            }

            @Override
            public void onSuccess(String data) {
                results.add("success " + data);
            }
        });
        return results;
    }

    @Test
    public void responseResultsAndRequestData() {
        // The generic failure text expected for every malformed or unexpected answer below.
        String error = "failed " + TalneNixAward.getErrorStr();
        // A success is reshaped: errorCode is dropped and an empty message is added before detail.
        assertEquals("[success {\"status\":0,\"message\":\"\",\"detail\":\"gold\"}]",
                answer(AESUtil.encrypt("{\"status\":0,\"errorCode\":0,\"detail\":\"gold\"}")).toString());
        // A non-zero errorCode becomes the status and errorMessage becomes the message.
        assertEquals("[failed {\"status\":7,\"message\":\"expired\"}]",
                answer(AESUtil.encrypt("{\"status\":0,\"errorCode\":7,\"errorMessage\":\"expired\"}")).toString());
        // An empty detail, a non-zero status, an empty body and text that is not encrypted each
        // give the generic error exactly once.
        assertEquals("[" + error + "]", answer(AESUtil.encrypt("{\"status\":0,\"errorCode\":0,\"detail\":\"\"}")).toString());
        assertEquals("[" + error + "]", answer(AESUtil.encrypt("{\"status\":3}")).toString());
        assertEquals("[" + error + "]", answer("").toString());
        assertEquals("[" + error + "]", answer("not encrypted").toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty or non-numeric app id gives no request data.
        assertNull(TalneNixAward.getRequestData("", "A", activity));
        assertNull(TalneNixAward.getRequestData("abc", "A", activity));
        // A numeric app id is sent as a JSON number, together with the configured channel and the
        // code.
        String request = AESUtil.decrypt(TalneNixAward.getRequestData("1001", "A", activity));
        assertTrue(request, request.contains("\"channel\":\"taptap\"") && request.contains("\"appID\":1001") && request.contains("\"ccode\":\"A\""));
    }
}

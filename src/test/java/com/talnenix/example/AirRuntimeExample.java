/*
 * Runs three native extensions in turn through one helper. Each extension is initialised, and a
 * context is created and bound to a single Robolectric activity. The helper then calls the listed
 * functions in order, followed by any other functions getFunctions exposes, and finally disposes
 * the context and then the extension. Status events from the bound callback collect in a blocking
 * queue that is drained after every call, so each printed line pairs a call with its result and
 * the events it raised.
 */
package com.talnenix.example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnenix.TestSupport;
import com.talnenix.aneLibrary.TalneNixANE;
import com.talnenix.ane.umeng.UMengExtension;
import com.talnenix.awardcode.ane.TalneNixAwardANE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the Adobe AIR runtime: creates each extension, binds its context to the app's activity,
 * calls every function that getFunctions offers with arguments as ActionScript passes them, and
 * prints return values and status events. The award server stand-in runs first:
 *
 *   java -Daward.key=YOUR_AES_KEY_16B stubs/award/AwardServer.java 8765 &
 *   mvn -q test -Dtest=AirRuntimeExample -Dtalnenix.award.url=http://127.0.0.1:8765/ccode?a=
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {

    /**
     * This queue is shared by all three extensions. Events left after one call would be printed
     * with the next call, so the helper empties it after every call.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The order matters here: init comes before any ad call, and each ad type is started and
        // loaded before it is checked and shown.
        run(new TalneNixANE(), "init", "hasAD",
                "startVideoWithUnitId", "loadVideoWithUnitId", "isReadyVideo", "showVideo",
                "startInterstitialWithUnitId", "loadInterstitial", "isReadyInterstitialWithUnitId", "showInterstitialWithUnitId",
                "startBannerWithUnitId", "setBannerAlignWithOffset", "isReadyBannerWithUnitId", "showBannerWithUnitId", "hideBannerWithUnitId", "removeBannerWithUnitId");
        run(new UMengExtension(), "startWithConfigure", "eventWithLabel level_up world_1",
                "eventWithAttributes purchase {\"item\":\"sword\",\"price\":3}", "stringParams daily_gift", "boolParams gift_enabled");
        // getAward is called twice with the same code and id, so the second request asks for a
        // code that the first one already redeemed.
        run(new TalneNixAwardANE(), "useAward", "getChannel", "getAward GIFT2026 1001", "getAward GIFT2026 1001");
    }

    /** Calls each "name arg arg" in turn, then any function the list left out, without arguments. */
    private void run(FREExtension extension, String... calls) throws Exception {
        System.out.println(extension.getClass().getSimpleName() + ":");
        extension.initialize();
        FREContext context = extension.createContext("");
        context.bind(activity, (code, level) -> events.add(code + " " + level));
        Map<String, FREFunction> functions = context.getFunctions();
        List<String> all = new ArrayList<String>(Arrays.asList(calls));
        for (String name : functions.keySet()) {
            // Only the first word of each listed call is compared, so a listed call that carries
            // arguments still counts as covering that function.
            if (all.stream().noneMatch(call -> call.split(" ")[0].equals(name))) {
                all.add(name);
            }
        }
        for (String call : all) {
            // The limit of three parts keeps everything after the second space as one argument.
            // For example, "eventWithLabel level_up world_1" gives the name plus two string
            // arguments.
            String[] words = call.split(" ", 3);
            FREObject[] args = new FREObject[words.length - 1];
            for (int i = 1; i < words.length; i++) {
                args[i - 1] = FREObject.newObject(words[i]);
            }
            FREObject result = functions.get(words[0]).call(context, args);
            // idle(600) lets callbacks posted by the call run before the queue is read.
            TestSupport.idle(600);
            // Only getAward waits, for up to ten seconds, for its first event, because its answer
            // comes over the network. Every other call polls without waiting.
            String event = events.poll(words[0].equals("getAward") ? 10 : 0, TimeUnit.SECONDS);
            StringBuilder line = new StringBuilder("  " + call + " -> " + describe(result));
            // After the first event, the remaining events are taken without waiting until the
            // queue is empty.
            for (; event != null; event = events.poll()) {
                line.append("  event ").append(event);
            }
            System.out.println(line);
        }
        context.dispose();
        extension.dispose();
    }

    /**
     * Tries to read the result as a boolean first and falls back to a string. Any other object
     * prints "?", and a missing result prints "null".
     */
    private static String describe(FREObject object) {
        if (object == null) {
            return "null";
        }
        try {
            return String.valueOf(object.getAsBool());
        } catch (Exception notBool) {
            try {
                return object.getAsString();
            } catch (Exception e) {
                return "?";
            }
        }
    }
}

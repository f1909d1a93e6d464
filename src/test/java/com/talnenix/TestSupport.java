package com.talnenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the main looper, recorded listener events, logs and started activities. */
public class TestSupport {

    /** Runs the main looper for that much of its time. */
    public static void idle(long millis) {
        // Advances the looper's clock, so delayed posts within that span run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, waiting for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds of real time, then the assert fails if
        // the condition is still false.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A listener of the given type that adds each event's name, and any flag it carries, to events. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> events) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            String event = method.getName();
            for (Object arg : args == null ? new Object[0] : args) {
                // Only Boolean arguments are kept, so strings and numbers never appear in the
                // event.
                event += arg instanceof Boolean ? " " + arg : "";
            }
            events.add(event);
            // A null return fits void methods; a method returning a primitive would throw on
            // unboxing.
            return null;
        });
    }

    public static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** The class of the next activity that the activity started, passing over system intents. */
    public static String nextActivity(Activity activity) {
        // Each call takes the next intent off the queue, so an activity start is reported only
        // once.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            // Intents without a component are skipped.
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }
}

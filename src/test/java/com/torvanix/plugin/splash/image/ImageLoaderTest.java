/*
 * Exercises the splash plugin's image helpers. The ImageLoader singleton downloads from a local
 * HTTP server, gives back a 32x32 bitmap for a 16-pixel request, serves a repeated URL from its
 * cache, and reports a 404 as an error. BitmapUtil.calculateInSampleSize is checked against fixed
 * dimensions, and TaskExecutor's delayed run is timed.
 */
package com.torvanix.plugin.splash.image;

import static com.talnenix.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;
import com.torvanix.plugin.splash.task.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Records each result as "width x height" or "error", so the checks can look for both without
     * depending on arrival order.
     */
    private static ImageLoader.BitmapCallback recording(List<String> results) {
        return new ImageLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String url) {
                results.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
    }

    @Test
    public void downloadsDownsamplesCachesAndReportsErrors() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/torvanix_plugin_splash_default_bg.png"));
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts every request, so the test can prove the third load never reached the server.
        // Only /bg.png is served; any other path gets a 404, and a length of -1 means the response
        // has no body.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/bg.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? png : new byte[0]);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> results = new ArrayList<String>();
            ImageLoader.getInstance().load(base + "/bg.png", 16, recording(results));
            ImageLoader.getInstance().load(base + "/missing.png", 16, recording(results));
            // The two loads may finish in either order, so the test waits until there are two
            // results and then checks with contains.
            idleUntil(() -> results.size() == 2);
            assertTrue(results.toString(), results.contains("32x32") && results.contains("error"));

            ImageLoader.getInstance().load(base + "/bg.png", 16, recording(results));
            // The cached bitmap is delivered before load returns, so results.get(2) is already
            // set, and the request count stays at two.
            assertEquals("32x32", results.get(2));
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sampleSizeKeepsTheImageAtLeastAsLargeAsTheView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // For 2000x1000 fitting 300x300: a factor of 2 gives 1000x500, still at least 300 in both
        // directions, while 4 would give 500x250, under 300 in height. So 2 is expected.
        assertEquals(2, BitmapUtil.calculateInSampleSize(options, 300, 300));
        // A required height of 0 leaves only the width as a limit: a factor of 8 gives 250 wide,
        // still at least 200, while 16 would give 125. So 8 is expected.
        assertEquals(8, BitmapUtil.calculateInSampleSize(options, 200, 0));
        // Zero for both required sizes expects no downsampling rather than an ever-growing factor.
        assertEquals(1, BitmapUtil.calculateInSampleSize(options, 0, 0));
        // A view exactly as large as the image needs no reduction.
        assertEquals(1, BitmapUtil.calculateInSampleSize(options, 2000, 1000));
    }

    @Test
    public void delayedTaskRunsAfterItsDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        long start = System.nanoTime();
        TaskExecutor.getInstance().executeDelayed(ran::countDown, 200);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The delay is checked only as a lower bound, while the latch wait allows up to five
        // seconds.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
    }
}

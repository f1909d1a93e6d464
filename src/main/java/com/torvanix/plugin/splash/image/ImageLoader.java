/*
 * Turns URLs into bitmaps sized for a view and keeps them in a memory cache keyed by URL. On a
 * cache hit the callback runs at once on the caller's thread. On a miss the image is downloaded on
 * the TaskExecutor queue pool and decoded with a sample size from
 * BitmapUtil.calculateInSampleSize. The result is then cached, and onLoaded or onError is posted
 * to the main thread. blur delegates to BitmapUtil.blurBitmap and keeps only the latest result,
 * softly referenced.
 */
package com.torvanix.plugin.splash.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.torvanix.plugin.splash.task.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    private static ImageLoader instance;
    /**
     * Soft references let the VM reclaim cached bitmaps under memory pressure. A cleared entry is
     * downloaded again. Pool threads write it while other threads read it, so it is synchronized.
     */
    Map<String, SoftReference<Bitmap>> cache;
    /**
     * Carries callbacks from pool threads to the main looper, so callbacks may touch views.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Soft reference to the last blur result. Each call to blur replaces it.
     */
    SoftReference<Bitmap>blurredBitmap;

    public ImageLoader() {
        cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    }

    /**
     * Created lazily on first call. The constructor is public, so a separately built loader has
     * its own empty cache.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    public void load(final String url, final int size, final BitmapCallback callback) {
        // The key is the URL alone, so a hit returns whatever size the first load decoded. Two
        // misses for the same URL before either finishes both download.
        SoftReference<Bitmap> bitmapRef = cache.get(url);
        if (bitmapRef != null && bitmapRef.get() != null) {
            if (callback != null) {
                callback.onLoaded(bitmapRef.get(), url);
            }
        } else {

            // If the queue pool rejects this task, the rejection is swallowed and neither callback
            // ever runs.
            TaskExecutor.getInstance().executeWithoutDelay(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    HttpURLConnection httpURLConnection = null;
                    try {
                        URL imageUrl = new URL(url);

                        httpURLConnection = (HttpURLConnection) imageUrl.openConnection();
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setReadTimeout(30000);
                        httpURLConnection.setConnectTimeout(30000);
                        httpURLConnection.connect();
                        // Only HTTP 200 is decoded. Any other status falls through to the onError
                        // post below.
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = httpURLConnection.getInputStream();

                            int bufferLen = 2048;
                            byte[] bufferByte = new byte[bufferLen];
                            int len = -1;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The whole body is read into memory in 2048-byte chunks, because both
                            // decode passes need the full byte array.
                            while ((len = inputStream.read(bufferByte)) != -1) {
                                baos.write(bufferByte, 0, len);
                            }
                            byte[] data = baos.toByteArray();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(data, 0, data.length, options);
                            // The same size is used for both sides, so sampling doubles only while
                            // both halved sides stay above size.
                            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, size, size);

                            options.inJustDecodeBounds = false;
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                            // Data that is no image goes to onError below, like a failed download.
                            if (bitmap == null) {
                                throw new IOException("not an image: " + url);
                            }
                            final SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
                            cache.put(url, bitmapRef);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoaded(bitmapRef.get(), url);
                                    }
                                }
                            });

                            if (baos != null) {
                                baos.close();
                            }

                            // 加载成功后不再回调onError
                            return;
                        }
                    } catch (Throwable t) {

                    } finally {
                        // The finally block also runs on the success return, so the stream and the
                        // connection are closed on every path.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            }catch (Exception e){

                            }
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }

                    // Reached after a non-200 status or any Throwable, including the not-an-image
                    // IOException.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.onError();
                            }
                        }
                    });

                }
            });


        }
    }


    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap, String url);

        void onError();
    }

    /**
     * Yields null when blurBitmap fails. Otherwise it returns a new bitmap a third of the source
     * size.
     */
    public Bitmap blur(Context context, Bitmap bitmap) {
        try {
            blurredBitmap = new SoftReference<>(BitmapUtil.blurBitmap(context, bitmap));
            return blurredBitmap.get();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

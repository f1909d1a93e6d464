/*
 * Static bitmap helpers: decode a file with one out-of-memory retry, decode a descriptor
 * downsampled to a target size, clip rounded corners, and make a darkened blur.
 * calculateInSampleSize picks the power-of-two downsampling factor from the bounds that a first
 * inJustDecodeBounds pass fills in. decodeSampledFromDescriptor and ImageLoader both use it.
 * decodeFromFile and blurBitmap return null rather than throw when the input is missing or the
 * work fails.
 */
package com.torvanix.plugin.splash.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;

public class BitmapUtil {
    /**
     * 从文件中解码bitmap
     *
     * @param path 图片路径
     */
    public static Bitmap decodeFromFile(String path) {
        Bitmap bitmap = null;

        // A null, blank or whitespace-only path, or a directory, returns null before any decoding.
        if (!isFileExists(path)) {
            return bitmap;
        }


        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass fills the out sizes without allocating pixels. The flag must be
        // cleared before the real decode, or that decode would also return null.
        BitmapFactory.decodeFile(path, opts);

        /* Setup out options and decode from file */
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = true;


        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        }
        catch (OutOfMemoryError e) {
            // On out-of-memory, collect garbage and retry once in RGB_565, which takes 2 bytes per
            // pixel instead of 4 and drops alpha. A second failure yields null.
            System.gc();
            try {
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(path, opts);
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } catch (OutOfMemoryError e2) {
                bitmap = null;
            }

        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        // The output is a new ARGB_8888 bitmap of the same size, so its corners can be
        // transparent. pixels is the corner radius.
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        // Clear to transparent, then paint an opaque rounded rectangle as a mask. Only the alpha
        // of color matters.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    /**
     * 压缩
     */
    public static Bitmap decodeSampledFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads bounds only. The same descriptor is then decoded again with the computed sample
        // size.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

    }

    /**
     * bitmap大小计算，实际的bitmap大小要小于等于需要显示的view的大小
     *
     * @param options  bitmap配置项
     * @param reqWidth view宽度
     * @param reqHeight view高度
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when neither requested side is positive, or when the image is no larger than
        // both requested sides.
        if (reqWidth > 0 || reqHeight > 0) {
            if (height > reqHeight || width > reqWidth) {
                // A zero side is derived from the other by aspect ratio. For example, 1000 wide
                // and 2000 high with reqWidth 100 gives reqHeight 2000*100/1000 = 200.
                if (reqWidth > 0 && reqHeight == 0) {
                    reqHeight = height * reqWidth / width;
                }

                if (reqHeight > 0 && reqWidth == 0) {
                    reqWidth = width * reqHeight / height;
                }

                int halfHeight = height / 2;
                int halfWidth = width / 2;

                // Doubles the factor while both halved sides still exceed the request, so the
                // result stays at least the requested size. For example, 2000x1000 (height x
                // width) asked for 200x200 gives 2, then 4, and stops because 500/4 = 125 is not
                // above 200.
                while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }

                long totalPixels = height * width / (inSampleSize * inSampleSize);
                long totalReqPixelsCap = reqWidth * reqHeight * 4;

                // Halves again while even another halving leaves more than four times the
                // requested area. For example, 10000 high and 200 wide asked for 100x100 stays 1
                // above, then 2,000,000 pixels fall to 500,000 and 125,000 against a 40,000 cap,
                // giving 4.
                while (totalPixels > totalReqPixelsCap && totalPixels / 4 > totalReqPixelsCap) {
                    totalPixels /= 4;
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 图片文件的路径
     * @return 文件是否存在
     */
    public static boolean isFileExists(String path) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(path.trim())) {
            File file = new File(path);
            if (file.exists() && file.isFile()){
                isExists = true;
            }
        }
        return isExists;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap result;
        try {
            // The source is scaled down to a third in each dimension and blurred at that size. A
            // source under 3 pixels wide or high makes the scaling throw, and the method returns null.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 3, bitmap.getHeight() / 3, true);
            result = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, scaled);
            Allocation output = Allocation.createFromBitmap(rs, result);
            // 25 is the largest radius ScriptIntrinsicBlur accepts, and the downscale widens the
            // blur relative to the original.
            scriptIntrinsicBlur.setRadius(25f);
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(result);
            // Overlays black at alpha 0x33 (about 20%) to darken the blurred result.
            new Canvas(result).drawColor(0x33000000);
            rs.destroy();
        } catch (Exception e){
            result = null;
        }


        return result;
    }
}

/*
 * When setNeedRadius(true) has been called, rounds the corners of each non-null bitmap passed to
 * setImageBitmap, using an 8 dp radius.
 */
package com.torvanix.plugin.splash.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torvanix.plugin.splash.image.BitmapUtil;

/**
 * An ImageView that can round the corners of the bitmaps it shows.
 */
public class RoundImageView extends ImageView {

    private static final int RADIUS_DP = 8;

    private boolean mNeedRadius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedRadius(boolean needRadius) {
        mNeedRadius = needRadius;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (mNeedRadius && bm != null) {
            // The radius in pixels is dp times density, cut to an int; 8 dp at density 2.75 gives
            // 22 px. Bitmaps set before setNeedRadius(true) stay square.
            bm = BitmapUtil.roundCorners(bm, (int) (RADIUS_DP * getResources().getDisplayMetrics().density));
        }
        super.setImageBitmap(bm);
    }
}

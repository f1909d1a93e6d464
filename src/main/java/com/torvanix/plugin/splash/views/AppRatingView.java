/*
 * Shows a rating as a horizontal row of ImageViews that is rebuilt on each setRating: stars below
 * the rating are bright and the rest are gray.
 */
package com.torvanix.plugin.splash.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvanix.plugin.R;

/**
 * A row of stars: the rated ones bright, the rest gray.
 */
public class AppRatingView extends LinearLayout {

    /**
     * Read only by setRating, so changing it takes effect at the next setRating call.
     */
    private int mStarNum = 5;

    public AppRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarNum(int starNum) {
        mStarNum = starNum;
    }

    public void setRating(int rating) {
        removeAllViews();
        // Always draws exactly mStarNum stars: a rating above that shows all of them bright, and
        // zero or less shows all of them gray.
        for (int i = 0; i < mStarNum; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(i < rating ? R.drawable.torvanix_plugin_splash_star : R.drawable.torvanix_plugin_splash_star_gray);
            addView(star);
        }
    }
}

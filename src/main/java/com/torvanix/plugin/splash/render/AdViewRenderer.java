/*
 * Builds the splash ad view. The layout is inflated once, and each bindAdView fills it with one
 * ad: title, call-to-action, description, star rating, ad-choice icon and main content. The main
 * content is either the ad's own media view, or a downloaded main image with a blurred copy as
 * background. Icon and image loading may finish asynchronously through ImageLoader.
 * RenderListener.onReady fires when the later of the two finishes, whether it succeeded or failed.
 * Set the listener before binding, because with no icon URL and a media view both parts finish
 * inside bindAdView.
 */
package com.torvanix.plugin.splash.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.nativead.api.TorvaNixNativeAdRenderer;
import com.torvanix.nativead.unitgroup.api.CustomNativeAd;
import com.torvanix.plugin.R;
import com.torvanix.plugin.splash.image.ImageLoader;
import com.torvanix.plugin.splash.views.AppRatingView;
import com.torvanix.plugin.splash.views.RoundImageView;

public class AdViewRenderer implements TorvaNixNativeAdRenderer {

    /**
     * Inflated on the first createView and reused afterwards, so one view is rebound across ads.
     */
    View adView;
    Context context;
    /**
     * Each flag is set on success and on error alike, so a failed download still lets onReady
     * fire. Both are cleared at each bind, and a callback of an earlier bind is dropped.
     */
    boolean iconLoaded = false;
    boolean imageLoaded = false;
    /**
     * Incremented on each bind. Callbacks compare their captured value against it.
     */
    int bindCount = 0;
    RenderListener listener;

    int adType;

    public AdViewRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context, int adType) {

        // Later calls ignore the passed context and return the first inflation.
        if (adView == null) {
            adView = LayoutInflater.from(context).inflate(R.layout.torvanix_plugin_splash_ad_layout, null);
        }

        this.adType = adType;
        return adView;
    }

    @Override
    public void renderAdView(View view, com.torvanix.nativead.unitgroup.a nativeAd) {
        // The ad must be a CustomNativeAd, or this cast throws ClassCastException.
        bindAdView(view, (CustomNativeAd) nativeAd);
    }

    public void bindAdView(View view, final CustomNativeAd customNativeAd) {
        final int bind = ++bindCount;
        iconLoaded = false;
        imageLoaded = false;
        final TextView titleView = view.findViewById(R.id.torvanix_plugin_splash_ad_title);
        final TextView installBtn = view.findViewById(R.id.torvanix_plugin_splash_ad_install_btn);
        final TextView descView = view.findViewById(R.id.torvanix_plugin_splash_desc);
        FrameLayout contentImageArea = view.findViewById(R.id.torvanix_plugin_splash_ad_content_image_area);
        // A non-null media view replaces the downloaded main image. The width passed is the area's
        // current width, which is 0 before layout.
        View mediaViewCache = customNativeAd.getAdMediaView(contentImageArea, contentImageArea.getWidth());
        final RoundImageView bgView = view.findViewById(R.id.torvanix_plugin_splash_bg);
        AppRatingView appRatingView = view.findViewById(R.id.torvanix_plugin_rating_view);
        appRatingView.setStarNum(5);
        // A rating of 0 shows five stars. Other values are truncated, so 4.7 shows 4.
        appRatingView.setRating(customNativeAd.getStarRating() == 0 ? 5 : customNativeAd.getStarRating().intValue());
        final RoundImageView logoView = view.findViewById(R.id.torvanix_plugin_splash_ad_logo);
        if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
            logoView.setVisibility(View.VISIBLE);
            // Used as the requested size for both sides. A MATCH_PARENT or WRAP_CONTENT width is
            // negative, so the sample size stays 1.
            int logoSize = logoView.getLayoutParams().width;

            ImageLoader.getInstance().load(customNativeAd.getAdChoiceIconUrl(), logoSize, new ImageLoader.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, String url) {
                    // Drops results that arrive after a newer bind, so a slow download cannot
                    // overwrite the current ad.
                    if (bind != bindCount) return;
                    logoView.setImageBitmap(bitmap);
                    iconLoaded = true;
                    notifyIfReady();
                }

                @Override
                public void onError() {
                    if (bind != bindCount) return;
                    iconLoaded = true;
                    notifyIfReady();
                }
            });
        } else {
            // A missing icon URL counts as a finished icon step.
            iconLoaded = true;
            logoView.setVisibility(View.GONE);
            notifyIfReady();
        }

        // Removes the previous bind's media or image view from the reused layout.
        contentImageArea.removeAllViews();

        int contentImageSize = contentImageArea.getLayoutParams().width;

        if (mediaViewCache != null) {
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            contentImageArea.addView(mediaViewCache, mainParams);
            imageLoaded = true;
            Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.torvanix_plugin_splash_default_bg);
            // blur returns a new, smaller bitmap, so the decoded default is recycled right
            // afterwards.
            bgView.setImageBitmap(ImageLoader.getInstance().blur(context, resource));
            if (resource != null) {
                resource.recycle();
            }
            notifyIfReady();
        } else {
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            final RoundImageView mainImageView = new RoundImageView(context);
            mainImageView.setLayoutParams(mainParams);
            mainImageView.setNeedRadius(true);
            mainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentImageArea.addView(mainImageView, mainParams);
            // A cache hit calls onLoaded before load returns.
            ImageLoader.getInstance().load(customNativeAd.getMainImageUrl(), contentImageSize, new ImageLoader.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap, String url) {
                    if (bind != bindCount) return;
                    mainImageView.setImageBitmap(bitmap);
                    // Blurs on the main thread inside the callback, giving a darkened third-size
                    // copy for the background.
                    Bitmap blur = ImageLoader.getInstance().blur(context, bitmap);
                    bgView.setImageBitmap(blur);
                    imageLoaded = true;
                    notifyIfReady();
                }

                @Override
                public void onError() {
                    if (bind != bindCount) return;
                    // On failure the blurred default background is shown, and the main image view
                    // stays empty.
                    Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.torvanix_plugin_splash_default_bg);
                    bgView.setImageBitmap(ImageLoader.getInstance().blur(context, resource));
                    if (resource != null) {
                        resource.recycle();
                    }
                    imageLoaded = true;
                    notifyIfReady();
                }
            });
        }

        titleView.setText(customNativeAd.getTitle());
        installBtn.setText(customNativeAd.getCallToActionText());

        // The layout may lack a description view.
        if (descView != null) {
            descView.setText(customNativeAd.getDescriptionText());
        }
    }

    private void notifyIfReady() {
        // Needs both flags and a listener. A listener set after both steps have finished is not
        // notified.
        if (iconLoaded && imageLoaded && (listener != null)) {
            listener.onReady();
        }
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public interface RenderListener {
        void onReady();
    }

}

// Stand-in for the Facebook Audience Network ad service: no SDK, no network. Every load that
// does not fail answers with a plain house ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    /** How many of the next loads fail; only tests set it. */
    public static int failNextLoads = 0;

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fail = failNextLoads > 0;
        if (fail) failNextLoads--;
        answer(this, listener, fail);
    }

    /** Answers a load of ad later on the main thread, as the SDK does. */
    static void answer(final Ad ad, final AdListener listener, final boolean fail) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fail) listener.onError(ad, new AdError());
                else listener.onAdLoaded(ad);
            }
        });
    }

    public String getAdTitle() {
        return "Messenger";
    }

    public String getAdSocialContext() {
        return "House ad";
    }

    public String getAdBody() {
        return "All your messaging apps on one screen.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(0xFF3B5998);
    }

    /** Downloads nothing: fills the view with the image's placeholder. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(image.color);
        imageView.setImageBitmap(bitmap);
    }

    /** A tap on any listed view is reported to the listener as a click on this ad. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked(NativeAd.this);
                }
            });
        }
    }

    /** An ad image: here a solid placeholder colour. */
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }
}

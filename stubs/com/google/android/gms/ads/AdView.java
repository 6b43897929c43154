// Stand-in for the AdMob ad service: no SDK, no network. The banner is a plain green
// placeholder of its AdSize with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    /** How many of the next loads fail; only tests set it. */
    public static int failNextLoads = 0;

    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers the listener later on the main thread, as the SDK does. */
    public void loadAd(AdRequest request) {
        final boolean fail = failNextLoads > 0;
        if (fail) failNextLoads--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fail) listener.onAdFailedToLoad(3); // no fill
                else listener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * dp), (int) (adSize.height * dp));
    }
}

// Stand-in for the Facebook Audience Network ad service: no SDK, no network. The banner is a
// plain blue placeholder of its AdSize with the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    /** How many of the next loads fail; only tests set it. */
    public static int failNextLoads = 0;

    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3B5998);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fail = failNextLoads > 0;
        if (fail) failNextLoads--;
        NativeAd.answer(this, listener, fail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * dp);
        setMeasuredDimension(width, (int) (adSize.height * dp));
    }
}

// Stand-in for the Facebook Audience Network ad service: no SDK, no network. Shows the word
// "AdChoices" where the SDK shows its icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}

// Stand-in for the Audience Network ad SDK, which cannot run here: called members only.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The AdChoices mark: a plain label. */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}

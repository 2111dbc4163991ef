// Stand-in for the Audience Network ad SDK, which cannot run here: called members only.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** A banner: a plain view that shows the word "Ad" once loaded. */
public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        setText("Ad");
    }

    public void destroy() {
        setText("");
    }
}

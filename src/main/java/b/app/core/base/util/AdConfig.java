package b.app.core.base.util;

import android.content.Context;

public class AdConfig {

    /** Ads are on unless the "adsEnabled" setting turns them off. */
    public static boolean isEnabled(Context context) {
        return PrefsHelper.prefs(context).getBoolean("adsEnabled", true);
    }
}

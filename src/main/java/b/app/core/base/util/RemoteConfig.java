package b.app.core.base.util;

import android.content.Context;

/**
 * The remotely set settings (ad ids, the ad divisor), stored with the other preferences, and the
 * ad click counter.
 */
public class RemoteConfig {

    public static String getString(Context context, String key, String defaultValue) {
        return PrefsHelper.getString(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PrefsHelper.getInt(context, key, defaultValue);
    }

    public static int getClickCount(Context context) {
        return PrefsHelper.getInt(context, "clickCount", 0);
    }

    public static void incrementClickCount(Context context) {
        PrefsHelper.putInt(context, "clickCount", getClickCount(context) + 1);
    }
}

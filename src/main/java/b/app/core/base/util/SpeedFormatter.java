package b.app.core.base.util;

import java.util.Locale;

public class SpeedFormatter {

    /** Bytes done and in all, in megabytes: "1.50 MB / 10.00 MB". */
    public static String format(long current, long total) {
        return String.format(Locale.US, "%.2f MB / %.2f MB", current / 1048576.0, total / 1048576.0);
    }
}

package b.app.core.base.util;

/**
 * The quality chosen on the fetch screen, read by the main screen when it returns.
 */
public class DownloadState {
    public static String lastUrl = "";
    public static String lastQuality = "";
}

/*
 * Tells whether external storage is mounted; every other state, read-only included, gives false.
 */
package b.app.core.base.util;

import android.os.Environment;

public class NetworkUtils {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

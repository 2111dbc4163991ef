package b.app.core.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Links are Base64 of UTF-8 text.
 */
public class LinkDecoder {

    /** Throws IllegalArgumentException on text that is not Base64. */
    public static String decode(String link) {
        return new String(Base64.decode(link, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

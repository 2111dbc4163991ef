// Stand-in for the Audience Network ad SDK, which cannot run here: called members only.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

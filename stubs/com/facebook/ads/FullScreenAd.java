// Stand-in for the Audience Network ad SDK, which cannot run here: called members only.
package com.facebook.ads;

/** What the interstitial and the rewarded video share: loading always succeeds, and show() plays the ad through. */
public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private boolean loaded;
    private L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            playThrough(listener);
        }
        return true;
    }

    /** Tells the listener what a user watching the whole ad would cause. */
    abstract void playThrough(L listener);

    public void destroy() {
        loaded = false;
        listener = null;
    }
}

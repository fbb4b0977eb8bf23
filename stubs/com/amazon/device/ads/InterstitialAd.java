// Stand-in for the Amazon mobile ads SDK, which is not served: no network, no ads. See README.md.
package com.amazon.device.ads;

import android.content.Context;

/** A full-screen ad: loading hands a blank ad to the listener at once, showing shows nothing. */
public class InterstitialAd implements Ad {

    private DefaultAdListener listener = new DefaultAdListener();

    public InterstitialAd(Context context) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        listener.onAdLoaded(this, new AdProperties());
        return true;
    }

    public boolean showAd() {
        return true;
    }
}

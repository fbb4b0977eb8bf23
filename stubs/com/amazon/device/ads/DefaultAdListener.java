// Stand-in for the Amazon mobile ads SDK, which is not served: no network, no ads. See README.md.
package com.amazon.device.ads;

/** Listener whose callbacks do nothing until overridden. */
public class DefaultAdListener {

    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdDismissed(Ad ad) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }
}

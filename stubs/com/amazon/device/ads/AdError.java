// Stand-in for the Amazon mobile ads SDK, which is not served: no network, no ads. See README.md.
package com.amazon.device.ads;

/** Why an ad failed to load; the stand-in never fails. */
public class AdError {
}

// Stand-in for the Amazon mobile ads SDK, which is not served: no network, no ads. See README.md.
package com.amazon.device.ads;

/** What a loaded ad is; the stand-in's ads are blank. */
public class AdProperties {
}

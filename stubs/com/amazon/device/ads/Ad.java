// Stand-in for the Amazon mobile ads SDK, which is not served: no network, no ads. See README.md.
package com.amazon.device.ads;

/** An ad that a listener is told about. */
public interface Ad {
}

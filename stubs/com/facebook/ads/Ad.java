// Stand-in for the Facebook Audience Network ad service: no SDK, no network.
package com.facebook.ads;

/** What a listener is told about: a banner or a native ad. */
public interface Ad {
}

// Stand-in for the Facebook Audience Network ad service: no SDK, no network.
package com.facebook.ads;

/** Passed to AdListener.onError when a load fails. */
public class AdError {
}

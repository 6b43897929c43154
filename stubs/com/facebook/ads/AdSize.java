// Stand-in for the Facebook Audience Network ad service: no SDK, no network.
package com.facebook.ads;

/** A banner's size in dp; a width of -1 fills the parent. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

// Stand-in for AdMob's AdSize (Google Mobile Ads is not served): the two sizes the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** The medium rectangle, 300x250 dp. */
    public static final AdSize h = new AdSize(300, 250);
    /** The banner, 320x50 dp. */
    public static final AdSize j = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

// Stand-in for AdMob's MobileAds (Google Mobile Ads is not served): the ad service is not
// rebuilt, so starting it has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}

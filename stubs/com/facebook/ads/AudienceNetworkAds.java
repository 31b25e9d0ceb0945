// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served): the ad service is
// not rebuilt, so starting it has nothing to do.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}

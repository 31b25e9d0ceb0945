// Stand-in for AdMob's AdListener (Google Mobile Ads is not served): empty callbacks the app
// overrides, under the names its callers use.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void f() {
    }

    public void i() {
    }

    public void j() {
    }

    public void l() {
    }
}

// Stand-in for the ads service's listener (com.google.android.gms.ads.AdListener): the stand-in
// service never serves an ad, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

// A stand-in for the Google Mobile Ads InterstitialAd. The ad service is not rebuilt here: every
// load fails through onAdFailedToLoad, so no ad is ever handed out or shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad service: ad unit " + adUnitId + " not loaded"));
    }

    public abstract void show(Activity activity);
}

package com.brividex.stickers.whatsappstickers.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the ad network, which is not rebuilt here: showAd() shows a short "Ad" Toast where
 * the interstitial would be.
 */
public class AdManager {

    private final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public void showAd() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
    }
}

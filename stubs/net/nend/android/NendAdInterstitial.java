/*
 * Stand-in for the nend interstitial: it loads and shows nothing; the finish ad closes the
 * activity it is given, as the real one does once its ad is dismissed.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;

public final class NendAdInterstitial {

    private NendAdInterstitial() {
    }

    public static void loadAd(Context context, String apiKey, int spotId) {
    }

    public static void showFinishAd(Activity activity) {
        activity.finish();
    }
}

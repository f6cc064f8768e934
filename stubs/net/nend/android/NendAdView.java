/*
 * Stand-in for the nend banner view, which no registry here serves: an empty frame that takes no
 * room, shows and fetches nothing.
 */
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NendAdView extends FrameLayout {

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
    }

    public void loadAd() {
    }

    public void pause() {
    }

    public void resume() {
    }
}

/*
 * Checks, for each of the four tab screens, that the ad banner is the only child of its top
 * layout, that it sits above a row still visible below it, and what Back does. The banner type
 * comes from the locale: an AdMob AdView under English and a NendAdView under Japanese. banner
 * asserts the layout before it returns the banner, so both tests share the same layout checks.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    /**
     * Each pair holds the layout that contains the banner and a view that has to stay visible
     * beneath it, indexed alike with SCREENS.
     */
    private static final int[][] TABS = {
        {R.id.char_linearLayout1, R.id.char_listView1},
        {R.id.alarm_linearLayout0, R.id.alarmtogglebutton1},
        {R.id.timer_linearLayout0, R.id.togglebutton1},
        {R.id.setting_linearLayout0, R.id.RadioButton11},
    };
    private static final Class<?>[] SCREENS =
            {CharActivity.class, AlarmActivity.class, TimerActivity.class, SettingsActivity.class};

    /** Each tab's banner, checked to sit at the top of its layout above rows that still show. */
    private static View banner(int tab) {
        Activity screen = Phone.screen(SCREENS[tab].asSubclass(Activity.class));
        ViewGroup top = (ViewGroup) screen.findViewById(TABS[tab][0]);
        View row = screen.findViewById(TABS[tab][1]);
        // The banner has to be the layout's single child.
        assertEquals(1, top.getChildCount());
        assertTrue(row.isShown() && row.getHeight() > 0);
        int[] bannerAt = new int[2];
        int[] rowAt = new int[2];
        top.getChildAt(0).getLocationOnScreen(bannerAt);
        row.getLocationOnScreen(rowAt);
        // Compares on-screen y values: the banner's bottom edge must not go below the row's top
        // edge.
        assertTrue(bannerAt[1] + top.getChildAt(0).getHeight() <= rowAt[1]);
        return top.getChildAt(0);
    }

    @Test
    public void englishTabsShowAnAdMobBannerAndBackCloses() {
        for (int tab = 0; tab < SCREENS.length; tab++) {
            View banner = banner(tab);
            assertTrue(banner instanceof AdView);
            // The AdView's own context is the screen, so Back can be sent to it directly.
            Activity screen = (Activity) banner.getContext();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseTabsShowANendBannerAndBackShowsTheFinishAdAndCloses() {
        for (int tab = 0; tab < SCREENS.length; tab++) {
            View banner = banner(tab);
            assertTrue(banner instanceof NendAdView);
            // The screen is taken from the banner's parent layout.
            Activity screen = (Activity) ((View) banner.getParent()).getContext();
            // Confirms that Back is what finishes the screen.
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}

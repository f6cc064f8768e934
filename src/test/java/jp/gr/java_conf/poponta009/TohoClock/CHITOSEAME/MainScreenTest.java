/*
 * Checks the main tab screen. It builds four tabs in a fixed order, and each content intent names
 * its activity and carries the appWidgetId extra. The tab labels follow the locale, and every tab
 * has an indicator icon. The screen finishes when it has no extras, and when it stops it also
 * stops WidgetService. The screen is opened with appWidgetId 7, so the extra's value can be traced
 * into each tab.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The expected class of each tab, in the tab host's order.
     */
    private static final Class<?>[] TABS =
            {CharActivity.class, AlarmActivity.class, TimerActivity.class, SettingsActivity.class};

    private static TabLayoutActivity open() {
        return Robolectric.buildActivity(TabLayoutActivity.class, new Intent().putExtra("appWidgetId", 7))
                .setup().get();
    }

    /**
     * Selects each tab in turn and reads the label from its spec, after asserting that the tab has
     * an icon.
     */
    private static String[] labels(TabLayoutActivity main) {
        String[] labels = new String[TABS.length];
        for (int i = 0; i < TABS.length; i++) {
            Phone.tab(main, i);
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec());
            assertNotNull(spec.getIndicatorIcon());
            labels[i] = spec.getIndicatorLabel();
        }
        return labels;
    }

    @Test
    public void buildsFourTabsCarryingTheExtras() {
        TabLayoutActivity main = open();
        for (int i = 0; i < TABS.length; i++) {
            Intent content = Phone.tab(main, i);
            assertEquals(TABS[i].getName(), content.getComponent().getClassName());
            assertEquals(7, content.getIntExtra("appWidgetId", -1));
            // Switching away to tab 0 and back by tag shows that the tag selects this tab and no
            // other.
            String tag = main.getTabHost().getCurrentTabTag();
            Phone.tab(main, 0);
            main.getTabHost().setCurrentTabByTag(tag);                // each tab has a tag of its own
            assertEquals(i, main.getTabHost().getCurrentTab());
        }
        assertEquals("char alarm timer settings", String.join(" ", labels(main)));
    }

    @Test
    @Config(qualifiers = "ja")
    public void labelsTheTabsInJapanese() {
        assertEquals("キャラ アラーム タイマー その他", String.join(" ", labels(open())));
    }

    @Test
    public void closesWithoutExtrasAndOnStop() {
        // With no appWidgetId extra, the screen finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(TabLayoutActivity.class, new Intent()).create().get().isFinishing());

        ActivityController<TabLayoutActivity> main = Robolectric.buildActivity(TabLayoutActivity.class,
                new Intent().putExtra("appWidgetId", 7)).setup();
        // Stopping the screen stops WidgetService and finishes the screen.
        main.pause().stop();
        assertEquals(WidgetService.class.getName(),
                shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }
}

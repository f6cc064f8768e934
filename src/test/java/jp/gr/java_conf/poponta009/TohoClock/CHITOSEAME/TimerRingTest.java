/*
 * Checks how running timers are drawn on the large widget and what happens when one reaches its
 * ring time: the label shown, the ringtone, the notice, vibration and the stop after 180 seconds.
 * Each test seeds slot preferences with ring times relative to now, places the widget and captures
 * the texts of the next redraw. It then reads preferences, the ringtone and the notification
 * manager. setUp resets Phone and makes a system ringtone playable before every test.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class TimerRingTest {

    /**
     * Epoch seconds at test creation; JUnit makes a new instance for each test, so each test gets
     * its own now.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Before
    public void setUp() {
        Phone.reset();
        Phone.audible("content://settings/system/ringtone");
    }

    private static ShadowNotificationManager notifications() {
        // The Robolectric shadow lists the notifications posted through the app's
        // NotificationManager.
        return shadowOf((NotificationManager) Phone.app().getSystemService(NotificationManager.class));
    }

    /** Places the large widget and gives the texts of its next redraw. */
    private static List<String> placeAndRedraw() throws Exception {
        Phone.place(ClockWidgetProviderLarge.class);
        List<String> texts = new ArrayList<>();
        // ClockWidgetProviderLarge.g is replaced by Phone.recorder's result over it, which
        // collects drawn strings into texts, before the redraws are fired.
        ClockWidgetProviderLarge.g = Phone.recorder(ClockWidgetProviderLarge.g, texts);
        Phone.fireRedraws();
        return texts;
    }

    @Test
    public void runningTimersAreDrawnSortedByRingTimeWithTheirTimeLeft() throws Exception {
        // Slot 2 rings soonest, at now + 100, and uses preset 1, Tea; slot 4 at now + 2000 and
        // slot 1 at now + 3000 use typed labels.
        Phone.prefs("TimerFlag1", true, "TimerRing1", now + 3000, "TimerTextType1", true, "TimerStr1", "Late",
                "TimerFlag2", true, "TimerRing2", now + 100, "TimerListId2", 1L,
                "TimerFlag4", true, "TimerRing4", now + 2000, "TimerTextType4", true, "TimerStr4", "Middle");
        String drawn = String.join("|", placeAndRedraw());
        // Time left is expected in ring order: 100 s is 00:01:40, 2000 s is 00:33:20 and 3000 s is
        // 00:50:00; the patterns allow for seconds passing, such as 00:01:3x.
        assertTrue(drawn, drawn.matches(".*\\|Tea\\|00:01:[34]\\d\\|Middle\\|00:3[23]:\\d\\d\\|Late\\|00:[45]\\d:\\d\\d\\|.*"));
        // Slot 2 still has 100 seconds left, so its TimerDispF2 must stay unset.
        assertFalse(Phone.prefs().getBoolean("TimerDispF2", false));
    }

    @Test
    public void atZeroItRingsShowsItsLabelAndNoticeOpensTheMainScreenThenStopsAfter180Seconds() throws Exception {
        // A ring time equal to now counts as reached; noticeF true asks for a notification as
        // well.
        Phone.prefs("TimerFlag3", true, "TimerRing3", now, "TimerTextType3", true, "TimerStr3", "Tea time",
                "noticeF", true);
        List<String> texts = placeAndRedraw();
        assertTrue(Phone.prefs().getBoolean("TimerDispF3", false));
        assertTrue(texts.toString(), texts.contains("Tea time"));
        assertTrue(ClockWidgetProviderLarge.timerRingtone.isPlaying());
        // The notification is looked up by the id R.string.app_name.
        Notification notice = notifications().getNotification(R.string.app_name);
        assertEquals("Tea time", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent main = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(TabLayoutActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("appWidgetId", -1));

        // Moving the ring time 180 seconds into the past and recomputing the timers is expected to
        // end the ring: flag, shown state and ringtone all off.
        Phone.prefs("TimerRing3", now - 180);
        ClockWidgetProviderLarge.parameterTimerSet(Phone.app());
        Phone.fireRedraws();
        assertFalse(Phone.prefs().getBoolean("TimerFlag3", true));
        assertFalse(Phone.prefs().getBoolean("TimerDispF3", true));
        assertFalse(ClockWidgetProviderLarge.timerRingtone.isPlaying());
    }

    @Test
    public void vibratesOnlyWhenSetAndSilenceKeepsItQuiet() throws Exception {
        // Ring time one second past, with vibration and silence both on: the ringtone must stay
        // quiet while the notification carries a pattern of three 200 ms pulses with 100 ms gaps.
        Phone.prefs("TimerFlag1", true, "TimerRing1", now - 1, "vibrationF", true, "silenceF", true);
        placeAndRedraw();
        assertTrue(Phone.prefs().getBoolean("TimerDispF1", false));
        assertFalse(ClockWidgetProviderLarge.timerRingtone.isPlaying());
        assertArrayEquals(new long[] {0, 200, 100, 200, 100, 200},
                notifications().getNotification(R.string.app_name).vibrate);

        // Second case in the same test: state is reset and both switches are turned off, with
        // TimerDispF1 written false explicitly.
        Phone.reset();
        Phone.prefs("TimerFlag1", true, "TimerRing1", now - 1, "vibrationF", false, "silenceF", false,
                "TimerDispF1", false);
        // Clears the notification from the first case so size() counts only this case's posts.
        Phone.app().getSystemService(NotificationManager.class).cancelAll();
        placeAndRedraw();
        assertTrue(ClockWidgetProviderLarge.timerRingtone.isPlaying());
        // With noticeF unset and vibrationF off, the ring is expected to post no notification.
        assertEquals(0, notifications().size());
    }
}

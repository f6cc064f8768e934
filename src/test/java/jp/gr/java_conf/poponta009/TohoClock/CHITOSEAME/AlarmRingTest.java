/*
 * Tests of when an alarm rings and when it stops. They use Phone.localTime, which shifts the
 * default time zone so that the local clock reads a chosen weekday and minute, plus 30 seconds.
 * Two tests place the widget and check its side effects: the AlarmDispF flag, the ringtone, the
 * vibrating notification and the drawn text. Two call AlarmRingRing directly. The same reset runs
 * before and after each test, because the time zone and the drawing statics would otherwise carry
 * over into other tests.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    @Before
    public void setUp() {
        // The ringtone has to be playable here, or the ringing assertions could not hold.
        Phone.reset();
        Phone.audible("content://settings/system/ringtone");
    }

    @After
    public void tearDown() {
        Phone.reset();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Phone.app().getSystemService(NotificationManager.class));
    }

    /** AlarmRingRing for alarm 1, enabled, on the given weekday bits at hour:minute. */
    private static boolean ringRing(boolean ringing, int week, int hour, int minute) {
        // Builds alarm 1 as enabled, with the caller choosing whether it is already ringing.
        return ClockWidgetProviderLarge.AlarmRingRing(Phone.app(),
                new ClockWidgetProviderLarge.AlarmElement(1, true, ringing, false, week, hour, minute), false, false);
    }

    @Test
    public void anAlarmDueNowRingsVibratesShowsItsNoteAndStopsThreeMinutesLater() throws Exception {
        // Sets the clock to Monday 07:00:30, so an alarm for 07:00 on the Monday bit 0x20 is due.
        Phone.localTime(Calendar.MONDAY, 7, 0);
        Phone.prefs("AlarmFlag1", true, "AlarmWeek1", 0x20, "AlarmSet1", 7 * 60, "vibrationF", true);
        Phone.place(ClockWidgetProviderLarge.class);
        // AlarmDispF1 is the saved mark that alarm 1 is ringing now.
        assertTrue(Phone.prefs().getBoolean("AlarmDispF1", false));
        assertTrue(ClockWidgetProviderLarge.alarmRingtone.isPlaying());
        // vibrationF puts this pattern on the notification filed under the app_name id.
        assertArrayEquals(new long[] {0, 200, 100, 200, 100, 200},
                notifications().getNotification(R.string.app_name).vibrate);

        List<String> texts = new ArrayList<>();
        // Wraps the real Graphics, so the redraw still paints while its texts are recorded.
        ClockWidgetProviderLarge.g = Phone.recorder(ClockWidgetProviderLarge.g, texts);
        Phone.fireRedraws();
        // A ringing alarm's time is drawn with a trailing ♪.
        assertTrue(texts.toString(), texts.contains("07:00♪"));

        // Three minutes after the set time, the next redraw clears the mark, stops the sound and
        // drops the ♪.
        Phone.localTime(Calendar.MONDAY, 7, 3);
        Phone.fireRedraws();
        assertFalse(Phone.prefs().getBoolean("AlarmDispF1", true));
        assertFalse(ClockWidgetProviderLarge.alarmRingtone.isPlaying());
        texts.clear();
        Phone.fireRedraws();
        assertTrue(texts.toString(), texts.contains("07:00"));
    }

    @Test
    public void silenceKeepsItQuietAndAnotherWeekdayDoesNotRing() {
        Phone.localTime(Calendar.MONDAY, 7, 0);
        // 0x7F & ~0x20 = 0x5F is every day except Monday, so only alarm 2 is due on this Monday.
        Phone.prefs("AlarmFlag1", true, "AlarmWeek1", 0x7F & ~0x20, "AlarmSet1", 7 * 60,
                "AlarmFlag2", true, "AlarmWeek2", 0x20, "AlarmSet2", 7 * 60, "silenceF", true);
        Phone.place(ClockWidgetProviderLarge.class);
        assertFalse(Phone.prefs().getBoolean("AlarmDispF1", false));
        // With silenceF, alarm 2 is still marked as ringing, but it neither plays nor posts a
        // notification.
        assertTrue(Phone.prefs().getBoolean("AlarmDispF2", false));
        assertFalse(ClockWidgetProviderLarge.alarmRingtone.isPlaying());
        assertEquals(0, notifications().size());
    }

    @Test
    public void isDueWithinTheNextMinuteOnBothSidesOfMidnight() {
        Phone.localTime(Calendar.MONDAY, 6, 59);
        // At 06:59:30, a 07:00 alarm falls in the coming minute but 07:01 does not, and 0x10 is
        // Tuesday.
        assertTrue(ringRing(false, 0x20, 7, 0));
        assertFalse(ringRing(false, 0x20, 7, 1));
        assertFalse(ringRing(false, 0x10, 7, 0));
        Phone.localTime(Calendar.SUNDAY, 23, 59);
        // At Sunday 23:59:30 the comparison carries over into the next day, so a Monday 00:00
        // alarm counts as due.
        assertTrue(ringRing(false, 0x20, 0, 0));    // Monday 00:00 is tomorrow
        assertFalse(ringRing(false, 0x01, 0, 0));   // Saturday 00:00 was yesterday
    }

    @Test
    public void aRingingAlarmStopsThreeMinutesOnAcrossMidnightToo() {
        Phone.prefs("AlarmDispF1", true);
        Phone.localTime(Calendar.MONDAY, 0, 1);
        // Alarm set for Sunday 23:59 (0x40) and already ringing: at Monday 00:01 only two minutes
        // have passed, so the mark stays.
        ringRing(true, 0x40, 23, 59);
        assertTrue(Phone.prefs().getBoolean("AlarmDispF1", false));
        Phone.localTime(Calendar.MONDAY, 0, 2);
        // At 00:02 three minutes have passed across midnight, so the mark is cleared.
        ringRing(true, 0x40, 23, 59);
        assertFalse(Phone.prefs().getBoolean("AlarmDispF1", true));
    }
}

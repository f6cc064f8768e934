/*
 * Checks the timer list screen: that each row shows its slot's saved label and duration, and that
 * the toggle and Set buttons switch slots on and off. Preferences keyed by slot number, such as
 * TimerFlag3 or TimerSet1, are seeded before the screen opens and read back after each click.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

    @Test
    public void rowsShowTheSavedTimersAndTheTogglesStartAndStopThem() {
        // Slot 1 has a typed label and a duration of 3725 seconds, 1 h 2 min 5 s, shown as
        // 01:02:05; slot 2 has no typed label, so its row is expected to show preset 2, Laundry,
        // and no duration.
        Phone.prefs("TimerTextType1", true, "TimerStr1", "Eggs", "TimerSet1", 3725L, "TimerDispF1", true,
                "TimerListId2", 2L, "TimerFlag3", true);
        TimerActivity screen = Phone.screen(TimerActivity.class);
        assertEquals("Eggs", Phone.text(screen, R.id.timerTextView1));
        assertEquals("01:02:05", Phone.text(screen, R.id.timerTimeView1));
        assertEquals("Laundry", Phone.text(screen, R.id.timerTextView2));
        assertEquals("00:00:00", Phone.text(screen, R.id.timerTimeView2));
        assertTrue(((ToggleButton) screen.findViewById(R.id.togglebutton3)).isChecked());

        // The bitmap is kept so assertNotSame can show that starting a timer produced a fresh
        // drawing.
        Bitmap before = ClockWidgetProviderLarge.g.getBitmap();
        long now = System.currentTimeMillis() / 1000;
        screen.findViewById(R.id.togglebutton1).performClick();
        assertTrue(Phone.prefs().getBoolean("TimerFlag1", false));
        // The ring time is now plus the duration in epoch seconds; a delta of 1 allows the clock
        // to pass a second boundary between the two readings.
        assertEquals(now + 3725, Phone.prefs().getLong("TimerRing1", 0), 1);
        // The default true makes this fail unless starting the timer wrote false.
        assertFalse(Phone.prefs().getBoolean("TimerDispF1", true));
        assertNotSame(before, ClockWidgetProviderLarge.g.getBitmap());

        // A ringtone is made playable and started so the test can show that switching the timer
        // off also silences it.
        Phone.audible("content://settings/system/ringtone");
        ClockWidgetProviderLarge.setRingRing(Phone.app());
        ClockWidgetProviderLarge.timerRingtone.play();
        screen.findViewById(R.id.togglebutton1).performClick();
        assertFalse(Phone.prefs().getBoolean("TimerFlag1", true));
        assertFalse(ClockWidgetProviderLarge.timerRingtone.isPlaying());
    }

    @Test
    public void theSetButtonSwitchesTheSlotOffAndOpensItsDialog() {
        Phone.prefs("TimerFlag2", true, "TimerSet2", 90L);
        TimerActivity screen = Phone.screen(TimerActivity.class);
        // The dialog the activity builds for slot 2 is passed to Phone.clickSet, so the assertions
        // inspect the same object the Set button shows.
        TimerDialog dialog = Phone.clickSet(screen, 2, (TimerDialog) screen.onCreateDialog(2));
        assertFalse(Phone.prefs().getBoolean("TimerFlag2", true));
        assertFalse(((ToggleButton) screen.findViewById(R.id.togglebutton2)).isChecked());
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.type);
        // The dialog is expected to open on the slot's saved 90 seconds.
        assertEquals(90, dialog.getTime());
    }
}

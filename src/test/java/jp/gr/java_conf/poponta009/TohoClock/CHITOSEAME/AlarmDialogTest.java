/*
 * Drives the time dialog of an alarm slot through its keypad and its weekday toggles, the way a
 * user would. open builds the screen through Phone.screen and opens the slot's dialog with the Set
 * button. press clicks keys and reads the four digit views back as HH:MM. The keypad test depends
 * on state that carries over from one press call to the next: the digits shown and the cursor
 * position.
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
public class AlarmDialogTest {

    /**
     * The order matters because Phone.press maps a digit to its own index, B to index 10 and C to
     * index 11.
     */
    private static final int[] KEYS = {
        R.id.alarm_dialog_button_0, R.id.alarm_dialog_button_1, R.id.alarm_dialog_button_2,
        R.id.alarm_dialog_button_3, R.id.alarm_dialog_button_4, R.id.alarm_dialog_button_5,
        R.id.alarm_dialog_button_6, R.id.alarm_dialog_button_7, R.id.alarm_dialog_button_8,
        R.id.alarm_dialog_button_9, R.id.alarm_dialog_button_Back, R.id.alarm_dialog_button_Clear,
    };
    /**
     * These are the hour tens, hour units, minute tens and minute units views, read in that order.
     */
    private static final int[] SHOWN = {R.id.alarmText01, R.id.alarmText02, R.id.alarmText03, R.id.alarmText04};

    private AlarmActivity screen;

    /** Opens slot's dialog as the user does: the alarm tab, then the slot's Set button. */
    private AlarmDialog open(int slot) {
        screen = Phone.screen(AlarmActivity.class);
        return Phone.clickSet(screen, slot, (AlarmDialog) screen.onCreateDialog(slot));
    }

    /** Presses keys: digits, B for Back and C for Clear; gives the HH:MM shown. */
    private static String press(AlarmDialog dialog, String keys) {
        // Puts a colon between the two pairs, so "0645" becomes "06:45".
        return Phone.press(dialog, KEYS, SHOWN, keys).replaceAll("(..)(..)", "$1:$2");
    }

    @Test
    public void okSavesTheTimeAndWeekdaysUpdatesTheRowAndRedraws() {
        AlarmDialog dialog = open(2);
        assertEquals("06:45", press(dialog, "0645"));
        // Weekday toggles 1 to 7 run from Sunday to Saturday, so 2 and 6 are Monday (0x20) and
        // Friday (0x02), giving 0x22.
        dialog.findViewById(R.id.weektogglebutton2).performClick();
        dialog.findViewById(R.id.weektogglebutton6).performClick();
        Bitmap before = ClockWidgetProviderLarge.g.getBitmap();
        dialog.findViewById(R.id.alarm_dialog_button_ok).performClick();

        assertEquals(6 * 60 + 45, Phone.prefs().getInt("AlarmSet2", 0));
        assertEquals(0x22, Phone.prefs().getInt("AlarmWeek2", 0));
        assertEquals("06:45", Phone.text(screen, R.id.alarmTextTime2));
        assertEquals("【－Mon－－－Fri－】", Phone.text(screen, R.id.alarmWeek2));
        // A bitmap object different from before shows that OK redrew the widget.
        assertNotSame(before, ClockWidgetProviderLarge.g.getBitmap());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensShowingTheSavedTimeAndWeekdays() {
        Phone.prefs("AlarmSet4", 23 * 60 + 45, "AlarmWeek4", 0x41);
        AlarmDialog dialog = open(4);
        // Pressing nothing only reads the digits the dialog opened with.
        assertEquals("23:45", press(dialog, ""));
        // 0x41 checks toggle 1 (Sunday) and toggle 7 (Saturday) and no others.
        assertTrue(((ToggleButton) dialog.findViewById(R.id.weektogglebutton1)).isChecked());
        assertFalse(((ToggleButton) dialog.findViewById(R.id.weektogglebutton2)).isChecked());
        assertTrue(((ToggleButton) dialog.findViewById(R.id.weektogglebutton7)).isChecked());
        assertEquals(0x41, dialog.getWeek());
    }

    @Test
    public void theKeypadRefusesWhatNoTimeHasAndBackAndClearMoveTheCursor() {
        AlarmDialog dialog = open(1);
        assertEquals("00:00", press(dialog, "3456789"));        // no first hour digit above 2
        assertEquals("20:00", press(dialog, "2456789"));        // no 24 to 29
        // After Clear, 1 and 5 give 15. Back twice returns the cursor to the hour tens. A 2 typed
        // there zeroes the 5 rather than making 25, and the cursor moves on to the hour units.
        assertEquals("20:00", press(dialog, "C15BB2"));         // nor by a 2 before a 5
        // The cursor is still on the hour units, and 3 is allowed after a 2.
        assertEquals("23:00", press(dialog, "3"));
        assertEquals("23:50", press(dialog, "6789" + "5"));     // no minute tens above 5
        assertEquals("23:59", press(dialog, "9"));
        // After the minute units the cursor wraps around to the hour tens, so 1 replaces the 2.
        assertEquals("13:59", press(dialog, "1"));              // the cursor wraps to the hours
        // From the hour units, Back once reaches the hour tens and once more wraps around to the
        // minute units, where 7 replaces the 9.
        assertEquals("13:57", press(dialog, "BB" + "7"));       // Back twice: round to the minutes' units
        assertEquals("00:00", press(dialog, "C"));
        // Clear also puts the cursor back on the hour tens.
        assertEquals("10:00", press(dialog, "1"));
        // 10:00 is 600 minutes.
        assertEquals(10 * 60, dialog.getTime());
    }
}

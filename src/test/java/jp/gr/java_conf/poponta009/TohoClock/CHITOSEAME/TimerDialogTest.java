/*
 * Exercises the timer entry dialog: its keypad, the label and preset controls, and OK, which
 * stores the slot and redraws. Each test opens a slot's dialog through the timer screen, which is
 * kept in the screen field so the row texts can be read after OK. The keypad fills six digits for
 * hours, minutes and seconds, and press turns them into HH:MM:SS.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerDialogTest {

    /**
     * Ordered so each digit's button sits at the digit's own index, with Back at 10 and Clear at
     * 11.
     */
    private static final int[] KEYS = {
        R.id.timer_dialog_button_0, R.id.timer_dialog_button_1, R.id.timer_dialog_button_2,
        R.id.timer_dialog_button_3, R.id.timer_dialog_button_4, R.id.timer_dialog_button_5,
        R.id.timer_dialog_button_6, R.id.timer_dialog_button_7, R.id.timer_dialog_button_8,
        R.id.timer_dialog_button_9, R.id.timer_dialog_button_Back, R.id.timer_dialog_button_Clear,
    };
    /**
     * The six digit views, read left to right as two hours, two minutes and two seconds digits.
     */
    private static final int[] SHOWN = {
        R.id.timerText01, R.id.timerText02, R.id.timerText03, R.id.timerText04, R.id.timerText05, R.id.timerText06,
    };

    /**
     * Set by open, and read afterwards to check the timer rows.
     */
    private TimerActivity screen;

    /** Opens slot's dialog as the user does: the timer tab, then the slot's Set button. */
    private TimerDialog open(int slot) {
        screen = Phone.screen(TimerActivity.class);
        return Phone.clickSet(screen, slot, (TimerDialog) screen.onCreateDialog(slot));
    }

    /** Presses keys: digits, B for Back and C for Clear; gives the HH:MM:SS shown. */
    private static String press(TimerDialog dialog, String keys) {
        // The regex splits the six digits into pairs, so 012345 becomes 01:23:45; an empty key
        // string just reads the current display.
        return Phone.press(dialog, KEYS, SHOWN, keys).replaceAll("(..)(..)(..)", "$1:$2:$3");
    }

    @Test
    public void okSavesTheTimerSwitchedOffUpdatesTheRowAndRedraws() {
        Phone.prefs("TimerFlag3", true);
        TimerDialog dialog = open(3);
        // 01:23:45 is 3600 + 23 × 60 + 45 = 5025 seconds, the value expected in TimerSet3.
        assertEquals("01:23:45", press(dialog, "012345"));
        // With the label cleared and the preset radio chosen, the slot is expected to store Timer3
        // as its text and show preset 1, Tea, in its row.
        dialog.timer_dialog_edittext.setText("");
        dialog.radioButton2.setChecked(true);
        dialog.varSpinner.setSelection(1);
        Bitmap before = ClockWidgetProviderLarge.g.getBitmap();
        long now = System.currentTimeMillis() / 1000;
        dialog.findViewById(R.id.timer_dialog_button_ok).performClick();

        assertEquals(5025, Phone.prefs().getLong("TimerSet3", 0));
        // A delta of 1 allows the clock to pass a second boundary between reading now and clicking
        // OK.
        assertEquals(now + 5025, Phone.prefs().getLong("TimerRing3", 0), 1);
        assertFalse(Phone.prefs().getBoolean("TimerTextType3", true));
        assertEquals("Timer3", Phone.prefs().getString("TimerStr3", null));
        assertEquals(1, Phone.prefs().getLong("TimerListId3", 0));
        // TimerFlag3 was true before; OK is expected to leave the slot switched off.
        assertFalse(Phone.prefs().getBoolean("TimerFlag3", true));
        assertEquals("Tea", Phone.text(screen, R.id.timerTextView3));
        assertEquals("01:23:45", Phone.text(screen, R.id.timerTimeView3));
        assertNotSame(before, ClockWidgetProviderLarge.g.getBitmap());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reopensShowingTheSavedDurationLabelAndPreset() {
        Phone.prefs("TimerSet1", 3725L, "TimerStr1", "Eggs", "TimerListId1", 1L,
                "TimerTextType2", true, "TimerStr2", "Bread");
        TimerDialog dialog = open(1);
        assertEquals("01:02:05", press(dialog, ""));
        // TimerTextType1 is unset, so the preset radio is checked, yet the field still shows the
        // stored Eggs.
        assertTrue(dialog.radioButton2.isChecked());
        assertEquals("Eggs", dialog.timer_dialog_edittext.getText().toString());
        assertEquals(1, dialog.varSpinner.getSelectedItemPosition());

        // Slot 2 is shown directly through Phone.showDialog; its TimerTextType2 true checks the
        // typed-label radio.
        TimerDialog typed = Phone.showDialog(screen, 2, (TimerDialog) screen.onCreateDialog(2));
        assertTrue(typed.radioButton1.isChecked());
        assertEquals("Bread", typed.timer_dialog_edittext.getText().toString());
    }

    @Test
    public void theKeypadRefusesSixToNineForTheTensOfMinutesAndSeconds() {
        TimerDialog dialog = open(4);
        // Digits fill from the left: 12 sets the hours and the cursor moves on to the tens of
        // minutes.
        assertEquals("12:00:00", press(dialog, "12"));
        // 6 to 9 are refused at the tens of minutes, so only the 5 lands there.
        assertEquals("12:50:00", press(dialog, "6789" + "5"));
        // At the units of minutes any digit is taken.
        assertEquals("12:59:00", press(dialog, "9"));
        assertEquals("12:59:40", press(dialog, "6789" + "4"));
        assertEquals("12:59:49", press(dialog, "9"));
        assertEquals("12:59:41", press(dialog, "B" + "1"));     // Back from the hours wraps to the seconds' units
        assertEquals("00:00:00", press(dialog, "C"));
        // The tens of hours accept 7, a digit the tens of minutes and seconds refuse.
        assertEquals("70:00:00", press(dialog, "7"));
        assertEquals(70 * 3600, dialog.getTime());
    }
}

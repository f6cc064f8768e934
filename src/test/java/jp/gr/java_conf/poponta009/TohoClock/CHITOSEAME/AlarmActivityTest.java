/*
 * Robolectric tests of the alarm list screen, each opened through Phone.screen with the large
 * widget placed and id 0 bound, so that a toggle's redraw reaches ClockWidgetProviderLarge.g. A
 * slot's time is saved in minutes after midnight and its weekdays as seven bits, Sunday 0x40 down
 * to Saturday 0x01. Each test seeds the preferences before building the screen, because the rows
 * read them only when the screen is created.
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @Test
    public void rowsShowTheSavedAlarmsAndTheTogglesSaveRedrawAndStopTheRinging() {
        // 7 * 60 + 5 = 425 minutes shows as 07:05. 0x41 sets the Sunday and Saturday bits, so the
        // other five days show as dashes.
        Phone.prefs("AlarmSet2", 7 * 60 + 5, "AlarmWeek2", 0x41, "AlarmFlag4", true);
        AlarmActivity screen = Phone.screen(AlarmActivity.class);
        assertEquals("07:05", Phone.text(screen, R.id.alarmTextTime2));
        assertEquals("【Sun－－－－－Sat】", Phone.text(screen, R.id.alarmWeek2));
        // Slot 1 has no saved time here, so it shows its 00:00 default.
        assertEquals("00:00", Phone.text(screen, R.id.alarmTextTime1));
        assertTrue(((ToggleButton) screen.findViewById(R.id.alarmtogglebutton4)).isChecked());

        // Keeps the widget's bitmap object, so the click can be shown to redraw into a different
        // one.
        Bitmap before = ClockWidgetProviderLarge.g.getBitmap();
        screen.findViewById(R.id.alarmtogglebutton2).performClick();
        assertTrue(Phone.prefs().getBoolean("AlarmFlag2", false));
        assertNotSame(before, ClockWidgetProviderLarge.g.getBitmap());

        // The ringtone has to be known and the ring stream audible, or play would not leave it
        // playing.
        Phone.audible("content://settings/system/ringtone");
        ClockWidgetProviderLarge.setRingRing(Phone.app());
        ClockWidgetProviderLarge.alarmRingtone.play();
        assertTrue(ClockWidgetProviderLarge.alarmRingtone.isPlaying());
        // Turning off the slot that is ringing saves the flag and also stops the shared
        // alarmRingtone.
        screen.findViewById(R.id.alarmtogglebutton4).performClick();
        assertFalse(Phone.prefs().getBoolean("AlarmFlag4", true));
        assertFalse(ClockWidgetProviderLarge.alarmRingtone.isPlaying());
    }

    @Test
    public void theSetButtonSwitchesTheSlotOffAndOpensItsDialog() {
        Phone.prefs("AlarmFlag3", true, "AlarmSet3", 21 * 60 + 30);
        AlarmActivity screen = Phone.screen(AlarmActivity.class);
        // clickSet shows the dialog first, then clicks slot 3's Set label.
        AlarmDialog dialog = Phone.clickSet(screen, 3, (AlarmDialog) screen.onCreateDialog(3));
        assertFalse(Phone.prefs().getBoolean("AlarmFlag3", true));
        assertFalse(((ToggleButton) screen.findViewById(R.id.alarmtogglebutton3)).isChecked());
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.type);
        // The dialog opens on the saved 21:30, which is 1290 minutes.
        assertEquals(21 * 60 + 30, dialog.getTime());
    }

    @Test
    @Config(qualifiers = "ja")
    public void namesTheWeekdaysInJapanese() {
        // 0x22 is the Monday bit 0x20 plus the Friday bit 0x02.
        Phone.prefs("AlarmWeek1", 0x22);
        assertEquals("【－月－－－金－】", Phone.text(Phone.screen(AlarmActivity.class), R.id.alarmWeek1));
    }
}

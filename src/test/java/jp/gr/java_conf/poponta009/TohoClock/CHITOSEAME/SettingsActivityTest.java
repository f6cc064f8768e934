/*
 * Drives the settings screen under Robolectric and checks that its controls write shared
 * preferences, redraw the large widget and start the expected activities. Each test opens the
 * screen through Phone.screen, changes or reads controls, then reads the stored values back
 * through Phone.prefs. The first test edits and saves, the second seeds preferences before opening
 * and checks that the controls show them, and the third answers the ringtone picker first with a
 * chosen sound and then with cancellations.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Setting progress from code is not a finished drag, so the listener's onStopTrackingTouch is
     * called by hand; the test expects the screen to store and redraw at that moment.
     */
    private static void slide(SettingsActivity screen, int seekBarId, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(seekBarId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void click(SettingsActivity screen, String label) {
        Phone.withText(screen.getWindow().getDecorView(), label, 0).performClick();
    }

    @Test
    public void changesAreSavedAndRedrawTheWidget() {
        SettingsActivity screen = Phone.screen(SettingsActivity.class);

        // Only the red of the background is moved here, yet the stored backColor is a full ARGB
        // value, so the screen is expected to combine it with the other background channels before
        // saving.
        slide(screen, R.id.seekBarR3, 255);
        assertEquals(255, Phone.prefs().getInt("backR", 0));
        assertEquals(Color.argb(50, 255, 0, 255), Phone.prefs().getInt("backColor", 0));
        // The pixel at (20, 560) of the bitmap ClockWidgetProviderLarge.g holds after the change
        // must equal the saved colour, which shows the widget was redrawn with it.
        assertEquals(Color.argb(50, 255, 0, 255), ClockWidgetProviderLarge.g.getBitmap().getPixel(20, 560));
        slide(screen, R.id.seekBarG2, 128);
        // moji2Color is checked as an opaque rgb value, unlike backColor.
        assertEquals(Color.rgb(0, 128, 255), Phone.prefs().getInt("moji2Color", 0));

        ((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkBox11)).setChecked(true);
        click(screen, "Save");
        assertTrue(Phone.prefs().getBoolean("backCharF", false));
        assertTrue(Phone.prefs().getBoolean("silenceF", false));
        // Passing true as the default makes this fail unless Save actually wrote false for the
        // unchecked vibration box.
        assertFalse(Phone.prefs().getBoolean("vibrationF", true));

        ((Spinner) screen.findViewById(R.id.spinner3)).setSelection(4);
        // A spinner delivers its selection callback through the main looper, so the looper is
        // drained before youbiNo is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, Phone.prefs().getInt("youbiNo", 0));
        ((RadioButton) screen.findViewById(R.id.RadioButton15)).performClick();
        // No Save follows the spinner or the radio click, so both are expected to store their
        // values at once.
        assertEquals(60, Phone.prefs().getInt("interval", 0));

        click(screen, "Visit site");
        // getNextStartedActivity takes the next intent the screen started, so the site must be the
        // next activity launched after the earlier steps.
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse(screen.getString(R.string.url)), site.getData());
    }

    @Test
    public void opensShowingTheSavedValues() {
        // Preferences are seeded before the screen is created, because the controls take their
        // values while the activity starts.
        Phone.prefs("backA", 100, "moji1G", 40, "youbiNo", 3, "interval", 5, "noticeF", true);
        SettingsActivity screen = Phone.screen(SettingsActivity.class);
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seekBarA3)).getProgress());
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.seekBarG1)).getProgress());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.spinner3)).getSelectedItemPosition());
        // interval 5 is expected to check RadioButton12, and noticeF true to check checkBox10,
        // while checkBox9, with no stored value, stays clear.
        assertTrue(((RadioButton) screen.findViewById(R.id.RadioButton12)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox10)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox9)).isChecked());
    }

    @Test
    public void aPickedRingtoneIsSavedAndReloadedAndACancelledPickerChangesNothing() {
        SettingsActivity screen = Phone.screen(SettingsActivity.class);
        // The ringtone held before picking is kept so the test can show that the picker's result,
        // not start-up, created it.
        Ringtone before = ClockWidgetProviderLarge.timerRingtone;
        click(screen, "Timer sound");
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        Phone.audible(sound.toString());
        // receiveResult hands the picked URI back as the picker's result, as the picker activity
        // would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), Phone.prefs().getString("timerUri", null));
        assertNull(before);
        assertNotNull(ClockWidgetProviderLarge.timerRingtone);

        click(screen, "Alarm sound");
        picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A cancel is sent once with no data and once with an empty intent; neither may store
        // alarmUri.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertFalse(Phone.prefs().contains("alarmUri"));
    }
}

/*
 * Tests of the two widget providers and of drawClock. placeRedrawAndRemove runs both providers
 * through the same steps: placing the widget starts WidgetService, the picture is checked, the tap
 * intent is read, one preference is changed, parameterSet reloads the preferences and the
 * provider's scheduled redraw is fired, then onDisabled stops the service. Other tests check when
 * the next redraw is scheduled and the text drawClock draws for each date format. The statics and
 * the time zone are reset around every test.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

    /**
     * Runs both before and after each test, so no test starts or finishes with another's drawing
     * state or time zone.
     */
    @Before
    @After
    public void forgetDrawingStateAndTimeZone() {
        Phone.reset();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given provider class, and
     * fails if there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm redrawOf(Class<? extends AppWidgetProvider> provider) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : Phone.alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(provider.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no redraw scheduled for " + provider.getSimpleName());
    }

    /**
     * Places a widget and checks what both providers do alike: the service starts, the home screen
     * shows the 930x580 picture with the background and the character, the tap goes to the
     * service with the widget id, the provider's own scheduled redraw draws in the saved colours,
     * and removing the last widget stops the service.
     */
    private static void placeRedrawAndRemove(AppWidgetProvider provider, String colourKey, int redrawnBackground)
            throws Exception {
        int id = Phone.place(provider.getClass());
        assertEquals(WidgetService.class.getName(),
                shadowOf(Phone.app()).getNextStartedService().getComponent().getClassName());

        Bitmap picture = Phone.picture(id);
        assertEquals(930, picture.getWidth());
        assertEquals(580, picture.getHeight());
        // The default background colour is alpha 50 with blue at 255.
        assertEquals(Color.argb(50, 0, 0, 255), picture.getPixel(20, 560));   // backA/R/G/B defaults
        assertEquals(255, Color.alpha(picture.getPixel(770, 320)));            // the character's shape

        Intent tap = Phone.tapIntent(id);
        assertEquals(Phone.app().getString(R.string.button), tap.getAction());
        assertEquals(id, tap.getIntExtra("appWidgetId", -1));

        // Setting backR to 255 on top of that default blue gives argb(50, 255, 0, 255) after the
        // redraw; with backG it gives argb(50, 0, 255, 255).
        Phone.prefs(colourKey, 255);
        // parameterSet has to reread the preferences before the redraw, or it would still draw
        // with the old colour.
        ClockWidgetProviderLarge.parameterSet(Phone.app());
        redrawOf(provider.getClass()).operation.send();
        // Idling the main looper delivers the broadcast that sending the alarm's intent queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(redrawnBackground, ClockWidgetProviderLarge.g.getBitmap().getPixel(20, 560));

        provider.onDisabled(Phone.app());
        assertEquals(WidgetService.class.getName(),
                shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void placedLargeWidgetDrawsTheClockAndRedrawsOnItsInterval() throws Exception {
        placeRedrawAndRemove(new ClockWidgetProviderLarge(), "backR", Color.argb(50, 255, 0, 255));
    }

    @Test
    public void placedSmallWidgetDrawsTheSamePictureWithItsOwnRedraw() throws Exception {
        placeRedrawAndRemove(new ClockWidgetProvider(), "backG", Color.argb(50, 0, 255, 255));
    }

    @Test
    public void aTimerWithinAMinuteRedrawsEverySecond() {
        // With a 60-second interval and nothing due, the next redraw falls on a whole minute.
        Phone.prefs("interval", 60);
        long now = System.currentTimeMillis();
        Phone.place(ClockWidgetProviderLarge.class);
        assertEquals(0, redrawOf(ClockWidgetProviderLarge.class).triggerAtTime % 60000);

        // TimerRing1 is in epoch seconds, here 30 seconds from now.
        Phone.prefs("TimerFlag1", true, "TimerRing1", now / 1000 + 30);
        // Clears the statics, so placing the widget again schedules anew with the timer set.
        Phone.reset();
        Phone.place(ClockWidgetProviderLarge.class);
        // A timer due within the minute pulls the next redraw to under 2 seconds away.
        assertTrue(redrawOf(ClockWidgetProviderLarge.class).triggerAtTime - now < 2000);
    }

    @Test
    public void anAlarmWithinAMinuteRedrawsEverySecond() {
        // Monday 06:59:30 with a Monday 07:00 alarm, so the alarm is due within the minute.
        Phone.localTime(Calendar.MONDAY, 6, 59);
        Phone.prefs("interval", 60, "AlarmFlag1", true, "AlarmWeek1", 0x20, "AlarmSet1", 7 * 60);
        long now = System.currentTimeMillis();
        Phone.place(ClockWidgetProviderLarge.class);
        assertTrue(redrawOf(ClockWidgetProviderLarge.class).triggerAtTime - now < 2000);
    }

    /** The texts that drawClock draws, through a Graphics that records them. */
    private static String drawnTexts(int youbiNo, int timerCount, int interval) {
        List<String> texts = new ArrayList<>();
        ClockWidgetProviderLarge.drawClock(Phone.recorder(null, texts), false, youbiNo, timerCount, 0xFFFF0000, false, interval);
        return String.join(" ", texts).trim();
    }

    @Test
    public void drawsTheSixDateFormats() {
        String date = "\\d\\d/\\d\\d \\(.\\) ";
        String month = "[A-Z][a-z]+\\.?";
        String week = "(Sun|Mon|Tue|Wed|Thu|Fri|Sat)";
        String[] formats = {
            date + "(\\d\\d):\\d\\d :\\d\\d",
            date + "(\\d\\d):\\d\\d :\\d\\d",
            date + "(\\d\\d):\\d\\d [AP]M :\\d\\d",
            month + " \\d\\d " + week + " (\\d\\d):\\d\\d [AP]M :\\d\\d",
            "\\d\\d " + month + " " + week + " (\\d\\d):\\d\\d [AP]M :\\d\\d",
            week + " \\d\\d " + month + " (\\d\\d):\\d\\d [AP]M :\\d\\d",
        };
        for (int youbiNo = 0; youbiNo < 6; youbiNo++) {
            // Format 0 reads the hour from the 24-hour field, the others from the 12-hour one.
            int field = youbiNo == 0 ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
            // The hour is read both before and after drawing, so a change of hour during the call
            // still passes.
            int before = Calendar.getInstance().get(field);
            String drawn = drawnTexts(youbiNo, 0, 30);
            int after = Calendar.getInstance().get(field);
            Matcher m = Pattern.compile(formats[youbiNo]).matcher(drawn);
            assertTrue(youbiNo + ": " + drawn, m.matches());
            // The last group in each pattern is the hour.
            int hour = Integer.parseInt(m.group(m.groupCount()));
            assertTrue(drawn, hour == before || hour == after);
        }
    }

    @Test
    public void showsSecondsOnlyUnderASixtySecondInterval() {
        assertTrue(drawnTexts(0, 0, 30).matches(".* :\\d\\d"));
        assertFalse(drawnTexts(0, 0, 60).matches(".* :\\d\\d"));
        // With a timer count of 1, the interval still changes what format 2 draws.
        assertNotEquals(drawnTexts(2, 1, 30), drawnTexts(2, 1, 60));
    }
}

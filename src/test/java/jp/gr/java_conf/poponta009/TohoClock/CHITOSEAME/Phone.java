package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.gr.java_conf.poponta009.framework.Graphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The phone's part under Robolectric: the home screen, the alarm clock and the launcher. */
final class Phone {

    private static final TimeZone ZONE = TimeZone.getDefault();

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(AlarmManager.class));
    }

    /** Saves values in the app's preferences, as its screens do: Boolean, Long, String or Integer each. */
    static void prefs(Object... keysAndValues) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
            else if (value instanceof Long) e.putLong(key, (Long) value);
            else if (value instanceof String) e.putString(key, (String) value);
            else e.putInt(key, (Integer) value);
        }
        e.commit();
    }

    /** The app's preferences. */
    static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.tag) + 0, Context.MODE_PRIVATE);
    }

    /** Forgets the widget's drawing state, kept in statics that outlast a test, and restores the time zone. */
    static void reset() {
        TimeZone.setDefault(ZONE);
        ClockWidgetProviderLarge.g = null;
        ClockWidgetProviderLarge.charimage = null;
    }

    /** Places a widget as the home screen does: the provider is enabled, then updated for a new id. */
    static int place(Class<? extends AppWidgetProvider> provider) {
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app(), provider));
        shadowOf(Looper.getMainLooper()).idle();
        return widgets().createWidget(provider, R.layout.main);
    }

    /** Binds id 0, the id that the app's screens redraw, to the large widget. */
    static void bindScreensWidget() {
        widgets().bindAppWidgetId(0, new ComponentName(app(), ClockWidgetProviderLarge.class));
    }

    /**
     * Opens one of the app's screens as the main screen's tab does, with the widget id in its
     * extras, after the large widget is placed and id 0, the one the screens redraw, is bound.
     */
    static <T extends Activity> T screen(Class<T> type) {
        reset();
        place(ClockWidgetProviderLarge.class);
        bindScreensWidget();
        return Robolectric.buildActivity(type, new Intent().putExtra("appWidgetId", 0)).setup().get();
    }

    /** The text that a screen's view shows. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The index-th view under root that shows the given text, such as a button's label. */
    static View withText(View root, String text, int index) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(index);
    }

    /**
     * Clicks the Set button of a tab's slot, 1 to 4, which shows the slot's dialog: dialog, just
     * built by the screen's onCreateDialog(slot), is shown first as showDialog does.
     */
    static <D extends Dialog> D clickSet(Activity screen, int slot, D dialog) {
        showDialog(screen, slot, dialog);
        withText(screen.getWindow().getDecorView(), "Set", slot - 1).performClick();
        return dialog;
    }

    /**
     * Presses a dialog's keypad, whose keys are the digits 0 to 9, Back and Clear in that order,
     * for each of pressed (a digit, B for Back or C for Clear), and gives the digits shown.
     */
    static String press(Dialog dialog, int[] keys, int[] shown, String pressed) {
        for (char key : pressed.toCharArray()) {
            dialog.findViewById(keys[key == 'B' ? 10 : key == 'C' ? 11 : key - '0']).performClick();
        }
        StringBuilder digits = new StringBuilder();
        for (int id : shown) {
            digits.append(((TextView) dialog.findViewById(id)).getText());
        }
        return digits.toString();
    }

    /**
     * Shows a screen's dialog, just built by its onCreateDialog(id), as Android's showDialog does
     * the first time and in its order: the dialog's onCreate, the screen's onPrepareDialog, show.
     * The dialog is kept as the screen's managed dialog, which the screen's showDialog(id) shows.
     */
    static <D extends Dialog> D showDialog(Activity screen, int id, D dialog) {
        dialog.create();
        ReflectionHelpers.callInstanceMethod(screen, "onPrepareDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog));
        dialog.show();
        Map<Integer, Dialog> managed = ReflectionHelpers.getField(shadowOf(screen), "dialogForId");
        managed.put(id, dialog);
        return dialog;
    }

    /** A Graphics that records the texts drawn on it and hands every call on to real, if any. */
    static Graphics recorder(Graphics real, List<String> texts) {
        return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] {Graphics.class}, (proxy, method, args) -> {
                    if (method.getName().matches("draw.*Text")) texts.add((String) args[0]);
                    return real == null ? null : method.invoke(real, args);
                });
    }

    /** Lets a ringtone of uri play: its sound is known and the ring stream is audible. */
    static void audible(String uri) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(uri)), new MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app().getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
    }

    /**
     * Sets the default time zone so that the local time now is 30 seconds into the given minute of
     * the given weekday (Calendar.SUNDAY to SATURDAY); the system clock itself runs on.
     */
    static void localTime(int dayOfWeek, int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        long sinceSunday = Math.floorMod(System.currentTimeMillis() - 3 * day, 7 * day); // 1970-01-04 was a Sunday
        long wanted = (dayOfWeek - 1) * day + (hour * 60 + minute) * 60000L + 30000;
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - sinceSunday), "Phone"));
    }

    /** The picture that the home screen shows for a widget. */
    static Bitmap picture(int id) {
        ImageView view = (ImageView) widgets().getViewFor(id).findViewById(R.id.imageView0);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Fires every redraw that the widgets scheduled. */
    static void fireRedraws() throws PendingIntent.CanceledException {
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms().getScheduledAlarms())) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent behind the widget's tap. */
    static Intent tapIntent(int id) {
        PendingIntent tap = PendingIntent.getService(app(), id,
                new Intent(app().getString(R.string.button)), PendingIntent.FLAG_NO_CREATE);
        return shadowOf(tap).getSavedIntent();
    }

    /** The content intent of the main screen's tab i, from which the tab host starts its activity. */
    static Intent tab(TabLayoutActivity main, int i) {
        main.getTabHost().setCurrentTab(i);
        return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    /** Delivers an intent to WidgetService and gives the activity that it started, or null. */
    static Intent deliver(Intent intent) {
        Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1);
        return shadowOf(app()).getNextStartedActivity();
    }
}

/*
 * Renders a home-screen clock widget into one off-screen bitmap and pushes it to every instance of
 * this provider. It also rings the user's countdown timers and weekly alarms. An AlarmManager
 * broadcast carrying ACTION_INTERVAL reaches onReceive, which calls updateClock and then
 * drawClock(Context, ...). That method lazily builds the drawing surface and loads settings in
 * setInitial, copies the static timer and alarm fields into element arrays, draws the character,
 * clock, countdowns and alarm times, and lets TimerRingRing and AlarmRingRing start or stop sounds
 * and write state flags back. All state lives in static fields shared by every call, and settings
 * are read from and written to the SharedPreferences file named by the tag resource followed by 0;
 * each redraw ends by scheduling the next broadcast.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.Pixmap;
import jp.gr.java_conf.poponta009.framework.impl.AndroidGraphics;

/**
 * Every member is static, so the settings, bitmap and ringtones loaded once by setInitial are
 * shared by every broadcast and update callback; an instance is only needed to receive the widget
 * callbacks.
 */
public class ClockWidgetProviderLarge extends AppWidgetProvider {
    /**
     * Action of the self-addressed broadcast scheduled through setInterval; onReceive redraws only
     * when an intent carries exactly this action.
     */
    private static final String ACTION_INTERVAL = "jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME.INTERVAL";
    /**
     * One second in milliseconds: used as is for the fast refresh, and multiplied by the stored
     * interval setting (in seconds) for the normal refresh.
     */
    private static final long INTERVAL = 1000;
    /**
     * Created once in setInitial; both ringing paths post through it with the app_name string id
     * as notification id, so a later post with that id replaces the earlier one.
     */
    private static NotificationManager notifManager;
    /**
     * Carries only a vibration pattern; posting it is how the code makes the device vibrate when a
     * timer or alarm starts.
     */
    private static Notification notif;

    /**
     * Drawing surface over frameBuffer; it stays null until setInitial runs, parameterSet and the
     * draw steps use it directly, and setCharImage skips loading while it is null.
     */
    static Graphics g = null;
    static Bitmap frameBuffer = null;

    /**
     * Loaded by setRingRing; either may stay null, so every play or stop path checks for null
     * first.
     */
    public static Ringtone alarmRingtone = null;
    public static Ringtone timerRingtone = null;

    /**
     * Loaded by setCharImage only when null, so the random variant picked on that load stays on
     * screen for later redraws.
     */
    public static Pixmap charimage = null;

    // MainPreference
    private static String tag = "";
    /**
     * Copies of the main settings filled by parameterSet; these initial values are replaced as
     * soon as settings load, and the pref defaults given there apply instead.
     */
    private static int cNo = 0;
    private static int type = 0;
    private static int mode = 0;
    private static int backA = 255;
    private static int backR = 0;
    private static int backG = 0;
    private static int backB = 255;
    private static boolean backCharF = false;
    private static boolean clockWhiteF = false;
    private static boolean vibrationF = false;
    private static boolean noticeF = false;
    private static boolean silenceF = false;
    private static int youbiNo = 0;
    private static int moji1A = 255;
    private static int moji1R = 255;
    private static int moji1G = 0;
    private static int moji1B = 0;
    private static int moji2A = 255;
    private static int moji2R = 0;
    private static int moji2G = 0;
    private static int moji2B = 255;

    /**
     * Four timer slots mirrored from the TimerFlagN, TimerDispFN, TimerKakuninFN, TimerSetN,
     * TimerRingN and TimerTextTypeN prefs by parameterTimerSet; the ring value is compared with
     * the current time in whole seconds since the epoch, and the Str value is the label drawn for
     * the slot.
     */
    private static boolean timerFlag1 = false;
    private static boolean timerDispF1 = false;
    private static boolean timerKakuninF1 = false;
    private static long timerSet1 = 0;
    private static long timerRing1 = 0;
    private static boolean timerTextType1 = false;
    private static String timerStr1 = "Timer1";
    private static boolean timerFlag2 = false;
    private static boolean timerDispF2 = false;
    private static boolean timerKakuninF2 = false;
    private static long timerSet2 = 0;
    private static long timerRing2 = 0;
    private static boolean timerTextType2 = false;
    private static String timerStr2 = "Timer2";
    private static boolean timerFlag3 = false;
    private static boolean timerDispF3 = false;
    private static boolean timerKakuninF3 = false;
    private static long timerSet3 = 0;
    private static long timerRing3 = 0;
    private static boolean timerTextType3 = false;
    private static String timerStr3 = "Timer3";
    private static boolean timerFlag4 = false;
    private static boolean timerDispF4 = false;
    private static boolean timerKakuninF4 = false;
    private static long timerSet4 = 0;
    private static long timerRing4 = 0;
    private static boolean timerTextType4 = false;
    private static String timerStr4 = "Timer4";

    /**
     * Four alarm slots filled by parameterAlarmSet; Week is a weekday bitmask and time holds
     * minutes since midnight, split into hour and minute by /60 and %60 when drawClock builds the
     * elements, e.g. 450 becomes 07:30.
     */
    private static boolean alarmFlag1 = false;
    private static boolean alarmDispF1 = false;
    private static boolean alarmKakuninF1 = false;
    private static int alarmWeek1 = 0;
    private static int alarmtime1 = 0;
    private static boolean alarmFlag2 = false;
    private static boolean alarmDispF2 = false;
    private static boolean alarmKakuninF2 = false;
    private static int alarmWeek2 = 0;
    private static int alarmtime2 = 0;
    private static boolean alarmFlag3 = false;
    private static boolean alarmDispF3 = false;
    private static boolean alarmKakuninF3 = false;
    private static int alarmWeek3 = 0;
    private static int alarmtime3 = 0;
    private static boolean alarmFlag4 = false;
    private static boolean alarmDispF4 = false;
    private static boolean alarmKakuninF4 = false;
    private static int alarmWeek4 = 0;
    private static int alarmtime4 = 0;

    /**
     * ARGB ints built by parameterSet from the component fields above; drawing uses these, not the
     * components.
     */
    private static int backColor = 0;
    private static int moji1Color = 0;
    private static int moji2Color = 0;

    static String getLanguage(Context context) {
        return context.getString(R.string.language);
    }

    /**
     * Turns a count of seconds into HH:MM:SS without wrapping hours, e.g. 3725 gives 01:02:05 and
     * 90000 gives 25:00:00.
     */
    public static String getTimeFormat(long tm) {
        long h, m, s;

        h = tm / 3600;
        m = (tm % 3600) / 60;
        s = tm % 3600 % 60;

          return String.format("%02d:%02d:%02d", Long.valueOf(h), Long.valueOf(m),
                  Long.valueOf(s));
    }

    /**
     * Does nothing when no ringtone was loaded or it is not playing; AlarmRingRing calls it when a
     * ringing alarm times out.
     */
    public static void stopAlarm() {
        if (alarmRingtone != null) {
            if (alarmRingtone.isPlaying()) {
                alarmRingtone.stop();
            }
        }
    }

    /**
     * Same as stopAlarm but for the timer ringtone; TimerRingRing calls it when a ringing timer is
     * cleared.
     */
    public static void stopTimer() {
        if (timerRingtone != null) {
            if (timerRingtone.isPlaying()) {
                timerRingtone.stop();
            }
        }
    }

    /**
     * Per-redraw copy of one timer slot; TimerRingRing sets dispF on this copy so the same redraw
     * can show the ringing label, and writes the same flag to prefs so the next load agrees.
     */
    public static class TimerElement {
        int id = 0;
        boolean flag = false;
        boolean dispF = false;
        boolean kakuninF = false;
        long set = 0;
        long ring = 0;
        String str = "";

        public TimerElement(int id, boolean flag, boolean dispF, boolean kakuninF, long set, long ring, String str) {
            this.id = id;
            this.flag = flag;
            this.dispF = dispF;
            this.kakuninF = kakuninF;
            this.set = set;
            this.ring = ring;
            this.str = str;
        }
    }

    /**
     * Handles one timer per redraw and returns true when its ring time lies 0 to 60 seconds ahead,
     * which drawClock turns into a one-second refresh. Once the ring time is reached and the timer
     * is neither shown as ringing nor confirmed, it marks it ringing in prefs and starts sound,
     * vibration and notice as enabled. Once it is shown or confirmed and 180 seconds have passed
     * since the ring time, it clears the slot and stops the sound. Example with ring 1000: now 940
     * returns true, now 1000 starts ringing, now 1180 clears it.
     */
    public static boolean TimerRingRing(Context context, TimerElement te, boolean silenceF, boolean vibrationF, boolean noticeF) {
        String tag;
        SharedPreferences pref;
        Notification notification;
        Bundle bandle;
        Intent intentMain;
        PendingIntent contentIntent;
        SharedPreferences.Editor e;
        boolean f = false;

        if (te.flag) {
            // Whole seconds, the same unit as te.ring.
            long nowInS = System.currentTimeMillis() / 1000;
            long sa = (te.ring - nowInS);

            // 残り時間が一分以内の場合はtrueを返す
            if (sa <= 60 && sa >= 0) {
                f = true;
            }

            // タイマーの鳴動と停止
            if (te.dispF == true || te.kakuninF == true) {
                // Counted from the ring time rather than from when ringing began, so a late redraw
                // shortens the ringing period.
                if ((nowInS - te.ring) >= 180) {
                    // 停止
                    tag = getTag(context);
                    pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);
                    e = pref.edit();
                    // Clearing TimerFlag also removes the slot from the next redraw's active list,
                    // not only its ringing state.
                    e.putBoolean("TimerFlag" + te.id, false);
                    e.putBoolean("TimerDispF" + te.id, false);
                    e.putBoolean("TimerKakuninF" + te.id, false);
                    e.commit();

                    stopTimer();
                }
            }
            else {
                // Reached or passed rather than an exact match, so a redraw that arrives late
                // still starts ringing.
                if (te.ring <= nowInS) {
                    te.dispF = true;
                    tag = getTag(context);
                    pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);
                    e = pref.edit();
                    e.putBoolean("TimerDispF" + te.id, true);
                    e.putBoolean("TimerKakuninF" + te.id, false);
                    e.commit();

                    // Alerts start only if the shared timer ringtone is loaded and idle, so a
                    // second timer expiring while the sound plays gets its flags set but no new
                    // sound, vibration or notice.
                    if (timerRingtone != null) {
                        if (!timerRingtone.isPlaying()) {
                            // 音を鳴らす
                            if (!silenceF) {
                                timerRingtone.play();
                            }

                            // バイブを鳴らす
                            if (vibrationF) {
                                // Posts the vibrate-only notification; if a notice follows, it
                                // uses the same id and replaces it.
                                notifManager.notify(R.string.app_name, notif);
                            }

                            // 画面にお知らせを表示させる
                            if (noticeF) {
                                // Notice showing the timer's label; tapping it opens
                                // TabLayoutActivity in a new task with appWidgetId 0 in its
                                // extras.
                                notification = new Notification(R.drawable.ic_launcher,
                                        context.getString(R.string.app_name), System.currentTimeMillis());
                                intentMain = new Intent(context, TabLayoutActivity.class);
                                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                bandle = new Bundle();
                                bandle.putInt("appWidgetId", 0);
                                intentMain.putExtras(bandle);
                                contentIntent = PendingIntent.getActivity(context, 0, intentMain, 0);
                                notification.setLatestEventInfo(context, context.getString(R.string.app_name),
                                        te.str, contentIntent);
                                notifManager.notify(R.string.app_name, notification);
                            }
                        }
                    }
                }
            }
        }

        // Reloads all timer fields from prefs so the static copies reflect the flags just written;
        // this runs even for inactive timers.
        parameterTimerSet(context);

        return f;
    }


    /**
     * Per-redraw copy of one alarm slot: w is the weekday bitmask, t the hour and m the minute,
     * compared against Date.getHours and getMinutes.
     */
    public static class AlarmElement {
        int id = 0;
        boolean flag = false;
        boolean dispF = false;
        boolean kakuninF = false;
        int w = 0;
        int t = 0;
        int m = 0;

        public AlarmElement(int id, boolean flag, boolean dispF, boolean kakuninF, int w, int t, int m) {
            this.id = id;
            this.flag = flag;
            this.dispF = dispF;
            this.kakuninF = kakuninF;
            this.w = w;
            this.t =t;
            this.m = m;
        }
    }

    /**
     * Handles one alarm per redraw. It returns true when the alarm falls exactly one minute ahead
     * on an enabled day, including across midnight, so drawClock refreshes every second. It starts
     * ringing when today's bit is set and the current hour and minute equal the alarm's, and it
     * stops ringing once three minutes have passed. Unlike the timer path it posts no notice.
     * Every call ends by reloading the alarm fields from prefs.
     */
    public static boolean AlarmRingRing(Context context, AlarmElement ae, boolean silenceF, boolean vibrationF) {
        boolean f = false;
        String tag;
        SharedPreferences pref;
        SharedPreferences.Editor e;

        if (ae.flag) {
            Date date = new Date();
            // Maps the day to a bit index counting down from Saturday: Saturday (getDay 6) is bit
            // 0, Monday is bit 5, Sunday (getDay 0) is bit 6.
            int week = 6 - date.getDay();
            int n = ae.w;
            // Both times are in minutes since midnight, e.g. 07:30 gives 450.
            int t0 = date.getHours() * 60 + date.getMinutes();
            int t = ae.t * 60 + ae.m;

            // First test: today's bit is set and the alarm is exactly one minute away. Second
            // test: (week + 6) % 7 is the next day's bit, so an alarm at 00:00 counts at 23:59 the
            // evening before, since 0 + 1440 - 1439 = 1.
            if (((1<<(week) & n) > 0 && (t - t0) <= 1 && t > t0)  ||
                    ((1<<((week + 6)%7) & n) > 0 && t < t0 && (t + 24 * 60 - t0) <= 1)) {
                f = true;
            }

            if (ae.dispF == false) {
                // アラームを流す
                if ((1<<(week) & n) > 0 && date.getHours() == ae.t && date.getMinutes() == ae.m) {
                    ae.dispF = true;
                    tag = getTag(context);
                    pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);
                    e = pref.edit();
                    e.putBoolean("AlarmDispF" + ae.id, true);
                    e.putBoolean("AlarmKakuninF" + ae.id, false);
                    e.commit();

                    if (alarmRingtone != null) {
                        // The alarm ringtone is shared by all four slots, so two alarms set for
                        // the same minute produce one sound and one vibration.
                        if (!alarmRingtone.isPlaying()) {
                            // 音を鳴らす
                            if (!silenceF) {
                                alarmRingtone.play();
                            }

                            // バイブを鳴らす
                            if (vibrationF) {
                                notifManager.notify(R.string.app_name, notif);
                            }
                        }
                    }
                }
            }
            else {
                // アラームを停止させる
                if ((t0 - t) >= 3 || (t0 < t && (t0 + 24 * 60 - t) >= 3)) {
                    ae.dispF = false;
                    tag = getTag(context);
                    pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);
                    e = pref.edit();
                    e.putBoolean("AlarmDispF" + ae.id, false);
                    e.putBoolean("AlarmKakuninF" + ae.id, false);
                    e.commit();

                    stopAlarm();
                }
            }
        }

        // Reloads all alarm fields so the static copies match the flags written above.
        parameterAlarmSet(context);

        return f;
    }

    /**
     * Builds both ringtones from the alarmUri and timerUri prefs, defaulting to the system
     * ringtone setting; it runs from setInitial, so later changes to those prefs take effect only
     * when this is called again.
     */
    public static void setRingRing(Context context) {
        String tag = getTag(context);
        SharedPreferences pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);

        String alarmStr = pref.getString("alarmUri", "content://settings/system/ringtone");
        Uri alarmUri = Uri.parse(alarmStr);
        alarmRingtone = RingtoneManager.getRingtone(context, alarmUri);

        String timerStr = pref.getString("timerUri", "content://settings/system/ringtone");
        Uri timerUri = Uri.parse(timerStr);
        timerRingtone = RingtoneManager.getRingtone(context, timerUri);
    }

    /**
     * Always the same target, action and request code 0, so each call yields a matching
     * PendingIntent and AlarmManager.set replaces the pending broadcast instead of adding another.
     */
    private static PendingIntent getAlermPendingIntent(Context context) {
        Intent alarmIntent = new Intent(context, ClockWidgetProviderLarge.class);
        alarmIntent.setAction(ACTION_INTERVAL);
        return PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    }

    // タイマーを更新する
    private static void setInterval(Context context, long interval) {
        PendingIntent operation = getAlermPendingIntent(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long now = System.currentTimeMillis();
        long nextTime = now / interval * interval + interval;
        am.set(AlarmManager.RTC, nextTime, operation);
    }

    /**
     * Calendar.MONTH is zero-based, so January reads entry 0.
     */
    protected static String getMonth(boolean language, Calendar cal) {
        String[] month_english_name = { "Jan.", "Feb.", "Mar.", "Apr.", "May",
                "June", "July", "Aug.", "Sep.", "Oct.", "Nov.", "Dec." };

        return month_english_name[cal.get(Calendar.MONTH)];
    }

    /**
     * true gives a Japanese weekday character in parentheses, false a three-letter English name;
     * the empty string is returned only if DAY_OF_WEEK matches none of the seven constants.
     */
    protected static String getWeek(boolean language, Calendar cal) {
        if (language) {
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return "(日)";
                case Calendar.MONDAY:
                    return "(月)";
                case Calendar.TUESDAY:
                    return "(火)";
                case Calendar.WEDNESDAY:
                    return "(水)";
                case Calendar.THURSDAY:
                    return "(木)";
                case Calendar.FRIDAY:
                    return "(金)";
                case Calendar.SATURDAY:
                    return "(土)";
            }
        }
        else {
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return "Sun";
                case Calendar.MONDAY:
                    return "Mon";
                case Calendar.TUESDAY:
                    return "Tue";
                case Calendar.WEDNESDAY:
                    return "Wed";
                case Calendar.THURSDAY:
                    return "Thu";
                case Calendar.FRIDAY:
                    return "Fri";
                case Calendar.SATURDAY:
                    return "Sat";
            }
        }

        return "";
    }

    /**
     * False when there is no active network; otherwise true only in the CONNECTED state, so a
     * connecting or suspended network counts as unreachable.
     */
    public static boolean isNetworkReachable(Context context) {
        ConnectivityManager mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo current = mManager.getActiveNetworkInfo();

        if (current == null) {
            return false;
        }
        return (current.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Action string for the tap intent built in updateAppWidget.
     */
    static String getButtonAction(Context context) {
        return context.getString(R.string.button);
    }

    /**
     * Prefix of the prefs file name; every read and write in this class appends 0 to it.
     */
    static String getTag(Context context) {
        return context.getString(R.string.tag);
    }

    /*
     * サービスを開始する
     */
    protected static void setService(Context context) {
        // Called from onEnabled when the first instance is placed.
        Intent intentService = new Intent(context, WidgetService.class);
        context.startService(intentService);
    }

    /*
     * サービスを停止する
     */
    protected static void stopService(Context context) {
        // Called from onDisabled when the last instance is removed.
        Intent in = new Intent(context, WidgetService.class);
        context.stopService(in);
    }

    /*
     * キャラクター画像をセットする
     */
    public static void setCharImage(int type, int mode, int cNo) {
        // Picks one of four variants at random: for type 0 the path becomes
        // image/character/L0/<cNo>/<0 to 3>.png, e.g. cNo 2 and a draw of 1 give
        // image/character/L0/2/1.png, and parameterSet always sets type to 0. Nothing is loaded
        // while g is null, which leaves charimage null.
        Random r = new Random();
        int f = r.nextInt(4);
        String path = "image/character/";

        switch(type) {
            case 0:
                path += "L0/" + cNo + "/" + f + ".png";
                break;

            default:
                break;
        }

        if (g != null) {
            charimage = g.newPixmap(path, Graphics.PixmapFormat.ARGB4444);
        }
    }

    /*
     * キャラクターを描画する
     */
    protected static void drawCharctor(Graphics g, int type, int mode, int cNo, boolean waku) {
        // Passes charimage as loaded by setCharImage to drawRightBottomPixmap at a point 160 px
        // past the surface width and at its full height.
        g.drawRightBottomPixmap(charimage, (g.getWidth() + 160), g.getHeight());
    }

    /*
     * 時計を描画する
     */
    protected static void drawClock(Graphics g, boolean clockWhiteF,
                                    int youbiNo, int timerCount,
                                    int moji1Color, boolean backCharF, int interval) {
        // A white clock overrides the configured first text colour for this call only, since the
        // parameter is a local copy.
        if (clockWhiteF) {
            moji1Color =  0xFFFFFFFF;
        }

        // HOUR is the 12-hour field (0 to 11, so noon and midnight show 00), while format 0 uses
        // %tH for 0 to 23; AM_PM drives the AM/PM suffix of formats 2 to 5.
        Calendar cal1 = Calendar.getInstance();
        int ti = cal1.get(Calendar.HOUR);
        int m = cal1.get(Calendar.MINUTE);
        String sec = "";
        int ampm = cal1.get(Calendar.AM_PM);
        String week = getWeek(true, cal1);
        String month = getMonth(true, cal1);

        // Seconds are shown only when the redraw interval is below 60 seconds, since a slower
        // refresh would leave them stale.
        if (interval < 60) {
            sec = String.format(":%1$tS", cal1);
        }

        // With an active timer the clock shrinks into the lower right (x 440) and leaves the left
        // side for countdowns; otherwise it is drawn large at the left. youbiNo 0 to 5 picks the
        // format, and any other value draws no clock. Example: 13:05:09 with youbiNo 2 and a timer
        // draws 01:05 and :09PM.
        if (timerCount > 0) {
            switch (youbiNo) {
                case 0:
                    // MM/DD (week) HH:mm
                    g.drawText(String.format("%1$tm/%1$td", cal1), 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 600, 410, 40, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$tH:%1$tM", cal1), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec, 740, 500, 60, moji1Color, backCharF, 3, 0xFF000000);
                    break;
                case 1:
                    // MM/DD (week) hh:mm
                    g.drawText(String.format("%1$tm/%1$td", cal1), 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 600, 410, 40, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec, 740, 500, 60, moji1Color, backCharF, 3, 0xFF000000);
                    break;
                case 2:
                    // MM/DD (week) hh:mm A/P
                    g.drawText(String.format("%1$tm/%1$td", cal1), 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 600, 410, 40, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec + ((ampm == Calendar.AM) ? "AM" : "PM"), 740, 500, 55, moji1Color, backCharF, 3, 0xFF000000);
                    break;
                case 3:
                    // Month DD week
                    // hh:mm
                    g.drawText(month + " " + String.format("%1$td", cal1) + " " + getWeek(false, cal1), 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec + ((ampm == Calendar.AM) ? "AM" : "PM"), 740, 500, 55, moji1Color, backCharF, 3, 0xFF000000);
                    break;
                case 4:
                    // DD Month week
                    // hh:mm
                    g.drawText(String.format("%1$td", cal1) + " " + month + " " + getWeek(false, cal1), 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec + ((ampm == Calendar.AM) ? "AM" : "PM"), 740, 500, 55, moji1Color, backCharF, 3, 0xFF000000);
                    break;
                case 5:
                    // week DD Month
                    // hh:mm
                    g.drawText(getWeek(false, cal1) + " " + String.format("%1$td", cal1) + " " + month, 440, 415, 50, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 440, 500, 100, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(sec + ((ampm == Calendar.AM) ? "AM" : "PM"), 740, 500, 55, moji1Color, backCharF, 3, 0xFF000000);
                    break;
            }
        }
        else {
            // Without timers the seconds get their own line under the time instead of sitting
            // beside it, and AM/PM goes right of the time.
            switch (youbiNo) {
                case 0:
                    // MM/DD (week) HH:mm
                    g.drawText(String.format("%1$tm/%1$td", cal1), 80, 180, 75, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 320, 170, 60, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$tH:%1$tM", cal1), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
                case 1:
                    // MM/DD (week) hh:mm
                    g.drawText(String.format("%1$tm/%1$td", cal1), 80, 180, 75, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 320, 170, 60, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
                case 2:
                    // MM/DD (week) hh:mm A/P
                    g.drawText(String.format("%1$tm/%1$td", cal1), 80, 180, 75, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(week, 320, 170, 60, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(((ampm == Calendar.AM) ? "AM" : "PM"), 435, 300, 60, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
                case 3:
                    // Month DD week
                    // hh:mm
                    g.drawText(month + " " + String.format("%1$td", cal1) + " " + getWeek(false, cal1), 80, 180, 68, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(((ampm == Calendar.AM) ? "AM" : "PM"), 440, 300, 60, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
                case 4:
                    // DD Month week
                    // hh:mm
                    g.drawText(String.format("%1$td", cal1) + " " + month + " " + getWeek(false, cal1), 80, 180, 68, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(((ampm == Calendar.AM) ? "AM" : "PM"), 440, 300, 60, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
                case 5:
                    // week DD Month
                    // hh:mm
                    g.drawText(getWeek(false, cal1) + " " + String.format("%1$td", cal1) + " " + month, 80, 180, 68, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(String.format("%1$02d:%2$02d", ti, m), 80, 300, 120, moji1Color, backCharF, 3, 0xFF000000);
                    g.drawText(((ampm == Calendar.AM) ? "AM" : "PM"), 440, 300, 60, moji1Color, backCharF, 3, 0xFF000000);
                    if (interval < 60) {
                        g.drawText(String.format(":%1$tS", cal1), 300, 380, 80, moji1Color, backCharF, 3, 0xFF000000);
                    }
                    break;
            }
        }
    }

    /*
     * ウィジェットの情報を更新する
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int mAppWidgetId) {
        // 画面を作成
        updateClock(context);
        // Builds this instance's view after updateClock has redrawn g for every instance, adding
        // the tap handler and the fresh bitmap.
        RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.main);

        // イベントを登録
        Intent intent = new Intent();
        String ac = getButtonAction(context);
        intent.setAction(ac);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // The request code is the widget id, so each instance keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the id extra on an existing one.
        PendingIntent pendingIntent = PendingIntent.getService(context,
                mAppWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        container.setOnClickPendingIntent(R.id.main_layout, pendingIntent);

        container.setImageViewBitmap(R.id.imageView0, g.getBitmap());

        appWidgetManager.updateAppWidget(mAppWidgetId, container);
    }

    /*
     * 時計の更新を行う
     */
    private static void updateClock(Context context) {
        // Addresses the provider by ComponentName, so one call updates every instance of this
        // widget size.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // SDKバージョンが13以下の場合には、時計を描画せず代わりの画像を表示する
            AppWidgetManager awm = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, ClockWidgetProviderLarge.class);

            RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.main);
            container.setImageViewResource(R.id.imageView0, R.drawable.ng);
            awm.updateAppWidget(cn, container);
        } else {
            // The empty view is handed on, and drawClock pushes it before the one carrying the
            // rendered bitmap.
            ComponentName cn = new ComponentName(context, ClockWidgetProviderLarge.class);

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.main);
            drawClock(context, cn, rv);
        }
    }

    /*
     * メインの設定を取得する
     */
    public static void parameterSet(Context context) {
        // Expects tag already set by setInitial and g already created, because the colours below
        // go through g.getColor; type, mode and both text alphas are fixed rather than read.
        SharedPreferences pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);

        cNo = pref.getInt("char", 0);
        type = 0;
        mode = 0;
        backA = pref.getInt("backA", 50);
        backR = pref.getInt("backR", 0);
        backG = pref.getInt("backG", 0);
        backB = pref.getInt("backB", 255);
        backCharF = pref.getBoolean("backCharF", false);
        clockWhiteF = pref.getBoolean("clockWhiteF", false);
        vibrationF = pref.getBoolean("vibrationF", false);
        noticeF = pref.getBoolean("noticeF", false);
        silenceF = pref.getBoolean("silenceF", false);
        youbiNo = pref.getInt("youbiNo", 0);
        moji1A = 255;
        moji1R = pref.getInt("moji1R", 255);
        moji1G = pref.getInt("moji1G", 0);
        moji1B = pref.getInt("moji1B", 0);
        moji2A = 255;
        moji2R = pref.getInt("moji2R", 0);
        moji2G = pref.getInt("moji2G", 0);
        moji2B = pref.getInt("moji2B", 255);

        backColor = g.getColor(backA, backR, backG, backB);
        moji1Color = g.getColor(moji1A, moji1R, moji1G, moji1B);
        moji2Color = g.getColor(moji2A, moji2R, moji2G, moji2B);
    }

    /*
     * アラームの設定を取得する
     */
    public static void parameterAlarmSet(Context context) {
        // AlarmSetN is stored as minutes since midnight and AlarmWeekN as the weekday bitmask;
        // missing keys give a disabled alarm at 00:00.
        SharedPreferences pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);

        alarmFlag1 = pref.getBoolean("AlarmFlag1", false);
        alarmDispF1 = pref.getBoolean("AlarmDispF1", false);
        alarmKakuninF1 = pref.getBoolean("AlarmKakuninF1", false);
        alarmWeek1 = pref.getInt("AlarmWeek1", 0);
        alarmtime1 = pref.getInt("AlarmSet1", 0);
        alarmFlag2 = pref.getBoolean("AlarmFlag2", false);
        alarmDispF2 = pref.getBoolean("AlarmDispF2", false);
        alarmKakuninF2 = pref.getBoolean("AlarmKakuninF2", false);
        alarmWeek2 = pref.getInt("AlarmWeek2", 0);
        alarmtime2 = pref.getInt("AlarmSet2", 0);
        alarmFlag3 = pref.getBoolean("AlarmFlag3", false);
        alarmDispF3 = pref.getBoolean("AlarmDispF3", false);
        alarmKakuninF3 = pref.getBoolean("AlarmKakuninF3", false);
        alarmWeek3 = pref.getInt("AlarmWeek3", 0);
        alarmtime3 = pref.getInt("AlarmSet3", 0);
        alarmFlag4 = pref.getBoolean("AlarmFlag4", false);
        alarmDispF4 = pref.getBoolean("AlarmDispF4", false);
        alarmKakuninF4 = pref.getBoolean("AlarmKakuninF4", false);
        alarmWeek4 = pref.getInt("AlarmWeek4", 0);
        alarmtime4 = pref.getInt("AlarmSet4", 0);
    }

    /*
     * タイマーの設定を取得する
     */
    public static void parameterTimerSet(Context context) {
        // Each label comes either from a free-text pref or, by default, from the timer_item array
        // indexed by TimerListIdN, which is stored as a long.
        SharedPreferences pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);

        timerFlag1 = pref.getBoolean("TimerFlag1", false);
        timerDispF1 = pref.getBoolean("TimerDispF1", false);
        timerKakuninF1 = pref.getBoolean("TimerKakuninF1", false);
        timerSet1 = pref.getLong("TimerSet1", 0);
        timerRing1 = pref.getLong("TimerRing1", 0);
        timerTextType1 = pref.getBoolean("TimerTextType1", false);
        timerStr1 = "Timer1";

        String[] labels = context.getResources().getStringArray(R.array.timer_item);

        if (timerTextType1) {
            timerStr1 = pref.getString("TimerStr1", "Timer1");
        }
        else {
            int id = (int)pref.getLong("TimerListId1", 0);
            Log.d("KankoreClockWidgetProviderLarge", "updateClock id " + id);
            // An index outside the array falls back to entry 0, e.g. 7 with five labels shows
            // labels[0], so the array needs at least one entry.
            if (id <= -1 || id >= labels.length) {
                id = 0;
            }
            timerStr1 = labels[id];
        }

        timerFlag2 = pref.getBoolean("TimerFlag2", false);
        timerDispF2 = pref.getBoolean("TimerDispF2", false);
        timerKakuninF2 = pref.getBoolean("TimerKakuninF2", false);
        timerSet2 = pref.getLong("TimerSet2", 0);
        timerRing2 = pref.getLong("TimerRing2", 0);
        timerTextType2 = pref.getBoolean("TimerTextType2", false);
        timerStr2 = "Timer2";

        if (timerTextType2) {
            timerStr2 = pref.getString("TimerStr2", "Timer2");
        }
        else {
            int id = (int)pref.getLong("TimerListId2", 0);
            if (id <= -1 || id >= labels.length) {
                id = 0;
            }
            timerStr2 = labels[id];
        }

        timerFlag3 = pref.getBoolean("TimerFlag3", false);
        timerDispF3 = pref.getBoolean("TimerDispF3", false);
        timerKakuninF3 = pref.getBoolean("TimerKakuninF3", false);
        timerSet3 = pref.getLong("TimerSet3", 0);
        timerRing3 = pref.getLong("TimerRing3", 0);
        timerTextType3 = pref.getBoolean("TimerTextType3", false);
        timerStr3 = "Timer3";

        if (timerTextType3) {
            timerStr3 = pref.getString("TimerStr3", "Timer3");
        }
        else {
            int id = (int)pref.getLong("TimerListId3", 0);
            if (id <= -1 || id >= labels.length) {
                id = 0;
            }
            timerStr3 = labels[id];
        }

        timerFlag4 = pref.getBoolean("TimerFlag4", false);
        timerDispF4 = pref.getBoolean("TimerDispF4", false);
        timerKakuninF4 = pref.getBoolean("TimerKakuninF4", false);
        timerSet4 = pref.getLong("TimerSet4", 0);
        timerRing4 = pref.getLong("TimerRing4", 0);
        timerTextType4 = pref.getBoolean("TimerTextType4", false);
        timerStr4 = "Timer4";

        if (timerTextType4) {
            timerStr4 = pref.getString("TimerStr4", "Timer4");
        }
        else {
            int id = (int)pref.getLong("TimerListId4", 0);
            if (id <= -1 || id >= labels.length) {
                id = 0;
            }
            timerStr4 = labels[id];
        }
    }

    /*
     * 時計・タイマー・アラームを描画する
     */
    public static void drawClock(Context context, ComponentName cn, RemoteViews rv) {
        SharedPreferences pref;
        long nowInS = System.currentTimeMillis() / 1000;
        int timerCount = 0;
        TimerElement tmpTe;
        TimerElement[] timerElements = new TimerElement[4];
        AlarmElement[] alarmElements = new AlarmElement[4];
        String s;
        long sa;
        boolean kyouseiF = false;

        setInitial(context);

        // タイマーとアラームの要素を初期化する
        for (int i = 0; i < 4; i++) {
            // Placeholders have flag false, so TimerRingRing only reloads prefs for them and the
            // display checks skip them.
            timerElements[i] = new TimerElement(i + 1, false, false, false, 0, 0, "Timer" + i);
        }

        for (int i = 0; i < 4; i++) {
            alarmElements[i] = new AlarmElement(i + 1, false, false, false, 0, 0, 0);
        }

        pref = context.getSharedPreferences(tag + 0, Context.MODE_PRIVATE);
        // Refresh interval in seconds, default 10; it also decides whether seconds are drawn and
        // when a countdown forces the fast refresh.
        int interval = pref.getInt("interval", 10);

        if (timerFlag1) {
            timerElements[timerCount++] = new TimerElement(1, timerFlag1, timerDispF1, timerKakuninF1,
                    timerSet1, timerRing1, timerStr1);
        }

        if (timerFlag2) {
            timerElements[timerCount++] = new TimerElement(2, timerFlag2, timerDispF2, timerKakuninF2,
                    timerSet2, timerRing2, timerStr2);
        }

        if (timerFlag3) {
            timerElements[timerCount++] = new TimerElement(3, timerFlag3, timerDispF3, timerKakuninF3,
                    timerSet3, timerRing3, timerStr3);
        }

        if (timerFlag4) {
            timerElements[timerCount++] = new TimerElement(4, timerFlag4, timerDispF4, timerKakuninF4,
                    timerSet4, timerRing4, timerStr4);
        }

        if (alarmFlag1) {
            alarmElements[0] = new AlarmElement(1, alarmFlag1, alarmDispF1, alarmKakuninF1,
                    alarmWeek1, alarmtime1 / 60, alarmtime1 % 60);
        }

        if (alarmFlag2) {
            alarmElements[1] = new AlarmElement(2, alarmFlag2, alarmDispF2, alarmKakuninF2,
                    alarmWeek2, alarmtime2 / 60, alarmtime2  % 60);
        }

        if (alarmFlag3) {
            alarmElements[2] = new AlarmElement(3, alarmFlag3, alarmDispF3, alarmKakuninF3,
                    alarmWeek3, alarmtime3 / 60, alarmtime3  % 60);
        }

        if (alarmFlag4) {
            alarmElements[3] = new AlarmElement(4, alarmFlag4, alarmDispF4, alarmKakuninF4,
                    alarmWeek4, alarmtime4 / 60, alarmtime4 % 60);
        }

        // Exchange sort over the active prefix, earliest ring first: rings 500, 300, 400 end as
        // 300, 400, 500. Timers whose ring time has passed therefore come first, which the label
        // layout below relies on.
        if (timerCount > 1) {
            // タイマーを鳴動時刻の早い順にソートする
            for (int i = 0; i < timerCount - 1; i++) {
                for (int j = i + 1; j < timerCount; j++) {
                    if (timerElements[i].flag && timerElements[j].flag &&
                            (timerElements[i].ring > timerElements[j].ring)) {
                        // i < jになる様にする
                        tmpTe = timerElements[i];
                        timerElements[i] = timerElements[j];
                        timerElements[j] = tmpTe;
                    }
                }
            }
        }

        // Wipes the previous frame and fills it with backColor before the layers are drawn back to
        // front: character, clock, timers, alarms.
        g.resetBitmap();
        g.clear(backColor, 10);

        // Loads the character only once; setCharImage leaves it null while g is missing.
        if (charimage == null) {
            setCharImage(type, mode, cNo);
        }

        drawCharctor(g, type, mode, cNo, false);
        drawClock(g, clockWhiteF, youbiNo, timerCount, moji1Color, backCharF, interval);

        // アラームやタイマーの音の鳴動
        // タイマーの表示
        if (timerCount > 0) {
            // All four elements go through TimerRingRing, which may set dispF on them before the
            // checks below read it.
            for (int i = 0; i < 4; i++) {
                if (TimerRingRing(context, timerElements[i], silenceF, vibrationF, noticeF)) {
                    kyouseiF = true;
                }
            }

            // The checks read dispF from the front of the sorted list: one to four ringing timers
            // show their labels centred, the first in the first text colour and the rest in the
            // second, with smaller text as more are shown.
            if (timerElements[0].dispF == true && timerElements[1].dispF == true &&
                    timerElements[2].dispF == true && timerElements[3].dispF == true) {
                g.drawCenterText(timerElements[0].str, 440, 200, 45, moji1Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[1].str, 440, 255, 45, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[2].str, 440, 310, 45, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[3].str, 440, 365, 45, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
            } else if (timerElements[0].dispF == true && timerElements[1].dispF == true &&
                    timerElements[2].dispF == true) {
                g.drawCenterText(timerElements[0].str, 440, 250, 50, moji1Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[1].str, 440, 310, 50, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[2].str, 440, 370, 50, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
            } else if (timerElements[0].dispF == true && timerElements[1].dispF == true) {
                g.drawCenterText(timerElements[0].str, 440, 300, 55, moji1Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
                g.drawCenterText(timerElements[1].str, 440, 360, 55, moji2Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
            } else if (timerElements[0].dispF == true) {
                g.drawCenterText(timerElements[0].str, 440, 350, 60, moji1Color, backCharF, 2, 0xFF000000, backCharF, 2, 0x00FFFFFF, false, 0, 0);
            } else {
                // When none is ringing, up to four countdowns are drawn down the left side,
                // smaller after the first. A timer with no time left is skipped, and one with less
                // than interval seconds left forces the one-second refresh so its final seconds
                // are redrawn each second.
                if (timerCount > 0 && timerElements[0].flag) {
                    sa = (timerElements[0].ring - nowInS);
                    if (sa < 0) {
                        sa = 0;
                    }
                    if (sa > 0) {
                        g.drawText(timerElements[0].str, 60, 120, 40, moji1Color, backCharF, 2, 0xFF000000);
                        g.drawText(getTimeFormat(sa), 60, 200, 80, moji1Color, backCharF, 2, 0xFF000000);
                        if (sa < interval) {
                            kyouseiF = true;
                        }
                    }
                }

                if (timerCount > 1 && timerElements[1].flag) {
                    sa = (timerElements[1].ring - nowInS);
                    if (sa < 0) {
                        sa = 0;
                    }
                    if (sa > 0) {
                        g.drawText(timerElements[1].str, 60, 250, 30, moji2Color, backCharF, 2, 0xFF000000);
                        g.drawText(getTimeFormat(sa), 60, 310, 60, moji2Color, backCharF, 2, 0xFF000000);
                        if (sa < interval) {
                            kyouseiF = true;
                        }
                    }
                }

                if (timerCount > 2 && timerElements[2].flag) {
                    sa = (timerElements[2].ring - nowInS);
                    if (sa < 0) {
                        sa = 0;
                    }
                    if (sa > 0) {
                        g.drawText(timerElements[2].str, 60, 350, 30, moji2Color, backCharF, 2, 0xFF000000);
                        g.drawText(getTimeFormat(sa), 60, 410, 60, moji2Color, backCharF, 2, 0xFF000000);
                        if (sa < interval) {
                            kyouseiF = true;
                        }
                    }
                }

                if (timerCount > 3 && timerElements[3].flag) {
                    sa = (timerElements[3].ring - nowInS);
                    if (sa < 0) {
                        sa = 0;
                    }
                    if (sa > 0) {
                        g.drawText(timerElements[3].str, 60, 450, 26, moji2Color, backCharF, 2, 0xFF000000);
                        g.drawText(getTimeFormat(sa), 60, 490, 40, moji2Color, backCharF, 2, 0xFF000000);
                        if (sa < interval) {
                            kyouseiF = true;
                        }
                    }
                }
            }
        }

        // アラームをスクリーンに表示する
        for (int i = 0; i < 4; i++) {
            // Every alarm slot is checked, enabled or not; AlarmRingRing skips the disabled ones
            // apart from reloading prefs.
            if (AlarmRingRing(context, alarmElements[i], silenceF, vibrationF)) {
                kyouseiF = true;
            }
        }

        // Each alarm with at least one weekday is drawn at its own fixed x position (176, 352,
        // 528, 704) along the bottom, larger and with a note symbol while ringing; e.g. 450
        // minutes shows 07:30.
        if (alarmFlag1 && alarmElements[0].w > 0) {
            s = String.format("%02d:%02d", alarmElements[0].t, alarmElements[0].m);

            if (alarmElements[0].dispF) {
                g.drawCenterText(s + "♪", 176, 550, 50, moji1Color, backCharF, 2, 0xFF000000);
            }
            else {
                g.drawCenterText(s, 176, 550, 40, moji1Color, backCharF, 2, 0xFF000000);
            }
        }

        if (alarmFlag2 && alarmElements[1].w > 0) {
            s = String.format("%02d:%02d", alarmElements[1].t, alarmElements[1].m);

            if (alarmElements[1].dispF) {
                g.drawCenterText(s + "♪", 352, 550, 50, moji1Color, backCharF, 2, 0xFF000000);
            }
            else {
                g.drawCenterText(s, 352, 550, 40, moji1Color, backCharF, 2, 0xFF000000);
            }
        }

        if (alarmFlag3 && alarmElements[2].w > 0) {
            s = String.format("%02d:%02d", alarmElements[2].t, alarmElements[2].m);

            if (alarmElements[2].dispF) {
                g.drawCenterText(s + "♪", 528, 550, 50, moji1Color, backCharF, 2, 0xFF000000);
            }
            else {
                g.drawCenterText(s, 528, 550, 40,  moji1Color, backCharF, 2, 0xFF000000);
            }
        }

        if (alarmFlag4 && alarmElements[3].w > 0) {
            s = String.format("%02d:%02d", alarmElements[3].t, alarmElements[3].m);

            if (alarmElements[3].dispF) {
                g.drawCenterText(s + "♪", 704, 550, 50, moji1Color, backCharF, 2, 0xFF000000);
            }
            else {
                g.drawCenterText(s, 704, 550, 40,  moji1Color, backCharF, 2, 0xFF000000);
            }
        }

        // 再描画用のタイマーをセットする
        if (kyouseiF) {
            setInterval(context, INTERVAL);

            ClockWidgetProvider.setInterval(context, INTERVAL);
        }
        else {
            setInterval(context, INTERVAL * interval);

            ClockWidgetProvider.setInterval(context, INTERVAL * interval);
        }

        // Pushes the view passed in first, then a new view carrying the rendered bitmap to every
        // instance of this provider.
        AppWidgetManager.getInstance(context).updateAppWidget(cn, rv);

        RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.main);
        container.setImageViewBitmap(R.id.imageView0, g.getBitmap());
        AppWidgetManager.getInstance(context).updateAppWidget(cn, container);
    }

    /*
     * 初期設定をする
     */
    public static void setInitial(Context context) {
        if (g == null) {
            int frameBufferWidth = 1860/2;
            int frameBufferHeight = 1160/2;

            frameBuffer = Bitmap.createBitmap(frameBufferWidth,
                    frameBufferHeight, Bitmap.Config.ARGB_4444);
            g = new AndroidGraphics(context.getAssets(), frameBuffer);
            g.setTypeface("setup/YasashisaBold.ttf");

            // 呼び鈴を設定する
            setRingRing(context);

            notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notif = new Notification();
            // Vibration pattern in milliseconds: wait 0, then three 200 ms pulses separated by 100
            // ms pauses.
            notif.vibrate = new long[] {0, 200, 100, 200, 100, 200};

            // 設定
            tag = getTag(context);
            parameterSet(context);
            parameterAlarmSet(context);
            parameterTimerSet(context);
        }
    }

    /**
     * Runs when the first instance is placed: starts WidgetService and registers, on the
     * application context, a receiver that forwards ACTION_CLOSE_SYSTEM_DIALOGS to this provider's
     * onReceive. There the action reaches only the superclass dispatch, since it is not
     * ACTION_INTERVAL.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // サービスを開始する
        setService(context);

        // ブロードキャストレシーバ
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ClockWidgetProviderLarge.this.onReceive(context, intent);
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Registers the same forwarding receiver, then sends a view to each listed instance; every
     * updateAppWidget call first redraws the shared bitmap for all instances.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // ブロードキャストレシーバ
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ClockWidgetProviderLarge.this.onReceive(context, intent);
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        final int n = appWidgetIds.length;
        for (int i = 0; i < n; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * The scheduled tick is handled before the superclass dispatch, which still routes the
     * standard widget broadcasts to onUpdate, onEnabled, onDisabled and onDeleted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INTERVAL.equals(intent.getAction())) {
            updateClock(context);
        }

        super.onReceive(context, intent);
    }

    /**
     * Runs when the last instance is removed and stops the service started in onEnabled.
     */
    @Override
    public void onDisabled(Context context) {
        Log.d("KankoreClockWidgetProviderLarge", "onDisabled");

        super.onDisabled(context);

        // サービスを停止する
        stopService(context);
    }

    /**
     * Nothing is kept per instance, since all state is static and shared, so only the superclass
     * runs.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}

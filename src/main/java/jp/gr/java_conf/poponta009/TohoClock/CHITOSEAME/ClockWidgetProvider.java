/*
 * Drives a home-screen clock widget. An RTC alarm aimed back at this provider fires
 * ACTION_INTERVAL, and onReceive then redraws the clock. onUpdate gives each widget its click
 * target and image. Enabling the first widget starts WidgetService, and disabling the last one
 * stops it. Drawing is handed to ClockWidgetProviderLarge on newer platforms, while API 13 and
 * older get a fixed image, and setInterval schedules a one-shot alarm rather than a repeating one.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

public class ClockWidgetProvider extends AppWidgetProvider {

	private static final String ACTION_INTERVAL = "jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME.INTERVAL";

	//アラームの設定
	private static PendingIntent getAlermPendingIntent(Context context) {
		//このWidgetProvider宛ての明示的なIntentから
		//GetBroadCastでPendingIntent作る
		Intent alarmIntent = new Intent(context, ClockWidgetProvider.class);
		alarmIntent.setAction(ACTION_INTERVAL);
		// Request code 0, no flags and the same explicit intent make every call yield the same
		// PendingIntent, so setting the alarm again replaces the pending one instead of adding
		// another.
		return PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
	}

	//アラームのセット
	public static void setInterval(Context context, long interval) {
	  	PendingIntent operation = getAlermPendingIntent(context);
	  	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	  	long now = System.currentTimeMillis();
	  	// Rounds up to the next multiple of interval, strictly after now. With interval 60000 and
	  	// now 125000, 125000/60000*60000 is 120000, giving 180000; a now of 120000 also gives
	  	// 180000. An interval of 0 throws ArithmeticException.
	  	long nextTime = now/interval*interval + interval;
		// RTC fires once at wall-clock time and does not wake a sleeping device.
		am.set(AlarmManager.RTC, nextTime, operation);
	}

	//ボタンのActionの取得
	static String getButtonAction(Context context) {
	    return context.getString(R.string.button);
	}

	static String getTag(Context context) {
	    return context.getString(R.string.tag);
	}

	/**
	 * サービスの呼び出し
	 */
	protected static void setService(Context context) {
   		Intent intentService = new Intent(context, WidgetService.class);
   		context.startService(intentService);
	}

	/**
	 * サービスの停止
	 */
	protected static void stopService(Context context) {
		Intent stopIntent = new Intent(context, WidgetService.class);
        context.stopService(stopIntent);
	}

	/**
	 * updateAppWidget
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int mAppWidgetId) {
		// Redraws every instance through the ComponentName first; the update for this one widget
		// below then replaces its views.
		updateClock(context);

		RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.main);

        //ボタンクリックの定義
		Intent intent = new Intent();
        //ボタンのActionを定義する
        String ac = getButtonAction(context);
        intent.setAction(ac);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // Using the widget id as the request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its extra if that PendingIntent already exists. The intent
        // carries only an action, so the service is resolved by that action string.
        PendingIntent pendingIntent = PendingIntent.getService(context, mAppWidgetId, intent,
        		PendingIntent.FLAG_UPDATE_CURRENT);
        container.setOnClickPendingIntent(R.id.main_layout, pendingIntent);

        //画像の更新
        container.setImageViewBitmap(R.id.imageView0, ClockWidgetProviderLarge.g.getBitmap());

        appWidgetManager.updateAppWidget(mAppWidgetId, container);

	}

	/**
	 * 時刻の更新
	 */
	private static void updateClock(Context context) {
        // HONEYCOMB_MR2 is API 13; up to that level the widget only shows the fixed ng drawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
        	AppWidgetManager awm = AppWidgetManager.getInstance(context);
        	ComponentName cn = new ComponentName(context, ClockWidgetProvider.class);
        	RemoteViews container = new RemoteViews(context.getPackageName(), R.layout.main);
        	container.setImageViewResource(R.id.imageView0, R.drawable.ng);
            awm.updateAppWidget(cn, container);
        } else {
        	ComponentName cn = new ComponentName(context, ClockWidgetProvider.class);
        	RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.main);
            ClockWidgetProviderLarge.drawClock(context, cn, rv);
        }
	}

	/**
	 * ウィジット作成タスク
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		//サービス呼び出し
		setService(context);
		//システムダイアログを閉じる通知を受け取る
		context.getApplicationContext().registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				ClockWidgetProvider.this.onReceive(context, intent);
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	/**
	 * ウィジットアップデートタスク
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.getApplicationContext().registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				ClockWidgetProvider.this.onReceive(context, intent);
			}
		}, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		for (int mAppWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, mAppWidgetId);
		}
	}
	/**
	 * インテントレシーバ
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the alarm action is handled here, including when the forwarded close-dialogs
		// broadcasts arrive. super.onReceive still runs for every intent, so the standard widget
		// broadcasts reach onUpdate, onEnabled, onDisabled and onDeleted.
		if (ACTION_INTERVAL.equals(intent.getAction())){
			updateClock(context);
		}
		super.onReceive(context, intent);
	}
	/**
	 * ウィジットの削除処理
	 */
	@Override
	public void onDisabled(Context context) {
		Log.d("KankoreClockWidgetProviderLarge","onDisabled");
		super.onDisabled(context);
		stopService(context);
	}

	/**
	 * ウィジットの削除処理
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

}

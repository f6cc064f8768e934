/*
 * Shows four alarm slots, each with an on/off toggle, a time and a set of weekdays, all read from
 * one SharedPreferences file named by the tag resource plus the widget id. Each toggle handler
 * writes its flag back, redraws both widget sizes, and stops a ringing alarm when the slot is
 * switched off. Each detail button first switches its slot off, then opens an AlarmDialog. The
 * dialog id (1 to 4) becomes the dialog's type, and the OK listener uses it to store that slot's
 * time and weekdays and refresh the labels. A nend or AdMob banner is chosen by the language
 * resource and paused, resumed or destroyed with the activity.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

public class AlarmActivity extends Activity{

	/**
	 * Set to INVALID_APPWIDGET_ID in onCreate and not changed after that; it is only used as the
	 * suffix of the preference file name and as the id passed to drawWidget.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	// 広告バナー
	AdView mAdView = null;
	/**
	 * At most one of the two banners is created, chosen by language, so the lifecycle methods
	 * null-check both.
	 */
	NendAdView nendAdView = null;

    // トグルボタン
    ToggleButton togglebutton1 = null;
    /**
     * Toggles 1 to 4 match the key suffixes AlarmFlag1 to AlarmFlag4.
     */
    ToggleButton togglebutton2 = null;
    ToggleButton togglebutton3 = null;
    ToggleButton togglebutton4 = null;
    // 設定された時刻
    TextView alarmTimeView1 = null;
    /**
     * Show each slot's stored time, formatted by getTime.
     */
    TextView alarmTimeView2 = null;
    TextView alarmTimeView3 = null;
    TextView alarmTimeView4 = null;
    // 選択された曜日
	 TextView alarmTextWeek1 = null;
	 /**
	  * Show each slot's weekday mask, formatted by getWeek and wrapped in 【】.
	  */
	 TextView alarmTextWeek2 = null;
	 TextView alarmTextWeek3 = null;
	 TextView alarmTextWeek4 = null;

	 // tag 取得
	 protected String getTag(){
		 return this.getString(R.string.tag);
	 }
	 // language 取得
	 protected String getLanguage(){
		 return this.getString(R.string.language);
	 }
	 // 広告コード取得(AdMob)
	 protected String getKoukoku(){
		 return this.getString(R.string.koukoku1);
	 }
	 // 広告コード取得 (Nend)
	 protected String getKoukoku2(){
		 return this.getString(R.string.koukoku2);
	 }
	 // ウィジェット更新(Small Large 共通)
	 protected void drawWidget(int appWidgetId) {
			Context context = getApplicationContext();
			ClockWidgetProviderLarge.parameterAlarmSet(context);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ClockWidgetProviderLarge.updateAppWidget(context, appWidgetManager, appWidgetId);
			ClockWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
	 }
	 // 曜日（ビット0x40=日曜 ～ 0x01=土曜）
	 private String getWeek(int week){
		 String str = "";
		 if( getLanguage().equals("japanese")){
			 str += ( (week & 0x40) > 0 ) ? "日" : "－";
			 str += ( (week & 0x20) > 0 ) ? "月" : "－";
			 str += ( (week & 0x10) > 0 ) ? "火" : "－";
			 str += ( (week & 0x08) > 0 ) ? "水" : "－";
			 str += ( (week & 0x04) > 0 ) ? "木" : "－";
			 str += ( (week & 0x02) > 0 ) ? "金" : "－";
			 str += ( (week & 0x01) > 0 ) ? "土" : "－";
		 } else {
			 str += ( (week & 0x40) > 0 ) ? "Sun" : "－";
			 str += ( (week & 0x20) > 0 ) ? "Mon" : "－";
			 str += ( (week & 0x10) > 0 ) ? "Tue" : "－";
			 str += ( (week & 0x08) > 0 ) ? "Wed" : "－";
			 str += ( (week & 0x04) > 0 ) ? "Thu" : "－";
			 str += ( (week & 0x02) > 0 ) ? "Fri" : "－";
			 str += ( (week & 0x01) > 0 ) ? "Sat" : "－";
		 }
		 return str;
	 }
	 // 時間
	 private String getTime(int minutes){
		 int h = minutes/60;
		 int m = minutes%60;
		 return String.format("%02d:%02d", h, m);
	 }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_layout);

		// The language string chooses the ad network here and the day labels in getWeek.
		boolean jpn = getLanguage().equals("japanese");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the activity finishes and returns before any view field is bound.
		if (bundle != null) {
			mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID; // 0
		} else {
			finish();
			return;
		}
		String tag = getTag();
		// The handlers open this same file name, so they read and write the slots shown here.
		SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId, Context.MODE_PRIVATE);

        // Missing keys default to off, 0 minutes (shown as 00:00) and no weekdays.
        boolean alarmFlag1 = pref.getBoolean("AlarmFlag1", false);
        boolean alarmFlag2 = pref.getBoolean("AlarmFlag2", false);
        boolean alarmFlag3 = pref.getBoolean("AlarmFlag3", false);
        boolean alarmFlag4 = pref.getBoolean("AlarmFlag4", false);
        int alarmSet1 = pref.getInt("AlarmSet1",0);
        int alarmSet2 = pref.getInt("AlarmSet2",0);
        int alarmSet3 = pref.getInt("AlarmSet3",0);
        int alarmSet4 = pref.getInt("AlarmSet4",0);
        int alarmWeek1 = pref.getInt("AlarmWeek1",0);

        int alarmWeek2 = pref.getInt("AlarmWeek2",0);
        int alarmWeek3 = pref.getInt("AlarmWeek3",0);
        int alarmWeek4 = pref.getInt("AlarmWeek4",0);

     	// 広告表示
		if (jpn) { // nend
			nendAdView = new NendAdView(getApplicationContext(), 218928, "YOUR_NEND_BANNER_API_KEY");
			// 広告をレイアウトの一番上に追加
			LinearLayout layout = (LinearLayout)findViewById(R.id.alarm_linearLayout0);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(nendAdView, param);

			// 広告の取得を開始
			nendAdView.loadAd();
			// インタースティシャル広告の読み込み
			NendAdInterstitial.loadAd(getApplicationContext(), "YOUR_NEND_INTERSTITIAL_API_KEY", 218929);

		} else { // AdMob
	        Log.d("SettingsActivity", "onCreate 222");

			// 広告ビュー作成
			mAdView = new AdView( this );
			// ユニットIDを設定
			mAdView.setAdUnitId(getKoukoku());
			mAdView.setAdSize(AdSize.BANNER);

			// 広告をレイアウトの一番上に追加
			LinearLayout layout = (LinearLayout)findViewById(R.id.alarm_linearLayout0);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			Log.d("SettingsActivity", "onCreate 333 "+mAdView);
			// Index 0 puts the AdMob banner first in the layout.
			layout.addView(mAdView, 0,param);
			Log.d("SettingsActivity", "onCreate 3333");
		    // 広告のリクエスト
		   	AdRequest adRequest = new AdRequest.Builder().build();
			Log.d("SettingsActivity", "onCreate 33333");
		   	mAdView.loadAd(adRequest);
		   	Log.d("SettingsActivity", "onCreate 444");
		}
     	// トグルボタン準備
        togglebutton1 = (ToggleButton)findViewById(R.id.alarmtogglebutton1);
        togglebutton2 = (ToggleButton)findViewById(R.id.alarmtogglebutton2);
        togglebutton3 = (ToggleButton)findViewById(R.id.alarmtogglebutton3);
        togglebutton4 = (ToggleButton)findViewById(R.id.alarmtogglebutton4);
        // トグルボタン状態
        togglebutton1.setChecked(alarmFlag1);
        togglebutton2.setChecked(alarmFlag2);
        togglebutton3.setChecked(alarmFlag3);
        togglebutton4.setChecked(alarmFlag4);
        // 設定された時刻
		 alarmTimeView1 = (TextView)findViewById(R.id.alarmTextTime1);
		 alarmTimeView1.setText(getTime(alarmSet1));
		 alarmTimeView2 = (TextView)findViewById(R.id.alarmTextTime2);
		 alarmTimeView2.setText(getTime(alarmSet2));
		 alarmTimeView3 = (TextView)findViewById(R.id.alarmTextTime3);
		 alarmTimeView3.setText(getTime(alarmSet3));
		 alarmTimeView4 = (TextView)findViewById(R.id.alarmTextTime4);
		 alarmTimeView4.setText(getTime(alarmSet4));
		 // 選択された曜日
		 alarmTextWeek1 = (TextView)findViewById(R.id.alarmWeek1);
		 alarmTextWeek1.setText("【" + getWeek(alarmWeek1) + "】");
		 alarmTextWeek2 = (TextView)findViewById(R.id.alarmWeek2);
		 alarmTextWeek2.setText("【" + getWeek(alarmWeek2) + "】");
		 alarmTextWeek3 = (TextView)findViewById(R.id.alarmWeek3);
		 alarmTextWeek3.setText("【" + getWeek(alarmWeek3) + "】");
		 alarmTextWeek4 = (TextView)findViewById(R.id.alarmWeek4);
		 alarmTextWeek4.setText("【" + getWeek(alarmWeek4) + "】");

		Log.d("AlarmActivity","onCreate END");
	}

    /**
     * トグルボタン1がクリックされた時
     */
	public void onToggleClick1(View v) {
		// Runs after the toggle has flipped, so isChecked is the new state.
		String tag = getTag();
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag1", togglebutton1.isChecked());
	   	// commit writes synchronously, so the new flag is stored before drawWidget redraws.
	   	e.commit();

	   	drawWidget(mAppWidgetId);
	   	// アラーム鳴動中ストップするかどうか
	   	if(!togglebutton1.isChecked()){
		   	ClockWidgetProviderLarge.stopAlarm();
	   	}
	}

    /**
     * トグルボタン2がクリックされた時
     */
	public void onToggleClick2(View v) {
		// Same steps as slot 1, using AlarmFlag2 and togglebutton2.
		String tag = getTag();
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag2", togglebutton2.isChecked());
	   	e.commit();

	   	drawWidget(mAppWidgetId);
	   	// アラーム鳴動中ストップするかどうか
	   	if(!togglebutton2.isChecked()){
		   	ClockWidgetProviderLarge.stopAlarm();
	   	}
	}

    /**
     * トグルボタン3がクリックされた時
     */
	public void onToggleClick3(View v) {
		// Same steps as slot 1, using AlarmFlag3 and togglebutton3.
		String tag = getTag();
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag3", togglebutton3.isChecked());
	   	e.commit();

	   	drawWidget(mAppWidgetId);
	   	// アラーム鳴動中ストップするかどうか
	   	if(!togglebutton3.isChecked()){
		   	ClockWidgetProviderLarge.stopAlarm();
	   	}
	}

    /**
     * トグルボタン4がクリックされた時
     */
	public void onToggleClick4(View v) {
		// Same steps as slot 1, using AlarmFlag4 and togglebutton4.
		String tag = getTag();
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag4", togglebutton4.isChecked());
	   	e.commit();

	   	drawWidget(mAppWidgetId);
	   	// アラーム鳴動中ストップするかどうか
	   	if(!togglebutton4.isChecked()){
		   	ClockWidgetProviderLarge.stopAlarm();
	   	}
	}


	/***** 以下、アラーム設定関連 *************************/
	 // ダイアログボタン
	private DialogInterface.OnClickListener mOnClickListener_OkButton
				= new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog's type was set from the showDialog id in onPrepareDialog, so it names the
			// slot being edited.
			AlarmDialog alartDialog = (AlarmDialog) dialog;
			// get
			String tag = getTag();
		   	// INVALID_APPWIDGET_ID is 0, so tag+0 names the same file that onCreate read.
		   	SharedPreferences pref = getSharedPreferences(tag+0,Context.MODE_PRIVATE);
		   	SharedPreferences.Editor e = pref.edit();

		   	// The time is stored as minutes and the weekdays as a bitmask, since getTime and
		   	// getWeek format them that way.
		   	int setAlart = alartDialog.getTime();
		   	int setWeek = alartDialog.getWeek();
			// Each case stores the values and updates that slot's two labels. The slot's flag is
			// left off, as the detail button set it, so the user must turn the toggle on again.
			switch (alartDialog.type)
			{
			    case 1:
				   	e.putInt("AlarmSet1", setAlart);
				   	e.putInt("AlarmWeek1", setWeek);
				   	alarmTimeView1.setText(getTime(setAlart));
				   	alarmTextWeek1.setText("【" + getWeek(setWeek) + "】");
				    break;
			    case 2:
				   	e.putInt("AlarmSet2", setAlart);
				   	e.putInt("AlarmWeek2", setWeek);
				   	alarmTimeView2.setText(getTime(setAlart));
				   	alarmTextWeek2.setText("【" + getWeek(setWeek) + "】");
				    break;
			    case 3:
				   	e.putInt("AlarmSet3", setAlart);
				   	e.putInt("AlarmWeek3", setWeek);
				   	alarmTimeView3.setText(getTime(setAlart));
				   	alarmTextWeek3.setText("【" + getWeek(setWeek) + "】");
				    break;
			    case 4:
				   	e.putInt("AlarmSet4", setAlart);
				   	e.putInt("AlarmWeek4", setWeek);
				   	alarmTimeView4.setText(getTime(setAlart));
				   	alarmTextWeek4.setText("【" + getWeek(setWeek) + "】");
			    	break;
			    // For any other type nothing is stored, but the commit and redraw below still run.
			    default:
			    	break;
			}
		   	e.commit();

			// Runs after the commit, so the redraw sees the new time and weekdays.
			drawWidget(mAppWidgetId);
		}
	};

	// ダイアログキャンセル
	private DialogInterface.OnCancelListener mOnCancelListener =
			new DialogInterface.OnCancelListener() {
		// Cancelling stores nothing, and the slot stays switched off by its detail button.
		@Override
		public void onCancel(DialogInterface dialog) {
			// no action
		}
	};

	/**
	 * ダイアログ作成時
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Under the managed dialog API this is called once per id and the dialog is then reused,
		// so the slot number is set in onPrepareDialog rather than here.
		super.onCreateDialog(id);
		AlarmDialog dialog = new AlarmDialog(this,
				mOnClickListener_OkButton);
		dialog.setOnCancelListener(mOnCancelListener);
		return dialog;
	}

	/**
	 * ダイアログ表示前
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		AlarmDialog alartDialog = (AlarmDialog) dialog;
		// Runs before every showing, so a reused dialog still knows which slot (1 to 4) it edits.
		alartDialog.setType( id );
	}

	/**
	 * アラーム詳細設定ボタンクリック
	 */
	public void onButtonClick1(View v) {

		// トグル状態を停止に変更
		String tag = getTag();
	   	// Switches the slot off in storage and on screen before the dialog opens, so it cannot
	   	// fire while it is being edited.
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag1", false);
	   	e.commit();
	   	togglebutton1.setChecked(false);

		// The id 1 becomes the dialog type through onPrepareDialog.
		showDialog(1);
	}

	/**
	 * アラーム詳細設定ボタンクリック２
	 */
	public void onButtonClick2(View v) {

		// トグル状態を停止に変更
		String tag = getTag();
	   	// Same as slot 1, for AlarmFlag2 and dialog id 2.
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag2", false);
	   	e.commit();
	   	togglebutton2.setChecked(false);

		showDialog(2);
	}

	/**
	 * アラーム詳細設定ボタンクリック３
	 */
	public void onButtonClick3(View v) {

		// トグル状態を停止に変更
		String tag = getTag();
	   	// Same as slot 1, for AlarmFlag3 and dialog id 3.
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag3", false);
	   	e.commit();
	   	togglebutton3.setChecked(false);

		showDialog(3);
	}

	/**
	 * アラーム詳細設定ボタンクリック４
	 */
	public void onButtonClick4(View v) {

		// トグル状態を停止に変更
		String tag = getTag();
	   	// Same as slot 1, for AlarmFlag4 and dialog id 4.
	   	SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);
	   	SharedPreferences.Editor e = pref.edit();
    	e.putBoolean("AlarmFlag4", false);
	   	e.commit();
	   	togglebutton4.setChecked(false);

		showDialog(4);
	}

	@Override
    public void onDestroy() {

		// Only the AdMob view is destroyed here.
		if (mAdView != null) {

			mAdView.destroy();
		}
		super.onDestroy();
    }
    @Override
    public void onBackPressed() {
    	// When the nend banner exists, back shows the nend finish ad instead of calling the
    	// superclass.
    	if (nendAdView != null) {
    		NendAdInterstitial.showFinishAd(this);
    	} else {
    		super.onBackPressed();
    	}
    }
    @Override
	public void onPause() {
    	// Pauses whichever banner exists before the activity pauses.
    	if (mAdView != null) {
    		mAdView.pause();
    	}
    	if(nendAdView != null) {
    		nendAdView.pause();
    	}
		super.onPause();
    }

    // 復帰時
    @Override
	public void onResume() {
    	// Resumes whichever banner exists after the activity resumes.
    	super.onResume();
    	if (mAdView != null) {
    		mAdView.resume();
    	}
    	if(nendAdView != null) {
    		nendAdView.resume();
    	}

    }

}

/*
 * Provides a settings screen that edits one set of widget preferences and redraws the home-screen
 * clock widgets after each change. onCreate loads stored colours, flags, interval and weekday into
 * the controls, shows one of two ad banners, and attaches listeners. Each listener writes its
 * value to the same SharedPreferences file, named from the tag resource plus mAppWidgetId, and
 * commits it. It then calls drawWidget, which pushes the update to both the large and the regular
 * widget provider. Ringtone choices come back through onActivityResult, and the ad views follow
 * the activity's pause, resume and destroy calls.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

/**
 * The activity is its own listener for the radio groups and the weekday spinner, so
 * onCheckedChanged and onItemSelected tell the controls apart by comparing references against the
 * fields below.
 */
public class SettingsActivity extends Activity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	public static boolean flag = true ;


	AdView mAdView = null;
	NendAdView nendAdView = null;
	/**
	 * Starts invalid and is set to 0 in onCreate when the intent has extras; every preference read
	 * and write uses getTag() + mAppWidgetId as the file name, so it must be set before any
	 * listener fires.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	SeekBar seekBarMojiA1 = null;
	SeekBar seekBarMojiR1 = null;
	SeekBar seekBarMojiG1 = null;
	SeekBar seekBarMojiB1 = null;
	SeekBar seekBarMojiA2 = null;
	SeekBar seekBarMojiR2 = null;
	SeekBar seekBarMojiG2 = null;
	SeekBar seekBarMojiB2 = null;
	SeekBar seekBarBackA1 = null;
	SeekBar seekBarBackR1 = null;
	SeekBar seekBarBackG1 = null;
	SeekBar seekBarBackB1 = null;
	CheckBox checkBox1 = null;
	Spinner spinner1 = null;
	Spinner spinner2 = null;
	Spinner spinner3 = null;
	CheckBox checkBox4 = null;
	CheckBox checkBox5 = null;
	CheckBox checkBox9 = null;
	CheckBox checkBox10 = null;
	CheckBox checkBox11 = null;
	/**
	 * Request codes let onActivityResult tell the alarm picker from the timer picker; both launch
	 * the same ringtone picker action.
	 */
	static private final int REQUEST_CODE_RINGTONE_PICKER_ALARM = 1;
	static private final int REQUEST_CODE_RINGTONE_PICKER_TIMER = 2;
	RadioGroup radioGroup1=null;
	RadioButton radioButton01=null;
	RadioButton radioButton02=null;
	RadioGroup radioGroup2=null;
	RadioButton radioButton11=null;
	RadioButton radioButton12=null;
	RadioButton radioButton13=null;
	RadioButton radioButton14=null;
	RadioButton radioButton15=null;
	TextView textMusic =null;
	Button purchaseButton =null;

	/**
	 * These getters read string resources, so the language, preference tag, ad unit and banner URL
	 * can differ per build without code changes.
	 */
	protected String getLanguage(){
		return getString(R.string.language);
	}
	protected String getTag(){
		return getString(R.string.tag);
	}
	protected String getKoukoku(){
		return getString(R.string.koukoku1);
	}
	protected String getKoukoku2(){
		return getString(R.string.koukoku2);
	}
	protected String getUrl(){
		return getString(R.string.url);
	}

	/**
	 * Calls parameterSet on the large provider before building the AppWidgetManager, then sends
	 * the same widget id to both providers' updateAppWidget. One settings change therefore
	 * refreshes both widget sizes.
	 */
	protected void drawWidget(int mAppWidgetId ) {
		Context context = getApplicationContext();
		ClockWidgetProviderLarge.parameterSet(context);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// ClockWidgetProviderLargeのウィジェット情報を更新
		ClockWidgetProviderLarge.updateAppWidget(context, appWidgetManager,
				mAppWidgetId);
		// ClockWidgetProviderのウィジェット情報を更新
		ClockWidgetProvider.updateAppWidget(context, appWidgetManager,
				mAppWidgetId);
		return ;
	}

	/**
	 * Hands the ringtone change to the large provider's setRingRing, using the application context
	 * rather than the activity.
	 */
	protected void setRingRing() {
		Context context = getApplicationContext();
		ClockWidgetProviderLarge.setRingRing(context);
		return ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The whole screen depends on settings_layout; every findViewById below would return null
		// without it.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);
		Log.d ("SettingsActivity", "onCreate 1") ;
		// Only the exact string "japanese" from the language resource picks the nend banner and
		// interstitial; any other value picks the AdView banner.
		boolean jpn=getLanguage().equals("japanese") ;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras only decide whether the screen opens at all; their contents are not read. With no
		// extras the activity finishes at once.
		if( bundle != null ){
			// The id is fixed at 0, so all edits here go to the preferences file named by the tag
			// followed by 0.
			mAppWidgetId = 0 ;
			String tag = getTag() ;
			SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
			// These defaults must match the ones the seek bar listeners use, or a fresh install
			// would show one colour on the bars and save another. Background defaults to alpha 50
			// with blue 255; first text colour to opaque red; second to opaque blue.
			int backA = mPref.getInt("backA", 50);
			int backR = mPref.getInt("backR", 0);
			int backG = mPref.getInt("backG", 0);
			int backB = mPref.getInt("backB", 255);
			int moji1A = mPref.getInt("moji1A", 255);
			int moji1R = mPref.getInt("moji1R", 255);
			int moji1G = mPref.getInt("moji1G", 0);
			int moji1B = mPref.getInt("moji1B", 0);
			int moji2A = mPref.getInt("moji2A", 255);
			int moji2R = mPref.getInt("moji2R", 0);
			int moji2G = mPref.getInt("moji2G", 0);
			int moji2B = mPref.getInt("moji2B", 255);
			boolean flagBackChar = mPref.getBoolean("backCharF", false);
			boolean flagClockWhite = mPref.getBoolean("clockWhiteF", false);
			boolean flagVibration = mPref.getBoolean("vibrationF", false);
			boolean flagNotice = mPref.getBoolean("noticeF", false);
			boolean flagSilence = mPref.getBoolean("silenceF", false);
			int youbiNo = mPref.getInt("youbiNo", 0);
			// A missing interval defaults to 30, which preselects RadioButton14 in the switch
			// below.
			int interval =  mPref.getInt("interval", 30) ;
			// In the nend branch mAdView stays null and nendAdView is set. onPause, onResume,
			// onDestroy and onBackPressed use these nulls to tell which ad library is in use.
			if(jpn==true){
				//nend
				nendAdView = new NendAdView(getApplicationContext(), 0 , "YOUR_NEND_API_KEY" );
				LinearLayout setting_linearLayout1 = (LinearLayout) this.findViewById(R.id.setting_linearLayout0);  // リソース経由でレイアウトを取得する
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT); // 広告のレイアウトを定義
				setting_linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
				setting_linearLayout1.addView(nendAdView, layoutParams);
				nendAdView.loadAd() ;
				// Loads the interstitial in advance so onBackPressed can show it when the user
				// leaves.
				NendAdInterstitial.loadAd(getApplicationContext(), "YOUR_NEND_INTERSTITIAL_API_KEY", 0);
				mAdView=null ;
			} else {
				Log.d ("SettingsActivity", "onCreate 222") ;
				mAdView = new AdView(this);
				mAdView.setAdUnitId(getKoukoku());
				mAdView.setAdSize(AdSize.BANNER);
				LinearLayout setting_linearLayout1 = (LinearLayout) this.findViewById(R.id.setting_linearLayout0);  // リソース経由でレイアウトを取得する
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT); // 広告のレイアウトを定義
				setting_linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
				Log.d ("SettingsActivity", "onCreate 333 " + mAdView);
				// Index 0 puts the AdView above any children the layout already has, while the
				// nend view is appended at the end.
				setting_linearLayout1.addView(mAdView,0, layoutParams);
				Log.d ("SettingsActivity", "onCreate 3333") ;
				AdRequest request = new AdRequest.Builder().build();
				Log.d ("SettingsActivity", "onCreate 33333") ;
				mAdView.loadAd(request);
				Log.d ("SettingsActivity", "onCreate 444") ;
				nendAdView=null ;
			}
			// This local shadows the banner container of the same name declared inside the if or
			// else block; it only centres the second layout.
			LinearLayout setting_linearLayout1 = (LinearLayout) this.findViewById(R.id.setting_linearLayout1);  // リソース経由でレイアウトを取得する
			setting_linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
			Log.d ("SettingsActivity", "onCreate 555") ;

			Log.d ("SettingsActivity", "onCreate 03") ;
			radioGroup2=(RadioGroup)findViewById(R.id.RadioGroup2) ;
			// The listener is attached before check() is called in the switch, so the preselection
			// also runs onCheckedChanged. That rewrites the same interval and redraws the widget;
			// the buttons are looked up first because that handler compares their ids.
			radioGroup2.setOnCheckedChangeListener(this);
			radioButton11=(RadioButton)findViewById(R.id.RadioButton11) ;
			radioButton12=(RadioButton)findViewById(R.id.RadioButton12) ;
			radioButton13=(RadioButton)findViewById(R.id.RadioButton13) ;
			radioButton14=(RadioButton)findViewById(R.id.RadioButton14) ;
			radioButton15=(RadioButton)findViewById(R.id.RadioButton15) ;
			Log.d ("SettingsActivity", "onCreate 4") ;
			// Only the stored values 1, 5, 10, 30 and 60 map to a button. Any other value, for
			// example 15, leaves the group unchecked and the stored interval unchanged.
			switch ( interval ){
			case 1:
				radioGroup2.check(radioButton11.getId());
				break;
			case 5 :
				radioGroup2.check(radioButton12.getId());
				break;
			case 10:
				radioGroup2.check(radioButton13.getId());
				break;
			case 30:
				radioGroup2.check(radioButton14.getId());
				break;
			case 60 :
				radioGroup2.check(radioButton15.getId());
				break;
			default:
				break;
			}
			Log.d ("SettingsActivity", "onCreate 2") ;
			// Stored channel values are set as progress directly, so they are expected to sit
			// inside each bar's range as defined in the layout.
			seekBarMojiR1 =(SeekBar )findViewById(R.id.seekBarR1);
			seekBarMojiR1.setProgress(moji1R);
			seekBarMojiG1 =(SeekBar )findViewById(R.id.seekBarG1);
			seekBarMojiG1.setProgress(moji1G);
			seekBarMojiB1 =(SeekBar )findViewById(R.id.seekBarB1);
			seekBarMojiB1.setProgress(moji1B);
			seekBarMojiR2 = (SeekBar)findViewById(R.id.seekBarR2);
			seekBarMojiR2.setProgress(moji2R);
			seekBarMojiG2 = (SeekBar)findViewById(R.id.seekBarG2);
			seekBarMojiG2.setProgress(moji2G);
			seekBarMojiB2 = (SeekBar)findViewById(R.id.seekBarB2);
			seekBarMojiB2.setProgress(moji2B);
			seekBarBackA1 =(SeekBar )findViewById(R.id.seekBarA3);
			seekBarBackA1.setProgress(backA);
			seekBarBackR1 =(SeekBar )findViewById(R.id.seekBarR3);
			seekBarBackR1.setProgress(backR);
			seekBarBackG1 =(SeekBar )findViewById(R.id.seekBarG3);
			seekBarBackG1.setProgress(backG);
			seekBarBackB1 =(SeekBar )findViewById(R.id.seekBarB3);
			seekBarBackB1.setProgress(backB);
			checkBox1 =(CheckBox)findViewById(R.id.checkBox1);
			checkBox1.setChecked(flagBackChar);

			spinner3 = (Spinner)findViewById(R.id.spinner3) ;
			String[] strings3 = getResources().getStringArray(R.array.dayoftheweek_item);
			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this ,
					android.R.layout.simple_spinner_item , strings3 ) ;
			// The drop-down uses the same simple item layout as the closed spinner.
			adapter3.setDropDownViewResource(android.R.layout.simple_spinner_item) ;
			spinner3.setAdapter(adapter3) ;
			spinner3.setOnItemSelectedListener(this);
			// Selection is set after the listener, so onItemSelected may run for this initial
			// position and rewrite youbiNo with the same value.
			spinner3.setSelection( youbiNo );
			checkBox4 =(CheckBox)findViewById(R.id.checkBox4);
			checkBox4.setChecked(flagClockWhite) ;
			checkBox9 =(CheckBox)findViewById(R.id.checkBox9);
			checkBox9.setChecked(flagVibration) ;
			checkBox10 =(CheckBox)findViewById(R.id.checkBox10);
			checkBox10.setChecked(flagNotice) ;
			checkBox11 =(CheckBox)findViewById(R.id.checkBox11);
			checkBox11.setChecked(flagSilence) ;
			Log.d ("SettingsActivity", "onCreate 3") ;
			// Every colour bar saves only when the drag ends, so a drag causes one write and one
			// redraw. The other three channels are read back from preferences rather than from
			// their bars, so each combined colour uses the last saved values.
			seekBarBackA1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							// The new alpha is both queued in the editor and used directly. The
							// other channel keys are still read from the stored file, which this
							// pending edit does not affect. Example: stored R 0, G 0, B 255 and a
							// drag to 128 pass (128, 0, 0, 255) to getColor, and the result is
							// stored as backColor.
							e.putInt("backA", seekBarBackA1.getProgress());
							int a0 = seekBarBackA1.getProgress();
							int r = mPref.getInt("backR", 0);
							int g = mPref.getInt("backG", 0);
							int b = mPref.getInt("backB", 255);

							int backColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("backColor", backColor);
							// commit writes synchronously, so the new channel and combined colour
							// are on disk before drawWidget runs.
							e.commit();
							drawWidget(mAppWidgetId);
						}
					}
					);
			// Same pattern as the alpha bar: only red comes from the bar, and alpha, green and
			// blue use the stored values with the same defaults as onCreate.
			seekBarBackR1.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						String tag = getTag() ;
						SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
						Editor e = mPref.edit() ;
						e.putInt("backR", seekBarBackR1.getProgress());
						int a0 = mPref.getInt("backA", 50);
						int r = seekBarBackR1.getProgress();
						int g = mPref.getInt("backG", 0);
						int b = mPref.getInt("backB", 255);

						int backColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
						e.putInt("backColor", backColor);
						e.commit();
						drawWidget(mAppWidgetId);
					}
				}
				);
			seekBarBackG1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("backG", seekBarBackG1.getProgress());
							int a0 = mPref.getInt("backA", 50);
							int r = mPref.getInt("backR", 0);
							int g = seekBarBackG1.getProgress();
							int b = mPref.getInt("backB", 255);

							int backColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("backColor", backColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
					}
					);
			// The blue handler is defined first in this anonymous class; member order has no
			// effect on which callback runs.
			seekBarBackB1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("backB", seekBarBackB1.getProgress());
							int a0 = mPref.getInt("backA", 50);
							int r = mPref.getInt("backR", 0);
							int g = mPref.getInt("backG", 0);
							int b = seekBarBackB1.getProgress();

							int backColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("backColor", backColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
					);


			// Text colours keep alpha at a constant 255 and have no alpha bar. Each channel change
			// recomputes moji1Color from the moved channel plus the two stored ones.
			seekBarMojiR1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji1R", seekBarMojiR1.getProgress());
							int a0 = 255;
							int r = seekBarMojiR1.getProgress();
							int g = mPref.getInt("moji1G", 0);
							int b = mPref.getInt("moji1B", 0);
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji1Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);
			seekBarMojiG1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji1G", seekBarMojiG1.getProgress());
							int a0 = 255;
							// The default for moji1R here is 255, matching onCreate, so an unset
							// red still gives the initial opaque red text.
							int r = mPref.getInt("moji1R", 255);
							int g = seekBarMojiG1.getProgress();
							int b = mPref.getInt("moji1B", 0);
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji1Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);
			seekBarMojiB1.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji1B", seekBarMojiB1.getProgress());
							int a0 = 255;
							int r = mPref.getInt("moji1R", 255);
							int g = mPref.getInt("moji1G", 0);
							int b = seekBarMojiB1.getProgress();
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji1Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);
			// The second text colour follows the same pattern with its own keys and defaults (R 0,
			// G 0, B 255) and writes moji2Color.
			seekBarMojiR2.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji2R", seekBarMojiR2.getProgress());
							int a0 = 255;
							int r = seekBarMojiR2.getProgress();
							int g = mPref.getInt("moji2G", 0);
							int b = mPref.getInt("moji2B", 255);
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji2Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);
			seekBarMojiG2.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji2G", seekBarMojiG2.getProgress());
							int a0 = 255;
							int r = mPref.getInt("moji2R", 0);
							int g = seekBarMojiG2.getProgress();
							int b = mPref.getInt("moji2B", 255);
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji2Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);
			seekBarMojiB2.setOnSeekBarChangeListener(
					new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							String tag = getTag() ;
							SharedPreferences mPref = getSharedPreferences(tag + mAppWidgetId, Context.MODE_PRIVATE);
							Editor e = mPref.edit() ;
							e.putInt("moji2B", seekBarMojiB2.getProgress());
							int a0 = 255;
							int r = mPref.getInt("moji2R", 0);
							int g = mPref.getInt("moji2G", 0);
							int b = seekBarMojiB2.getProgress();
							int mojiColor = ClockWidgetProviderLarge.g.getColor(a0, r, g, b);
							e.putInt("moji2Color", mojiColor);
							e.commit();
							drawWidget(mAppWidgetId);
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					}
			);


		} else {
			// Without extras nothing is initialised; the null fields are not read after this
			// because the activity is finishing.
			finish();
		}
	}
	/**
	 * Saves all five checkboxes in one commit rather than on each toggle, so checkbox changes are
	 * kept only when this click handler runs.
	 */
	public void onSettingsClick(View view) {
		String tag = getTag() ;
		SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
		Editor e = mPref.edit();
		e.putBoolean("backCharF", checkBox1.isChecked());
		e.putBoolean("clockWhiteF", checkBox4.isChecked());
		e.putBoolean("vibrationF", checkBox9.isChecked());
		e.putBoolean("noticeF", checkBox10.isChecked());
		e.putBoolean("silenceF", checkBox11.isChecked());
		e.commit();
		// ClockWidgetProviderLargeのウィジェット情報を更新
		int cNo = mPref.getInt("char", 0) ;
		int type = mPref.getInt("type", 0) ;
		int mode = mPref.getInt("mode", 0) ;
		ClockWidgetProviderLarge.setCharImage(type, mode,cNo) ;

		drawWidget(mAppWidgetId);
		return ;
	}
	/**
	 * Opens the banner URL from resources with a generic VIEW intent, leaving the choice of app to
	 * the system.
	 */
	public void onBannerClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String url = getUrl();
		intent.setData(Uri.parse(url));
		startActivity(intent);
		return ;
	}


	/**
	 * Opens the system ringtone picker and waits for the result under the alarm request code.
	 */
	public void onAlarmClick(View view) {
		final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		startActivityForResult(intent, REQUEST_CODE_RINGTONE_PICKER_ALARM);
		return ;
	}


	/**
	 * Same picker as the alarm, told apart only by the timer request code.
	 */
	public void onTimerClick(View view) {
		final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		startActivityForResult(intent, REQUEST_CODE_RINGTONE_PICKER_TIMER);
		return ;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled picker can return no data; this logs the result code and keeps the
			// stored URIs.
			if( data==null ){
				Log.d ("SettingsActivity", "onActivityResult resultCode " + resultCode) ;
				return ;
			}
			if (requestCode == REQUEST_CODE_RINGTONE_PICKER_ALARM)
			{
				if( resultCode ==RESULT_OK ){
					// If the user picks silence, the picked URI can be null, and toString then
					// throws; the catch below swallows that, so nothing is stored and setRingRing
					// is not called.
					Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					String tag = getTag() ;
					SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
					Editor e = mPref.edit();
					e.putString("alarmUri", pickedUri.toString() );
					e.commit();
					// Runs only after commit, so the new alarmUri is saved before the large
					// provider is told that the ringtones changed.
					setRingRing();
				}
			} else if (requestCode == REQUEST_CODE_RINGTONE_PICKER_TIMER) {
				if( resultCode ==RESULT_OK ){
					Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					String tag = getTag() ;
					SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
					Editor e = mPref.edit();
					e.putString("timerUri", pickedUri.toString() );
					e.commit();
					setRingRing();
				}
			}
		} catch ( RuntimeException e ){
			// Any RuntimeException from reading the result or saving it ends the handler quietly,
			// leaving earlier values in place.
			return ;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The first group maps its two buttons to mode 0 or 1, and any other id stays 0. The mode
		// is saved, then setCharImage is called with the stored type and char.
		if( radioGroup==radioGroup1 ) {
			int mode0=0 ;
			if( checkedId==radioButton01.getId() ){
				mode0=0;
			}else if( checkedId==radioButton02.getId() ) {
				mode0=1;
			}
			String tag = getTag() ;
			SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
			Editor e = mPref.edit();
			e.putInt( "mode", mode0 );
			e.commit();
			int cNo = mPref.getInt("char" , 0) ;
			
			int type = mPref.getInt("type", 0) ;
			Log.d ("SettingsActivity", "onCheckedChanged") ;
			ClockWidgetProviderLarge.setCharImage(type, mode0,cNo) ;
			Log.d ("SettingsActivity", "onCheckedChanged End") ;
		} else if(radioGroup==radioGroup2 ){
			// The interval defaults to 30 when the checked id matches none of the five buttons,
			// for example -1 when the group is cleared.
			int mode0=30 ;
			if( checkedId==radioButton11.getId() ){
				mode0=1;
			}else if( checkedId==radioButton12.getId() ) {
				mode0=5;
			}else if( checkedId==radioButton13.getId() ) {
				mode0=10;
			}else if( checkedId==radioButton14.getId() ) {
				mode0=30;
			}else if( checkedId==radioButton15.getId() ) {
				mode0=60;
			}
			String tag = getTag() ;
			SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
			Editor e = mPref.edit();
			e.putInt( "interval", mode0 );
			e.commit();
		}
		// Runs for either group and for any other group passed in, so every radio change redraws
		// the widget.
		drawWidget(mAppWidgetId);
		return ;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position is saved directly as youbiNo, so its order must match the
		// dayoftheweek_item array it was built from; position 0 is the first entry.
		if(parent==spinner3 ){
			Log.d ("SettingsActivity", "onItemSelected3 " + position) ;
			String tag = getTag() ;
			SharedPreferences mPref = getSharedPreferences( tag + mAppWidgetId, Context.MODE_PRIVATE);
			Editor e = mPref.edit();
			e.putInt("youbiNo", position);
			e.commit();
			drawWidget(mAppWidgetId);
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		return ;
	}

	@Override
	public void onBackPressed() {
		// With the nend banner active, Back shows the finish interstitial and does not call
		// super.onBackPressed, so leaving the screen is up to the interstitial.
		if( nendAdView != null ){
			NendAdInterstitial.showFinishAd(this);
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * Only the AdView is destroyed here; the nend view has no matching call in this method.
	 */
	@Override
	public void onDestroy() {
		if( mAdView != null ){
			mAdView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Both ad views are paused before the superclass call, and only the one created in onCreate is
	 * non-null.
	 */
	@Override
	public void onPause() {
		if( mAdView != null ){
			mAdView.pause();
		}
		if( nendAdView != null ){
			nendAdView.pause() ;
		}
		super.onPause();
	}
	/**
	 * Ads resume after super.onResume, in the reverse order of onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if( mAdView != null ){
			mAdView.resume();
		}
		if( nendAdView != null ){
			nendAdView.resume() ;
		}
		return ;
	}
}

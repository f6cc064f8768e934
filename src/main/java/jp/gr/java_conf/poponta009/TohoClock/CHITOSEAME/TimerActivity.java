/*
 * Shows and edits four countdown timers kept in one SharedPreferences file named by the tag
 * resource plus widget id 0, and keeps the home-screen widgets in step with them. onCreate reads
 * each slot's label, on/off flag and duration into the rows and adds a banner ad chosen by the
 * language resource. Each set button switches its slot off and opens a TimerDialog, whose OK
 * listener writes the new duration, label and ring time. Each toggle writes the slot's flag and
 * ring time. Every write is committed before drawWidget, so both widget providers redraw from the
 * saved values.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

public class TimerActivity extends Activity{

	/**
	 * Always 0 in this code. It is appended to the tag to name the preferences file and is passed
	 * to the widget providers, so every slot method reads and writes the same file.
	 */
	private int mAppWidgetId = 0;	//アプリウィイジェットID
	
	AdView mAdView = null;			//AdMob 
	NendAdView nendAdView = null;			//nend 
	
	ToggleButton togglebutton1 = null;
	ToggleButton togglebutton2 = null;
	ToggleButton togglebutton3 = null;
	ToggleButton togglebutton4 = null;
	TextView textViewTimer1 = null;
	TextView textViewTimer2 = null;
	TextView textViewTimer3 = null;
	TextView textViewTimer4 = null;
	TextView timerTimeView1 = null;
	TextView timerTimeView2 = null;
	TextView timerTimeView3 = null;
	TextView timerTimeView4 = null;
	
	protected String getTag(){
		return getString(R.string.tag); 
	}
	protected String getLanguage(){
		return getString(R.string.language); 
	}
	protected String getKoukoku(){
		return getString(R.string.koukoku1); 
	}
	protected String getKoukoku2(){
		return getString(R.string.koukoku2); 
	}
	/**
	 * Asks ClockWidgetProviderLarge to set its timer, then redraws the large and the normal widget
	 * for the given id. Callers commit their preference edits first, so the providers see the new
	 * values.
	 */
	protected void drawWidget(int mAppWidgetId){
		
		//ウィジット描画のためのメソットコール
		Context context = getApplicationContext();
		
		//タイマーをセットする
		ClockWidgetProviderLarge.parameterTimerSet(context);
		
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
		ClockWidgetProviderLarge.updateAppWidget(context, appWidgetManager,mAppWidgetId);	//ここでupdateするのは意味があるのか不明
		ClockWidgetProvider.updateAppWidget(context, appWidgetManager,mAppWidgetId);		//ここでupdateするのは意味があるのか不明

	}

    /**
     * 秒をHH:MM:SSにフォーマットする 
     */
    private String getTime(long timerSet) {

        // Splits whole seconds into hours, minutes and remaining seconds: 3725 gives 1, 2 and 5,
        // shown as 01:02:05. Hours do not wrap at 24, so 360000 seconds shows as 100:00:00.
        long hour = timerSet / 3600;
        long minute = (timerSet % 3600) / 60;
        long second = (timerSet % 3600) % 60;
        
        
        return String.format("%02d:%02d:%02d", hour, minute, second);

    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
	    
        boolean timerFlag1=false,timerFlag2=false,timerFlag3=false,timerFlag4=false;
        String language = getLanguage();
        
        // Picks the ad network: the nend view when the language resource is japanese, an AdMob
        // banner otherwise.
        boolean isJapanese = language.equals("japanese");

		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		// Setup runs only when the activity was started with extras, though their contents are not
		// read. Without extras the activity finishes at once.
		if (extras != null) {
			// Forced to 0 whatever the caller sent, so every read and write in this class uses one
			// preferences file.
			mAppWidgetId = 0;

			String tag = getTag();
			SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
			timerFlag1 = pref1.getBoolean("TimerFlag1", false);
			timerFlag2 = pref1.getBoolean("TimerFlag2", false);
			timerFlag3 = pref1.getBoolean("TimerFlag3", false);
			timerFlag4 = pref1.getBoolean("TimerFlag4", false);

			// A true TimerTextType means the slot shows the typed label in TimerStr. False means
			// it shows an entry of the timer_item array chosen by TimerListId.
			boolean timerTextType1 = pref1.getBoolean("TimerTextType1", false);
			boolean timerTextType2 = pref1.getBoolean("TimerTextType2", false);
			boolean timerTextType3 = pref1.getBoolean("TimerTextType3", false);
			boolean timerTextType4 = pref1.getBoolean("TimerTextType4", false);
			
			String[] timer_item = getResources().getStringArray(R.array.timer_item);

			String timerStr1;
			if(timerTextType1)
				timerStr1 = pref1.getString("TimerStr1", "Timer1");
	        else{
				// The saved spinner item id is cast to int to index timer_item; the default 0
				// picks the first entry.
				int timerListId1 = (int)pref1.getLong("TimerListId1", 0);
				timerStr1 = timer_item[timerListId1];
	        }
				
			String timerStr2;
			if(timerTextType2)
				timerStr2 = pref1.getString("TimerStr2", "Timer2");
	        else{
				int timerListId2 = (int)pref1.getLong("TimerListId2", 0);
				timerStr2 = timer_item[timerListId2];
	        }
				
			String timerStr3;
			if(timerTextType3)
				timerStr3 = pref1.getString("TimerStr3", "Timer3");
	        else{
				int timerListId3 = (int)pref1.getLong("TimerListId3", 0);
				timerStr3 = timer_item[timerListId3];
	        }
				
			String timerStr4;
			if(timerTextType4)
				timerStr4 = pref1.getString("TimerStr4", "Timer4");
	        else{
				int timerListId4 = (int)pref1.getLong("TimerListId4", 0);
				timerStr4 = timer_item[timerListId4];
	        }
				
			// Durations in seconds, which getTime turns into HH:MM:SS for display.
			long timerSet1     = pref1.getLong("TimerSet1", 0);
			long timerSet2     = pref1.getLong("TimerSet2", 0);
			long timerSet3     = pref1.getLong("TimerSet3", 0);
			long timerSet4     = pref1.getLong("TimerSet4", 0);

			if(isJapanese){
		        // nendアドのロード
				nendAdView = new NendAdView(getApplicationContext(), 218928, "YOUR_NEND_API_KEY");

				// LinearLayoutに直接追加します。
				LinearLayout layout = (LinearLayout)findViewById(R.id.timer_linearLayout0);
				LinearLayout.LayoutParams param =
						new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				// Appended after the layout's existing children.
				layout.addView(nendAdView, param);
		        // nendアドの広告取得開始
				nendAdView.loadAd();
		    	
				// nendインタースティシャル広告
				NendAdInterstitial.loadAd(getApplicationContext(), "YOUR_NEND_INTERSTITIAL_API_KEY", 218929);

			}else{
		 	   //AdMob用
		 	    Log.d("SettingsActivity","onCreate 222");
		 	   mAdView = new AdView(this);

			    mAdView.setAdUnitId(getKoukoku());
			    mAdView.setAdSize(AdSize.BANNER);
		 	   
		 	    // LinearLayoutに直接追加します。
		 	    LinearLayout layout = (LinearLayout)findViewById(R.id.timer_linearLayout0);
				LinearLayout.LayoutParams param =
						new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 	    layout.setGravity(Gravity.CENTER_HORIZONTAL);
		 	    Log.d("SettingsActivity","onCreate 333 "+mAdView);
		 	    // Inserted at index 0, so the AdMob banner comes before the layout's other
		 	    // children.
		 	    layout.addView(mAdView, 0, param);
		 	    Log.d("SettingsActivity","onCreate 3333");
		
		 	    // 最初のリクエストを準備します。
		 	    AdRequest request = new AdRequest.Builder().build();
		 	    Log.d("SettingsActivity","onCreate 33333");	
		 	    // サーバーにリクエストを送り 最初の広告を取得して表示します。
		 	    mAdView.loadAd(request);
		 	    Log.d("SettingsActivity","onCreate 444");	
			}

	 	    togglebutton1 = (ToggleButton)findViewById(R.id.togglebutton1);
			togglebutton2 = (ToggleButton)findViewById(R.id.togglebutton2);
			togglebutton3 = (ToggleButton)findViewById(R.id.togglebutton3);
			togglebutton4 = (ToggleButton)findViewById(R.id.togglebutton4);
	 	    // Restores each toggle to its saved on/off state.
	 	    togglebutton1.setChecked(timerFlag1);
	 	    togglebutton2.setChecked(timerFlag2);
	 	    togglebutton3.setChecked(timerFlag3);
	 	    togglebutton4.setChecked(timerFlag4);
	 	   
	 	   textViewTimer1 = (TextView)findViewById(R.id.timerTextView1);
	 	   textViewTimer1.setText(timerStr1);	
	 	   textViewTimer2 = (TextView)findViewById(R.id.timerTextView2);
	 	   textViewTimer2.setText(timerStr2);	
	 	   textViewTimer3 = (TextView)findViewById(R.id.timerTextView3);
	 	   textViewTimer3.setText(timerStr3);	
	 	   textViewTimer4 = (TextView)findViewById(R.id.timerTextView4);
	 	   textViewTimer4.setText(timerStr4);	
	 	   
	 	   timerTimeView1 = (TextView)findViewById(R.id.timerTimeView1);
	 	   timerTimeView1.setText(getTime(timerSet1));
	 	   timerTimeView2 = (TextView)findViewById(R.id.timerTimeView2);
	 	   timerTimeView2.setText(getTime(timerSet2));
	 	   timerTimeView3 = (TextView)findViewById(R.id.timerTimeView3);
	 	   timerTimeView3.setText(getTime(timerSet3));
	 	   timerTimeView4 = (TextView)findViewById(R.id.timerTimeView4);
	 	   timerTimeView4.setText(getTime(timerSet4));
	 	   
		}else{
			finish();
		}
	}
	
	/**
	 * Handler for slot 1's toggle. It saves the new state. When switching on, the ring time is the
	 * saved duration plus the current epoch seconds, for example 300 + 1000000 = 1000300, and the
	 * DispF and KakuninF flags are cleared for that new ring. The commit must come before
	 * drawWidget so the widgets read the change. Switching off also calls stopTimer after the
	 * redraw.
	 */
	public void onToggleClick1(View view){

		String tag = getTag();
		SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref1.edit();
		
		editor.putBoolean("TimerFlag1", togglebutton1.isChecked());
	    
		if(togglebutton1.isChecked()==true){
	        long timerSet = pref1.getLong("TimerSet1", 0);
			long t_sec = System.currentTimeMillis() / 1000;
			
			timerSet += t_sec;
			
			editor.putLong("TimerRing1", timerSet);
			editor.putBoolean("TimerDispF1", false);
			editor.putBoolean("TimerKakuninF1", false);
		}
    	
		editor.commit();
		
		drawWidget(mAppWidgetId);
		
		//タイマー停止
		if(togglebutton1.isChecked()==false)
	        ClockWidgetProviderLarge.stopTimer();

	}
	
	/**
	 * Same steps as onToggleClick1 for slot 2, using the keys that end in 2.
	 */
	public void onToggleClick2(View view){

		String tag = getTag();
		SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref1.edit();
		
		editor.putBoolean("TimerFlag2", togglebutton2.isChecked());
		
		if( togglebutton2.isChecked()==true){
	        long timerSet = pref1.getLong("TimerSet2", 0);
			long t_sec = System.currentTimeMillis() / 1000;
			
			timerSet += t_sec;
			
			editor.putLong("TimerRing2", timerSet);
			editor.putBoolean("TimerDispF2", false);
			editor.putBoolean("TimerKakuninF2", false);
		}
    	
		editor.commit();
		
		drawWidget(mAppWidgetId);

		//タイマー停止
		if(togglebutton2.isChecked()==false)
	        ClockWidgetProviderLarge.stopTimer();

	}
	
	/**
	 * Same steps as onToggleClick1 for slot 3, using the keys that end in 3.
	 */
	public void onToggleClick3(View view){

		String tag = getTag();
		SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref1.edit();
		
		editor.putBoolean("TimerFlag3", togglebutton3.isChecked());
		
		if( togglebutton3.isChecked()==true){
	        long timerSet = pref1.getLong("TimerSet3", 0);
			long t_sec = System.currentTimeMillis() / 1000;
			
			timerSet += t_sec;
			
			editor.putLong("TimerRing3", timerSet);
			editor.putBoolean("TimerDispF3", false);
			editor.putBoolean("TimerKakuninF3", false);
		}
    	
		editor.commit();
		
		drawWidget(mAppWidgetId);

		//タイマー停止
		if(togglebutton3.isChecked()==false)
	        ClockWidgetProviderLarge.stopTimer();

	}
	
	/**
	 * Same steps as onToggleClick1 for slot 4, using the keys that end in 4.
	 */
	public void onToggleClick4(View view){

		String tag = getTag();
		SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref1.edit();
		
		editor.putBoolean("TimerFlag4", togglebutton4.isChecked());
		
		if( togglebutton4.isChecked()==true){
	        long timerSet = pref1.getLong("TimerSet4", 0);
			long t_sec = System.currentTimeMillis() / 1000;
			
			timerSet += t_sec;
			
			editor.putLong("TimerRing4", timerSet);
			editor.putBoolean("TimerDispF4", false);
			editor.putBoolean("TimerKakuninF4", false);
		}
    	
		editor.commit();
		
		drawWidget(mAppWidgetId);
		
		//タイマー停止
		if(togglebutton4.isChecked()==false)
	        ClockWidgetProviderLarge.stopTimer();

	}
	
	// リスナー定義
    private DialogInterface.OnClickListener mOnClickListener_OkButton =
        new DialogInterface.OnClickListener() {

        	// Ｏｋボタンが押されたときの処理
            public void onClick(DialogInterface dialog, int which) {
            	
                // The cast holds because onCreateDialog only ever builds TimerDialog instances.
                TimerDialog timerDialog = (TimerDialog)dialog;
        		// Current time in whole epoch seconds, the base for the TimerRing value written
        		// below.
        		long t_sec = System.currentTimeMillis() / 1000;
        		
        		String[] timer_item = getResources().getStringArray(R.array.timer_item);
        		
        		String tag = getTag();
        		String timerStr = timerDialog.timer_dialog_edittext.getText().toString();
				// An empty label is stored as Timer plus the slot number, for example Timer3.
				if(timerStr.length()<=0)
					timerStr =  "Timer" + timerDialog.type;
        		SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
        		SharedPreferences.Editor editor = pref1.edit();

        		// A checked radioButton1 selects the typed label; otherwise the spinner entry is
        		// used.
        		boolean timerTextType = timerDialog.radioButton1.isChecked(); 
        		long timerListId    = timerDialog.varSpinner.getSelectedItemId(); 
        		long timerSetTime    = timerDialog.getTime(); 
        		String timerDefaultStr   = "Timer" + timerDialog.type; 
        		// The label shown on screen follows the chosen source: either the typed label as
        		// saved, or the timer_item entry at the spinner id.
        		if(timerTextType==true)
        			timerDefaultStr = timerStr;
        		else
        			timerDefaultStr = timer_item[(int)timerListId];
        		// type is the dialog id set in onPrepareDialog, from 1 to 4. Any other value
        		// writes nothing, and only the empty commit and the redraw follow.
        		switch(timerDialog.type){
        		case 1:
        			editor.putLong("TimerSet1",   timerSetTime);
        			editor.putLong("TimerRing1",  timerSetTime + t_sec);
        	        editor.putBoolean("TimerTextType1", timerTextType);
					editor.putString("TimerStr1", timerStr);
					editor.putLong("TimerListId1", timerListId);
					// The edited slot is saved as off. The user starts it with the toggle, which
					// then recomputes TimerRing from that moment.
					editor.putBoolean("TimerFlag1", false);
					editor.putBoolean("TimerDispF1", false);
					editor.putBoolean("TimerKakuninF1", false);
					
					textViewTimer1.setText(timerDefaultStr);	
					timerTimeView1.setText(getTime(timerSetTime));
        			break;
				case 2:
					editor.putLong("TimerSet2",  timerSetTime);
	        		editor.putLong("TimerRing2", timerSetTime + t_sec);
	        		
	        		editor.putBoolean("TimerTextType2", timerTextType);
					editor.putString("TimerStr2", timerStr);
					editor.putLong("TimerListId2", timerListId);
					editor.putBoolean("TimerFlag2", false);
					editor.putBoolean("TimerDispF2", false);
					editor.putBoolean("TimerKakuninF2", false);
					
					textViewTimer2.setText(timerDefaultStr);	
					timerTimeView2.setText(getTime(timerSetTime));
        			break;
				case 3:
					editor.putLong("TimerSet3",  timerSetTime);
	        		editor.putLong("TimerRing3", timerSetTime + t_sec);
	        		
	        		editor.putBoolean("TimerTextType3", timerTextType);
					editor.putString("TimerStr3", timerStr);
					editor.putLong("TimerListId3",     timerListId);
					editor.putBoolean("TimerFlag3", false);
					editor.putBoolean("TimerDispF3", false);
					editor.putBoolean("TimerKakuninF3", false);
					
					textViewTimer3.setText(timerDefaultStr);	
					timerTimeView3.setText(getTime(timerSetTime));
        			break;
				case 4:
					editor.putLong("TimerSet4",  timerSetTime);
	        		editor.putLong("TimerRing4", timerSetTime + t_sec);
	        		
	        		editor.putBoolean("TimerTextType4", timerTextType);
					editor.putString("TimerStr4", timerStr);
					editor.putLong("TimerListId4", timerListId);
					editor.putBoolean("TimerFlag4", false);
					editor.putBoolean("TimerDispF4", false);
					editor.putBoolean("TimerKakuninF4", false);	
					
					textViewTimer4.setText(timerDefaultStr);	
					timerTimeView4.setText(getTime(timerSetTime));
					break;
        		}

				// The commit must come before drawWidget, so the providers redraw from the new
				// duration and label.
				editor.commit();

        		drawWidget(mAppWidgetId);
            	
            	
            }
        };

    
    
    // リスナー定義（キャンセル処理）
    private DialogInterface.OnCancelListener mOnCancelListener =
        new DialogInterface.OnCancelListener() {

            // Cancelが押されたときの処理
            public void onCancel(DialogInterface dialog) {
            	
            }
        };

	/**
	 * Managed dialogs are created once per id on the first showDialog call and reused after that.
	 * Each gets the OK listener above and the empty cancel listener, so cancelling leaves the
	 * saved values unchanged.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		super.onCreateDialog(id);
     			
        Dialog dialog = new TimerDialog(this, mOnClickListener_OkButton);
        
        dialog.setOnCancelListener(mOnCancelListener);
        
        return dialog;
				
	}
	
	/**
	 * Runs before every showing and tags the dialog with its id, the slot number 1 to 4, so the OK
	 * listener knows which keys to write.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		TimerDialog timerDialog = (TimerDialog)dialog;
		
		timerDialog.setType(id);
	}
	
	/**
	 * Set button for slot 1. It saves the slot as off and unchecks its toggle before opening the
	 * editing dialog with id 1, so the slot stays off while it is being edited.
	 */
	public void onButtonClick1(View view){
	
		String tag = getTag();
        SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();

		editor.putBoolean("TimerFlag1", false);
		editor.commit();
		
		togglebutton1.setChecked(false);
      
		showDialog(1);

	}	
    
	/**
	 * Same as onButtonClick1 for slot 2, opening dialog id 2.
	 */
	public void onButtonClick2(View view){
	
		String tag = getTag();
        SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();

		editor.putBoolean("TimerFlag2", false);
		editor.commit();
		
		togglebutton2.setChecked(false);

		showDialog(2);
	}
    
	/**
	 * Same as onButtonClick1 for slot 3, opening dialog id 3.
	 */
	public void onButtonClick3(View view){
	
		String tag = getTag();
        SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();

		editor.putBoolean("TimerFlag3", false);
		editor.commit();
		
		togglebutton3.setChecked(false);
      
		showDialog(3);

	}	    
	
	/**
	 * Same as onButtonClick1 for slot 4, opening dialog id 4.
	 */
	public void onButtonClick4(View view){
	
		String tag = getTag();
        SharedPreferences pref1 = getSharedPreferences(tag+mAppWidgetId, MODE_PRIVATE);
        SharedPreferences.Editor editor = pref1.edit();

		editor.putBoolean("TimerFlag4", false);
		editor.commit();
		
		togglebutton4.setChecked(false);
      
		showDialog(4);

    }

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Only the AdMob view gets a destroy call here; this class makes no such call for the nend
		// view.
		if (mAdView != null) {
			// Destroy the AdView.
			mAdView.destroy();
		}
		super.onDestroy();
	}
	@Override
	// バックキーの処理
	public void onBackPressed() {
		// When the nend view exists, back shows the nend finish interstitial and skips the default
		// back handling.
		if(nendAdView != null){
			NendAdInterstitial.showFinishAd(this);
		} else {
			super.onBackPressed();	
		}
	}
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// Pause the AdView.
		if(mAdView != null) mAdView.pause();
		// Both ad views are paused while the activity is hidden and resumed in onResume; each is
		// null when its network was not chosen.
		if(nendAdView != null) nendAdView.pause();

		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		// Resume the AdView.
		if(mAdView != null) mAdView.resume();
		if(nendAdView != null) nendAdView.resume();
	}	
}

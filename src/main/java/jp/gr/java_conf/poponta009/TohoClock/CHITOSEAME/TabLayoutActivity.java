package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class TabLayoutActivity extends TabActivity {

	protected String getLanguage(){
		return getString(R.string.language);
	};

	protected void setTab(Intent intent, Bundle bundle){
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		Intent intTmp;  // Reusable Intent for each tab

		//Create an Intent to launch an Activity for the tab (to be reused)
		intTmp = new Intent().setClass(this, CharActivity.class);
		intTmp.putExtras(bundle);

		String cname = "char";
		String aname = "alarm";
		String tname = "timer";
		String sname = "settings";

		if(getLanguage().equals("japanese")){
			cname = "キャラ";
			aname = "アラーム";
			tname = "タイマー";
			sname = "その他";
		}

		//1st tab: character
		TabHost.TabSpec spec = tabHost
				.newTabSpec("char")
				.setIndicator(cname,
						res.getDrawable(R.drawable.tab_icon_01))
				.setContent(intTmp);

		tabHost.addTab(spec);

		//Create an Intent to launch an Activity for the tab (to be reused)
		intTmp = new Intent().setClass(this, AlarmActivity.class);
		intTmp.putExtras(bundle);

		//2nd tab: alarm
		spec = tabHost
				.newTabSpec("alarm")
				.setIndicator(aname,
						res.getDrawable(R.drawable.tab_icon_02))
				.setContent(intTmp);
		tabHost.addTab(spec);

		//Create an Intent to launch an Activity for the tab (to be reused)
		intTmp = new Intent().setClass(this, TimerActivity.class);
		intTmp.putExtras(bundle);

		//3rd tab: timer
		spec = tabHost
				.newTabSpec("timer")
				.setIndicator(tname,
						res.getDrawable(R.drawable.tab_icon_03))
				.setContent(intTmp);
		tabHost.addTab(spec);

		//Create an Intent to launch an Activity for the tab (to be reused)
		intTmp = new Intent().setClass(this, SettingsActivity.class);
		intTmp.putExtras(bundle);

		//4th tab: settings
		spec = tabHost
				.newTabSpec("settings")
				.setIndicator(sname,
						res.getDrawable(R.drawable.tab_icon_04))
				.setContent(intTmp);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// IntentからBundleを取り出す
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle == null){
        	finish();
        }
        else{
        	setTab(intent, bundle);
        }
        return;
	}
	@Override
    public void onStop(){
		stopService(new Intent(this, WidgetService.class));
		finish();
        super.onStop();
	}
}

/*
 * Lists the characters from two parallel string-array resources, each with a thumbnail, in a
 * ListView through CharViewAdapter. Tapping a row shows the name in a Toast, stores the character
 * index with type 0 in the widget's preferences, and passes both, with the stored mode, to
 * setCharImage before redrawing both widget sizes. Banner setup and ad lifecycle follow the same
 * language rule as the other screens.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

public class CharActivity extends Activity {

	/**
	 * Parallel to char_array0: index i gives the title and the name of the same character.
	 */
	String[] futatsu_array0;
	String[] char_array0;
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	// 広告バナー
	AdView mAdView = null;
	NendAdView nendAdView = null;
    //準備した画像をセットしておきます。
    final int[] Free = {R.drawable.thumbnail_remilia, 
    					R.drawable.thumbnail_flandre, 
    					};
    // language 取得
	protected String getLanguage(){
		return this.getString(R.string.language);
	}
    // tag 取得
	protected String getTag(){
		return this.getString(R.string.tag);
	}
	 // 広告コード取得(AdMob)
	 protected String getKoukoku(){
		 return this.getString(R.string.koukoku1);
	 }
	 // 広告コード取得 (Nend)
	 protected String getKoukoku2(){
		 return this.getString(R.string.koukoku2);
	 }
	// 二つ名取得
	protected String[] getFutatsu0(){
		return this.getResources().getStringArray(R.array.futatsu_array0);
	}
	// キャラ名取得
	protected String[] getChar0(){
		return this.getResources().getStringArray(R.array.char_array0);
	}
	// ウィジットの描画
	protected void drawWidget( int appWidgetId)
	{
        Context context = getApplicationContext();
    	ClockWidgetProviderLarge.parameterSet(context);
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	ClockWidgetProviderLarge.updateAppWidget(context, appWidgetManager, appWidgetId);
    	ClockWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.char_layout);
		boolean jpn = getLanguage().equals("japanese");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the activity finishes before the list is built; otherwise the id is 0.
		if (bundle != null) {
			mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID; // 0
		} else {
			finish();
			return;
		}

     	// 広告表示
		if (jpn) { // nend
			nendAdView = new NendAdView(getApplicationContext(), 337082, "YOUR_NEND_BANNER_API_KEY");
			// 広告をレイアウトの一番上に追加
			LinearLayout layout = (LinearLayout)findViewById(R.id.char_linearLayout1);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(nendAdView, param);

			// 広告の取得を開始
			nendAdView.loadAd();
			// インタースティシャル広告の読み込み
			NendAdInterstitial.loadAd(getApplicationContext(), "YOUR_NEND_INTERSTITIAL_API_KEY", 218929);
		} else { // AdMob

			// 広告ビュー作成
			mAdView = new AdView( this );
			// ユニットIDを設定
			mAdView.setAdUnitId(getKoukoku());
			mAdView.setAdSize(AdSize.BANNER);

			// 広告表示
			LinearLayout layout = (LinearLayout)findViewById(R.id.char_linearLayout1);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.addView(mAdView, 0,param);
		    // 広告のリクエスト
		   	AdRequest adRequest = new AdRequest.Builder().build();
		   	mAdView.loadAd(adRequest);
		   	
		}
		futatsu_array0 = getFutatsu0();
		char_array0 = getChar0();
        List<CharList> objects = new ArrayList<CharList>();
        // The row count follows futatsu_array0, so char_array0 and Free need at least that many
        // entries.
        for(int i=0; i < futatsu_array0.length; i++ )
        {
            CharList item1 = new CharList();
            Bitmap cimage = BitmapFactory.decodeResource(getResources(), Free[i]);
            item1.imageData = cimage;
            item1.futatsuna = futatsu_array0[i];
            item1.name = char_array0[i];

            objects.add(item1);
        }


        CharViewAdapter imageViewAdapater =
                new CharViewAdapter(this, 0, objects);

        ListView list = (ListView) findViewById(R.id.char_listView1);
        list.setAdapter(imageViewAdapater);

        final Activity activity1 = this;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Holds one row's type, character number and name.
                class TypecNo {
                	int type = 0;
                	int cNo = 0;
                	String str = "";
                	public TypecNo(int type, int cNo, String str){
                		this.type = type;
                		this.cNo = cNo;
                		this.str = str;
                	}
                }
                int total = char_array0.length;
                TypecNo[] typecNo = new TypecNo[total];
                int i = 0;
                for(i=0; i < total; i++){
                	// These placeholders are all replaced by the loop below.
                	typecNo[i] = new TypecNo(0,0,"");
                }
                i = 0;
                for(int ti =0; ti < char_array0.length; ti++,i++){
                	// Every entry has type 0 and cNo equal to its position, so tapping row 1
                	// stores char 1 and type 0.
                	typecNo[i] = new TypecNo(0,ti,char_array0[ti]);
                }
       		    String tag = getTag();
        	    SharedPreferences pref = getSharedPreferences(tag+mAppWidgetId,Context.MODE_PRIVATE);

    			// The list position indexes this table directly.
    			String str = typecNo[position].str;
    			int type  = typecNo[position].type;
    			int cNo  = typecNo[position].cNo;
        	    Toast toast = Toast.makeText(activity1, str, Toast.LENGTH_SHORT);
        	    toast.show();
        	    // The mode is only read here and passed on unchanged.
        	    int mode = pref.getInt("mode", 0);

   		 	   	SharedPreferences.Editor e = pref.edit();
        		e.putInt("char", cNo);
        		e.putInt("type", type);
        		// commit is synchronous, so char and type are stored before setCharImage and the
        		// redraw.
        		e.commit();	   		 
        		ClockWidgetProviderLarge.setCharImage(type, mode, cNo);
        		drawWidget(mAppWidgetId);	   	 

            }
        });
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
    	// Pauses whichever banner exists.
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
    	// Resumes whichever banner exists.
    	super.onResume();
    	if (mAdView != null) {
    		mAdView.resume();
    	}
    	if(nendAdView != null) {
    		nendAdView.resume();
    	}

    }

}

/*
 * Opens TabLayoutActivity when it receives an intent whose action matches the button string
 * resource, passing on the widget id from the extras. Screen-off intents and other actions do
 * nothing.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class WidgetService extends Service
{

	public String getAction(Context context){
		return context.getString(R.string.button); 
	}

    
	// メイン画面を起動する
	public void setStartActivity(Context context,int appWidgetId)
	{
		Intent intentMain = new Intent(getApplicationContext(), TabLayoutActivity.class);
		// A new task is required because the activity is started from a service context, not from
		// an activity.
		intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bandle = new Bundle();
		bandle.putInt("appWidgetId", appWidgetId);
		intentMain.putExtras(bandle);
		context.startActivity(intentMain);
	}
	

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);


		int appWidgetId; 

		Bundle bundle = intent.getExtras();
        if (bundle == null) {
        	// No extras means nothing to act on, so the service is not restarted for this intent.
        	return START_NOT_STICKY;
        }
       	appWidgetId = bundle.getInt("appWidgetId",0);

		// 画面スリープの時は何もしない
		if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
		}else{
		
		Context context = getApplicationContext();
        String ac = getAction(context);
        if (ac.equals(intent.getAction())) {
        	
        	setStartActivity(context,appWidgetId);
        
        }
		}
		// The intent is handled, so the service stops; START_REDELIVER_INTENT only delivers it
		// again if the service is killed before this point.
		stopSelf(startId);
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

}

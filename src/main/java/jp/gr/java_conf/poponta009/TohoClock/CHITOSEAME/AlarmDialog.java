/*
 * Lets the user enter an alarm time digit by digit on an on-screen keypad and pick weekdays with
 * seven toggle buttons, inside a dialog with no title bar. A caller creates the dialog and shows
 * it so onCreate binds the views, then calls setType to load one of four stored alarms from shared
 * preferences into the digits and toggles. The state field is a cursor over the four digits: each
 * keypad handler writes the digit at the cursor, moves the cursor on and repaints the red
 * highlight, refusing or correcting digits that would give hours above 23 or minutes above 59. On
 * OK the caller's listener runs and can read getTime and getWeek before the dialog closes.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

public class AlarmDialog extends Dialog
implements AdapterView.OnItemSelectedListener{

	/**
	 * Called by the OK button with this dialog and which set to 0; it is assigned only by the
	 * two-argument constructor.
	 */
	DialogInterface.OnClickListener mOkListener = null;
	DialogInterface.OnClickListener mButton0Listener = null;
	DialogInterface.OnClickListener mButton1Listener = null;
	DialogInterface.OnClickListener mButton2Listener = null;
	DialogInterface.OnClickListener mButton3Listener = null;
	DialogInterface.OnClickListener mButton4Listener = null;
	DialogInterface.OnClickListener mButton5Listener = null;
	DialogInterface.OnClickListener mButton6Listener = null;
	DialogInterface.OnClickListener mButton7Listener = null;
	DialogInterface.OnClickListener mButton8Listener = null;
	DialogInterface.OnClickListener mButton9Listener = null;
	DialogInterface.OnClickListener mButtonBackListener = null;
	DialogInterface.OnClickListener mButtonClearListener = null;

	//TextViewを宣言
	TextView alarmText01 = null;
	TextView alarmText02 = null;
	TextView alarmText03 = null;
	TextView alarmText04 = null;

	//ToggleButtonを宣言
	ToggleButton togglebuttonSun = null;
	ToggleButton togglebuttonMon = null;
	ToggleButton togglebuttonTue = null;
	ToggleButton togglebuttonWed = null;
	ToggleButton togglebuttonThu = null;
	ToggleButton togglebuttonFri = null;
	ToggleButton togglebuttonSat = null;

	Context context = null;
	/**
	 * Which stored alarm (1 to 4) is being edited; stays 0 until setType accepts a value.
	 */
	public int type = 0;
	
	enum State{
		JIKAN10,
		JIKAN01,
		FUN10,
		FUN01
	}
	
	/**
	 * Cursor over the four digit views; it keeps its position between shows because it lives in
	 * the field, and only Clear resets it.
	 */
	State state = State.JIKAN10;

	public AlarmDialog(Context context,DialogInterface.OnClickListener Oklistener) {
		super(context);

		mOkListener = Oklistener;

		this.context = context;
	}

	/**
	 * Leaves cancel handling to Dialog and keeps the context, which getTag and setType need for
	 * resources and preferences.
	 */
	protected AlarmDialog(Context context,boolean cancelable,DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	/**
	 * setType appends 0 to this resource string to form the preferences file name.
	 */
	protected String getTag()
	{
		return context.getString(R.string.tag);
	}
	
	/**
	 * tm is minutes since midnight, split into hour and minute digits; for example 450 gives
	 * 450/60 = 7 and 450%60 = 30, shown as 0 7 3 0. The text fields are set in onCreate, so this
	 * must run after it.
	 */
	public void setTimeFormat(int tm)
	{
		int h10,h01,m10,m01;

		h10 = (tm/60)/10;
		h01 = (tm/60)%10;
		m10 = (tm%60)/10; 
		m01 = (tm%60)%10;

		alarmText01.setText(""+h10);
		alarmText02.setText(""+h01);
		alarmText03.setText(""+m10);
		alarmText04.setText(""+m01);
	}
	
	/**
	 * Bit mask with Sunday as 0x40 down to Saturday as 0x01; for example 0x41 checks Sunday and
	 * Saturday only.
	 */
	public void setWeek(int n)
	{
		togglebuttonSun.setChecked((n & 0x40) > 0);
		togglebuttonMon.setChecked((n & 0x20) > 0);
		togglebuttonTue.setChecked((n & 0x10) > 0);
		togglebuttonWed.setChecked((n & 0x08) > 0);
		togglebuttonThu.setChecked((n & 0x04) > 0);
		togglebuttonFri.setChecked((n & 0x02) > 0);
		togglebuttonSat.setChecked((n & 0x01) > 0);
	}
	
	/**
	 * Values outside 1 to 4 return at once, leaving type and every view unchanged.
	 */
	public void setType(int type)
	{
		int alarmSet = 0;
		int week = 0;

		if(!(type >= 1 && type <= 4))
		{
			return;
		}

		this.type = type;

		String tag = getTag();	//タグを取得
		// Missing keys read as 0, so an alarm never saved shows 00:00 with no days checked.
		SharedPreferences pref = context.getSharedPreferences(tag+0, Context.MODE_PRIVATE);

		switch(type)
		{
		case 1:
			alarmSet = pref.getInt("AlarmSet1",0);
			week = pref.getInt("AlarmWeek1",0);
			break;
		case 2:
			alarmSet = pref.getInt("AlarmSet2",0);
			week = pref.getInt("AlarmWeek2",0);
			break;
		case 3:
			alarmSet = pref.getInt("AlarmSet3",0);
			week = pref.getInt("AlarmWeek3",0);
			break;
		case 4:
			alarmSet = pref.getInt("AlarmSet4",0);
			week = pref.getInt("AlarmWeek4",0);
			break;
		}
		setTimeFormat(alarmSet);
		setWeek(week);
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			{	
				// The callback runs before dismiss, so it can still read getTime and getWeek from
				// the views.
				mOkListener.onClick(AlarmDialog.this, 0);
			}
			dismiss();
		}
	};
	
	/**
	 * Paints the digit at the cursor: 0 gives the red cursor highlight, any other value the plain
	 * black background. The view is found by id on each call rather than through the cached
	 * fields.
	 */
	private void drawTimer(int type)
	{
		TextView tv = null;
		
		switch(state)
		{
		case JIKAN10:
			tv = (TextView) findViewById(R.id.alarmText01);
			break;
		case JIKAN01:
			tv = (TextView) findViewById(R.id.alarmText02);
			break;
		case FUN10:
			tv = (TextView) findViewById(R.id.alarmText03);
			break;
		case FUN01:
			tv = (TextView) findViewById(R.id.alarmText04);
			break;
		}
		
		if(type == 0)
		{
			tv.setBackgroundColor(Color.RED);
		}else
		{
			tv.setBackgroundColor(Color.BLACK);
		}
	}

	/**
	 * Writes n into the digit view at the cursor without moving the cursor.
	 */
	private void setNumberText(int n)
	{
		TextView tv = null;
		
		switch(state)
		{
		case JIKAN10:
			tv = (TextView) findViewById(R.id.alarmText01);
			break;
		case JIKAN01:
			tv = (TextView) findViewById(R.id.alarmText02);
			break;
		case FUN10:
			tv = (TextView) findViewById(R.id.alarmText03);
			break;
		case FUN01:
			tv = (TextView) findViewById(R.id.alarmText04);
			break;
		}

		tv.setText(""+n);
	}
	
	/**
	 * Moves the cursor one digit right, wrapping from the minute units back to the hour tens.
	 */
	private void setStatus()
	{
		switch(state)
		{
		case JIKAN10:
			state = State.JIKAN01;
			break;
		case JIKAN01:
			state = State.FUN10;
			break;
		case FUN10:
			state = State.FUN01;
			break;
		case FUN01:
			state = State.JIKAN10;
			break;
		}
	}

	private final View.OnClickListener mButton0ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			// Each digit handler keeps this order: write the digit, unpaint the old slot, advance,
			// then paint the new slot; advancing before unpainting would leave the old slot red.
			setNumberText(0);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};
	private final View.OnClickListener mButton1ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			// 0 and 1 are valid in every position, so this handler does no checks.
			setNumberText(1);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};
	private final View.OnClickListener mButton2ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			// 2 in the hour tens: an hour digit above 3 would make 24-29, so it starts again at 0
			if(state == State.JIKAN10 && Integer.parseInt((String) alarmText02.getText()) > 3)
			{
				alarmText02.setText("0");
			}
			// For example, hours shown as 19 become 20, not 29.
			setNumberText(2);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};
	private final View.OnClickListener mButton3ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			// Hour tens may only be 0, 1 or 2, so 3 is ignored there and the cursor does not move.
			case JIKAN10:
				break;
			default:
				setNumberText(3);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton4ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			// 4 and 5 are refused as hour tens, and as hour units when the hour tens is 2, which
			// keeps hours at most 23.
			case JIKAN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			// When the hour tens is not 2, the JIKAN01 case falls through into this default and
			// accepts the digit.
			default:
				setNumberText(4);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton5ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			case JIKAN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			default:
				setNumberText(5);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton6ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			case JIKAN10:
			// 6 to 9 are also refused as minute tens, keeping minutes at most 59.
			case FUN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			default:
				setNumberText(6);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton7ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			case JIKAN10:
			// Same rules as the 6 handler: refused in both tens positions and as hour units after
			// a 2.
			case FUN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			default:
				setNumberText(7);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton8ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			case JIKAN10:
			// Same rules as the 6 handler: refused in both tens positions and as hour units after
			// a 2.
			case FUN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			default:
				setNumberText(8);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButton9ClickListener = 
			new View.OnClickListener() {

		public void onClick(View v) {
			switch(state)
			{
			case JIKAN10:
			// Same rules as the 6 handler: refused in both tens positions and as hour units after
			// a 2.
			case FUN10:
				break;
			case JIKAN01:
				if(Integer.parseInt((String) alarmText01.getText()) == 2)
				{
					break;
				}
			default:
				setNumberText(9);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}	
		}
	};
	private final View.OnClickListener mButtonBackClickListener = 
			new View.OnClickListener() {

		// Moves the cursor one digit left without changing any digit, wrapping from the hour tens
		// to the minute units; the old slot is unpainted before the state changes so the highlight
		// follows the cursor.
		public void onClick(View v) {
			drawTimer(1);
			switch(state)
			{
			case JIKAN10:
				state = State.FUN01;
				break;
			case JIKAN01:
				state = State.JIKAN10;
				break;
			case FUN10:
				state = State.JIKAN01;
				break;
			case FUN01:
				state = State.FUN10;
				break;
			}
			drawTimer(0);
		}
	};

	private final View.OnClickListener mButtonClearClickListener = 
			new View.OnClickListener() {

		// Zeroes all four digits and puts the cursor back on the hour tens, painting only that
		// slot red.
		public void onClick(View v) {
			TextView tv01 = (TextView) findViewById(R.id.alarmText01);
			TextView tv02 = (TextView) findViewById(R.id.alarmText02);
			TextView tv03 = (TextView) findViewById(R.id.alarmText03);
			TextView tv04 = (TextView) findViewById(R.id.alarmText04);

			tv01.setText("0");
			tv02.setText("0");
			tv03.setText("0");
			tv04.setText("0");

			tv01.setBackgroundColor(Color.RED);
			tv02.setBackgroundColor(Color.BLACK);
			tv03.setBackgroundColor(Color.BLACK);
			tv04.setBackgroundColor(Color.BLACK);
			
			state = State.JIKAN10;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// フィーチャータイトルを表示しない
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// レイアウトファイルを指定
		setContentView(R.layout.alarm_dialog);

		Button btOK = ((Button) findViewById(R.id.alarm_dialog_button_ok));
		btOK.setOnClickListener(mOnClickListener);

		Button bt0 = ((Button) findViewById(R.id.alarm_dialog_button_0));
		bt0.setOnClickListener(mButton0ClickListener);
		Button bt1 = ((Button) findViewById(R.id.alarm_dialog_button_1));
		bt1.setOnClickListener(mButton1ClickListener);
		Button bt2 = ((Button) findViewById(R.id.alarm_dialog_button_2));
		bt2.setOnClickListener(mButton2ClickListener);
		Button bt3 = ((Button) findViewById(R.id.alarm_dialog_button_3));
		bt3.setOnClickListener(mButton3ClickListener);
		Button bt4 = ((Button) findViewById(R.id.alarm_dialog_button_4));
		bt4.setOnClickListener(mButton4ClickListener);
		Button bt5 = ((Button) findViewById(R.id.alarm_dialog_button_5));
		bt5.setOnClickListener(mButton5ClickListener);
		Button bt6 = ((Button) findViewById(R.id.alarm_dialog_button_6));
		bt6.setOnClickListener(mButton6ClickListener);
		Button bt7 = ((Button) findViewById(R.id.alarm_dialog_button_7));
		bt7.setOnClickListener(mButton7ClickListener);
		Button bt8 = ((Button) findViewById(R.id.alarm_dialog_button_8));
		bt8.setOnClickListener(mButton8ClickListener);
		Button bt9 = ((Button) findViewById(R.id.alarm_dialog_button_9));
		bt9.setOnClickListener(mButton9ClickListener);

		Button btBack = ((Button) findViewById(R.id.alarm_dialog_button_Back));
		btBack.setOnClickListener(mButtonBackClickListener);
		Button btClear = ((Button) findViewById(R.id.alarm_dialog_button_Clear));
		btClear.setOnClickListener(mButtonClearClickListener);



		//IDからTextViewのオブジェクトを取得
		alarmText01 = (TextView) findViewById(R.id.alarmText01);
		alarmText02 = (TextView) findViewById(R.id.alarmText02);
		alarmText03 = (TextView) findViewById(R.id.alarmText03);
		alarmText04 = (TextView) findViewById(R.id.alarmText04);

		// Paints whichever slot the cursor is on, the hour tens on first creation.
		drawTimer(0);

		//IDからToggleButtonのオブジェクトを取得
		togglebuttonSun = (ToggleButton)findViewById(R.id.weektogglebutton1);
		togglebuttonMon = (ToggleButton)findViewById(R.id.weektogglebutton2);
		togglebuttonTue = (ToggleButton)findViewById(R.id.weektogglebutton3);
		togglebuttonWed = (ToggleButton)findViewById(R.id.weektogglebutton4);
		togglebuttonThu = (ToggleButton)findViewById(R.id.weektogglebutton5);
		togglebuttonFri = (ToggleButton)findViewById(R.id.weektogglebutton6);
		togglebuttonSat = (ToggleButton)findViewById(R.id.weektogglebutton7);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Inverse of setTimeFormat; for example digits 2, 3, 5, 9 give (2*10+3)*60 + (5*10+9) = 1439
	 * minutes.
	 */
	public int getTime()
	{
		int n1,n2,n3,n4;

		n1 = Integer.parseInt((String) alarmText01.getText());
		n2 = Integer.parseInt((String) alarmText02.getText());
		n3 = Integer.parseInt((String) alarmText03.getText());
		n4 = Integer.parseInt((String) alarmText04.getText());

		return (n1*10+n2)*60 + (n3*10+n4);

	}

	/**
	 * Inverse of setWeek: each checked day adds its distinct bit, so the sum equals a bitwise OR;
	 * for example Monday and Friday give 0x20 + 0x02 = 0x22.
	 */
	public int getWeek()
	{
		int n = 0;

		boolean Sun =  togglebuttonSun.isChecked();
		n += Sun?0x40:0;
		boolean Mon =  togglebuttonMon.isChecked();
		n += Mon?0x20:0;
		boolean Tue =  togglebuttonTue.isChecked();
		n += Tue?0x10:0;
		boolean Wed =  togglebuttonWed.isChecked();
		n += Wed?0x08:0;
		boolean Thu =  togglebuttonThu.isChecked();
		n += Thu?0x04:0;
		boolean Fri =  togglebuttonFri.isChecked();
		n += Fri?0x02:0;
		boolean Sat =  togglebuttonSat.isChecked();
		n += Sat?0x01:0;

		return n;
	}	
}

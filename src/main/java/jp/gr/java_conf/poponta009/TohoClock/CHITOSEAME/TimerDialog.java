/*
 * Shows a dialog where the user types a duration as six digits (two each for hours, minutes and
 * seconds) on a keypad. The `state` field acts as a cursor over the six digit cells, and the
 * current cell is painted red. Each digit key writes into the cursor cell and then advances the
 * cursor. Back moves the cursor left, and Clear zeroes every cell. `setType` loads one of four
 * stored slots from `SharedPreferences` into the views, `getTime` turns the cells back into
 * seconds, and OK runs the supplied callback before dismissing. The views are looked up in
 * `onCreate`, so `setType`, `setTimeFormat` and `getTime` work only after the dialog has been
 * created or shown.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class TimerDialog extends Dialog implements
		AdapterView.OnItemSelectedListener {
	
	/**
	 * Callback run when OK is pressed, with this dialog and `which` 0; only the public constructor
	 * sets it.
	 */
	DialogInterface.OnClickListener mOkListener = null;

	DialogInterface.OnClickListener mButton0Listener  = null;
	DialogInterface.OnClickListener mButton1Listener  = null;
	DialogInterface.OnClickListener mButton2Listener  = null;
	DialogInterface.OnClickListener mButton3Listener  = null;
	DialogInterface.OnClickListener mButton4Listener  = null;
	DialogInterface.OnClickListener mButton5Listener  = null;
	DialogInterface.OnClickListener mButton6Listener  = null;
	DialogInterface.OnClickListener mButton7Listener  = null;
	DialogInterface.OnClickListener mButton8Listener  = null;
	DialogInterface.OnClickListener mButton9Listener  = null;
	DialogInterface.OnClickListener mButtonBackListener = null;
	DialogInterface.OnClickListener mButtonClearListener= null;

	//以降コンポーネント
	public RadioGroup radioGroup = null;
	public RadioButton radioButton1 = null;
	public RadioButton radioButton2 = null;
	public EditText timer_dialog_edittext = null;
	public Spinner varSpinner = null;

	TextView timerText01 = null;
	TextView timerText02 = null;
	TextView timerText03 = null;
	TextView timerText04 = null;
	TextView timerText05 = null;
	TextView timerText06 = null;

	Context context = null;
	// end components

	public int type = 0;

	/**
	 * Cursor positions in left-to-right order: each constant maps to `timerText01` through
	 * `timerText06` in turn, which `getTime` weights as tens of hours down to single seconds.
	 */
	enum State{
		JIKAN10,
		JIKAN01,
		FUN10,
		FUN01,
		BYOU10,
		BYOU01
	}

	/**
	 * Cursor position shared by every key handler, `drawTimer` and `setNumberText`; it starts at
	 * the first cell and Clear resets it there.
	 */
	State state = State.JIKAN10;

	/*リスナーの追加ここから*/
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The callback runs before `dismiss`, so it can still read `getTime` and the other
			// views of this dialog.
			mOkListener.onClick(TimerDialog.this, 0);
			dismiss();
		}
	};


	private final View.OnClickListener mButton0ClickListener = new View.OnClickListener() {
		// Every digit key uses the same four steps: write the digit at the cursor, paint that cell
		// black, advance, then paint the new cell red. `drawTimer` reads `state`, so painting
		// black must come before `setStatus` or the wrong cell loses its highlight.
		public void onClick(View v) {
			setNumberText(0);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};


	private final View.OnClickListener mButton1ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setNumberText(1);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};


	private final View.OnClickListener mButton2ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setNumberText(2);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};

	private final View.OnClickListener mButton3ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setNumberText(3);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};

	private final View.OnClickListener mButton4ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setNumberText(4);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};

	private final View.OnClickListener mButton5ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setNumberText(5);
			drawTimer(1);
			setStatus();
			drawTimer(0);
		}
	};

	// 6-9 are ignored for the tens digit of minutes and seconds
	private final View.OnClickListener mButton6ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The hours tens cell takes any digit, so hours can reach 99. For example, pressing 7
			// with the cursor on `FUN10` changes nothing and leaves the cursor where it is.
			switch(state){
			case JIKAN10:
				setNumberText(6);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case JIKAN01:
				setNumberText(6);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case FUN10:
				break;
			case FUN01:
				setNumberText(6);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case BYOU10:
				break;
			case BYOU01:
				setNumberText(6);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}
		}
	};

	private final View.OnClickListener mButton7ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(state){
			case JIKAN10:
				setNumberText(7);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case JIKAN01:
				setNumberText(7);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case FUN10:
				break;
			case FUN01:
				setNumberText(7);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case BYOU10:
				break;
			case BYOU01:
				setNumberText(7);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}
		}
	};

	private final View.OnClickListener mButton8ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(state){
			case JIKAN10:
				setNumberText(8);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case JIKAN01:
				setNumberText(8);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case FUN10:
				break;
			case FUN01:
				setNumberText(8);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case BYOU10:
				break;
			case BYOU01:
				setNumberText(8);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}
		}
	};

	private final View.OnClickListener mButton9ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(state){
			case JIKAN10:
				setNumberText(9);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case JIKAN01:
				setNumberText(9);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case FUN10:
				break;
			case FUN01:
				setNumberText(9);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			case BYOU10:
				break;
			case BYOU01:
				setNumberText(9);
				drawTimer(1);
				setStatus();
				drawTimer(0);
				break;
			}
		}
	};

	private final View.OnClickListener mButtonBackClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clears the highlight before moving, since `drawTimer` paints whichever cell `state`
			// names at the time of the call.
			drawTimer(1);

			// Moves the cursor one cell left without changing any digit, wrapping from the first
			// cell (`JIKAN10`) to the last (`BYOU01`).
			switch(state){
			case JIKAN10:
				state = State.BYOU01;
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
			case BYOU10:
				state = State.FUN01;
				break;
			case BYOU01:
				state = State.BYOU10;
				break;
			}
			drawTimer(0);
		}
	};

	private final View.OnClickListener mButtonClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Looks the six cells up by id each time rather than using the cached fields; both
			// refer to the same views once `onCreate` has run.
			TextView tv01 = (TextView) findViewById(R.id.timerText01);
			TextView tv02 = (TextView) findViewById(R.id.timerText02);
			TextView tv03 = (TextView) findViewById(R.id.timerText03);
			TextView tv04 = (TextView) findViewById(R.id.timerText04);
			TextView tv05 = (TextView) findViewById(R.id.timerText05);
			TextView tv06 = (TextView) findViewById(R.id.timerText06);

			tv01.setText("0");
			tv02.setText("0");
			tv03.setText("0");
			tv04.setText("0");
			tv05.setText("0");
			tv06.setText("0");
			tv01.setBackgroundColor(Color.RED);
			tv02.setBackgroundColor(Color.BLACK);
			tv03.setBackgroundColor(Color.BLACK);
			tv04.setBackgroundColor(Color.BLACK);
			tv05.setBackgroundColor(Color.BLACK);
			tv06.setBackgroundColor(Color.BLACK);
			// The red highlight set above on the first cell matches this reset, so no `drawTimer`
			// call is needed.
			state = State.JIKAN10;
		}
	};
	/*リスナーの追加ここまで*/


	public TimerDialog(Context context,
			DialogInterface.OnClickListener Oklistener) {
		super(context);
		this.mOkListener = Oklistener;
		this.context = context;
	}

	/**
	 * Leaves `mOkListener` null, so dialogs built this way have no OK callback set.
	 */
	protected TimerDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected String getTag() {
		// Prefix for the preferences file name; `setType` appends 0 to it.
		return context.getString(R.string.tag);
	}

	public void setTimeFormat(long tm) {


		// Splits a count of seconds into six decimal digits. For example, 3725 gives `h10`=0,
		// `h01`=1, `m10`=0, `m01`=2, `s10`=0, `s01`=5, shown as 01:02:05. The split assumes `tm`
		// is from 0 to 359999, so each cell receives one character.
		long h10 = tm / 3600 / 10;
		long h01 = tm / 3600 % 10;
		long m10 = ( tm % 3600 ) / 60 / 10;
		long m01 = ( tm % 3600 ) / 60 % 10;
		long s10 = ( tm % 3600 ) % 60 /10;
		long s01 = ( tm % 3600 ) % 60 % 10;
		// Writes only the text; the cursor and its highlight are left as they were.
		timerText01.setText(h10+"");
		timerText02.setText(h01+"");
		timerText03.setText(m10+"");
		timerText04.setText(m01+"");
		timerText05.setText(s10+"");
		timerText06.setText(s01+"");
	}

	public void setType(int type) {

		// Any slot outside 1–4 leaves every field and view untouched.
		if (!(type >= 1 && type <= 4))
			return;

		this.type = type;

		String tag = getTag();
		SharedPreferences pref = context.getSharedPreferences(tag + 0,
				Activity.MODE_PRIVATE);

		long timerSet = 0;
		boolean timerTextType = false;
		String timerStr = "";
		int id = 0;

		// Each slot reads four keys that end in its number. When a key is absent, the defaults are
		// 0 seconds, the second radio button, the name "TimerN" and spinner position 0.
		switch(type)
		{
		case 1:
			timerSet = pref.getLong("TimerSet1", 0);
			timerTextType = pref.getBoolean("TimerTextType1", false);
			timerStr = pref.getString("TimerStr1", "Timer1");
			// The stored value is a long but is narrowed to an int for use as a spinner position.
			id = (int)pref.getLong("TimerListId1", 0);
			break;
		case 2:
			timerSet = pref.getLong("TimerSet2", 0);
			timerTextType = pref.getBoolean("TimerTextType2", false);
			timerStr = pref.getString("TimerStr2", "Timer2");
			id =  (int)pref.getLong("TimerListId2", 0);
			break;
		case 3:
			timerSet = pref.getLong("TimerSet3", 0);
			timerTextType = pref.getBoolean("TimerTextType3", false);
			timerStr = pref.getString("TimerStr3", "Timer3");
			id = (int)pref.getLong("TimerListId3", 0);
			break;

		case 4:
			timerSet = pref.getLong("TimerSet4", 0);
			timerTextType = pref.getBoolean("TimerTextType4", false);
			timerStr = pref.getString("TimerStr4", "Timer4");
			id = (int)pref.getLong("TimerListId4", 0);

		}

		// true selects the first radio button and false the second.
		if (timerTextType)
			radioGroup.check(radioButton1.getId());
		else
			radioGroup.check(radioButton2.getId());

		timer_dialog_edittext.setText(timerStr);

		// The stored value is used as the spinner position, so it must be within the range of the
		// `timer_item` array.
		varSpinner.setSelection(id);

		setTimeFormat(timerSet);
	}

	/*
	 * type : 0=> check 1=>non-check
	 */
	private void drawTimer(int type) {
		// Finds the cell under the cursor; a value of 0 paints it red to mark the cursor, and any
		// other value paints it black.
		TextView tv = null;
		switch(state){
		case JIKAN10:
			tv = (TextView) findViewById(R.id.timerText01);
			break;
		case JIKAN01:
			tv = (TextView) findViewById(R.id.timerText02);
			break;
		case FUN10:
			tv = (TextView) findViewById(R.id.timerText03);
			break;
		case FUN01:
			tv = (TextView) findViewById(R.id.timerText04);
			break;
		case BYOU10:
			tv = (TextView) findViewById(R.id.timerText05);
			break;
		case BYOU01:
			tv = (TextView) findViewById(R.id.timerText06);
			break;
		}

		if (type == 0) {
			tv.setBackgroundColor(Color.RED);
		} else {
			tv.setBackgroundColor(Color.BLACK);
		}
	}

	private void setNumberText(int n) {
		// Writes n into the cell under the cursor without moving the cursor or changing any
		// colours.
		TextView tv = null;
		switch(state){
		case JIKAN10:
			tv = (TextView) findViewById(R.id.timerText01);
			break;
		case JIKAN01:
			tv = (TextView) findViewById(R.id.timerText02);
			break;
		case FUN10:
			tv = (TextView) findViewById(R.id.timerText03);
			break;
		case FUN01:
			tv = (TextView) findViewById(R.id.timerText04);
			break;
		case BYOU10:
			tv = (TextView) findViewById(R.id.timerText05);
			break;
		case BYOU01:
			tv = (TextView) findViewById(R.id.timerText06);
			break;
		}
		tv.setText(n+"");
	}

	private void setStatus() {
		// Advances the cursor one cell to the right, wrapping from `BYOU01` to `JIKAN10`, so
		// typing past the sixth digit continues at the first.
		switch(state){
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
			state = State.BYOU10;
			break;
		case BYOU10:
			state = State.BYOU01;
			break;
		case BYOU01:
			state = State.JIKAN10;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Android requires `requestFeature` before `setContentView`; calling it after content has
		// been added throws an exception.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_dialog);

		Button btOK = (Button) findViewById(R.id.timer_dialog_button_ok);
		btOK.setOnClickListener(mOnClickListener);

		Button bt0 = (Button) findViewById(R.id.timer_dialog_button_0);
		bt0.setOnClickListener(mButton0ClickListener);

		Button bt1 = (Button) findViewById(R.id.timer_dialog_button_1);
		bt1.setOnClickListener(mButton1ClickListener);

		Button bt2 = (Button) findViewById(R.id.timer_dialog_button_2);
		bt2.setOnClickListener(mButton2ClickListener);

		Button bt3 = (Button) findViewById(R.id.timer_dialog_button_3);
		bt3.setOnClickListener(mButton3ClickListener);

		Button bt4 = (Button) findViewById(R.id.timer_dialog_button_4);
		bt4.setOnClickListener(mButton4ClickListener);

		Button bt5 = (Button) findViewById(R.id.timer_dialog_button_5);
		bt5.setOnClickListener(mButton5ClickListener);

		Button bt6 = (Button) findViewById(R.id.timer_dialog_button_6);
		bt6.setOnClickListener(mButton6ClickListener);

		Button bt7 = (Button) findViewById(R.id.timer_dialog_button_7);
		bt7.setOnClickListener(mButton7ClickListener);

		Button bt8 = (Button) findViewById(R.id.timer_dialog_button_8);
		bt8.setOnClickListener(mButton8ClickListener);

		Button bt9 = (Button) findViewById(R.id.timer_dialog_button_9);
		bt9.setOnClickListener(mButton9ClickListener);

		Button btBack = (Button) findViewById(R.id.timer_dialog_button_Back);
		btBack.setOnClickListener(mButtonBackClickListener);

		Button btClear = (Button) findViewById(R.id.timer_dialog_button_Clear);
		btClear.setOnClickListener(mButtonClearClickListener);

		/*
		 *  追加部品ここから
		 */
		radioGroup = (RadioGroup) findViewById(R.id.RadioGroup1);
		radioButton1 = (RadioButton) findViewById(R.id.timer_RadioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.timer_RadioButton2);
		timer_dialog_edittext = (EditText) findViewById(R.id.timer_dialog_edittext);

		// The spinner's positions follow the order of the `timer_item` string array, and `setType`
		// selects by those positions.
		String labels[] = context.getResources().getStringArray(R.array.timer_item);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, labels);

		varSpinner = (Spinner) findViewById(R.id.spinner2);
		varSpinner.setAdapter(adapter);
		varSpinner.setOnItemSelectedListener(this);

		// These cached fields serve `setTimeFormat` and `getTime`, which fail with a null pointer
		// if called before this point.
		timerText01 = (TextView) findViewById(R.id.timerText01);
		timerText02 = (TextView) findViewById(R.id.timerText02);
		timerText03 = (TextView) findViewById(R.id.timerText03);
		timerText04 = (TextView) findViewById(R.id.timerText04);
		timerText05 = (TextView) findViewById(R.id.timerText05);
		timerText06 = (TextView) findViewById(R.id.timerText06);

		// Marks the starting cursor cell in red once the layout exists.
		drawTimer(0);
	}

	public long getTime()
	{
		// Each cell is expected to hold a single decimal digit; any other text makes `parseInt`
		// throw `NumberFormatException`.
		int n1 = Integer.parseInt((String) timerText01.getText());
		int n2 = Integer.parseInt((String) timerText02.getText());
		int n3 = Integer.parseInt((String) timerText03.getText());
		int n4 = Integer.parseInt((String) timerText04.getText());
		int n5 = Integer.parseInt((String) timerText05.getText());
		int n6 = Integer.parseInt((String) timerText06.getText());

		// Rebuilds the total in seconds. For example, 01:02:05 gives (0·10+1)·3600 + (0·10+2)·60 +
		// (0·10+5) = 3725. The `3600L` makes the hours term long, and the largest value the keypad
		// allows is 99:59:59 = 359999.
		return (n1 * 10 + n2) * 3600L + (n3 * 10 + n4) * 60 + (n5 * 10 + n6);
	}

	/**
	 * Selection changes need no handling here; the current choice can be read through `varSpinner`
	 * at any time.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * No action when the selection is cleared; this empty method is required by the listener
	 * interface.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}

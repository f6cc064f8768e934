/*
 * Touch listener contract that reports down state and coordinates for each pointer, plus a list of
 * Input.TouchEvent records.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import android.view.View;

import java.util.List;

import jp.gr.java_conf.poponta009.framework.Input;

public interface TouchHandler extends View.OnTouchListener {
    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<Input.TouchEvent> getTouchEvents();
}

/*
 * One list row: a thumbnail, a title string and a name, filled in by CharActivity.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.graphics.Bitmap;

public class CharList {
	public Bitmap imageData = null;
	public String futatsuna = "";
	public String name = "";
}

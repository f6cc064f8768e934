/*
 * Image handle exposing its Android Bitmap, with size and format queries, transforms that return
 * Pixmap results, per-pixel alpha editing, and dispose to release it.
 */
package jp.gr.java_conf.poponta009.framework;

import android.graphics.Bitmap;

public interface Pixmap {

    int getWidth();

    int getHeight();

    Graphics.PixmapFormat getFormat();

    void dispose();

    // 画像の回転
    Pixmap rotate(float rad);

    // 画像のサイズ変更
    Pixmap resize(float sx, float sy);

    Pixmap clear(int color, Pixmap mask);

    Pixmap clear(float alpha);

    // Bitmapインスタンスの取得
    Bitmap getBitmap();

    void setErase(float[] cell, int cell_w, int cell_h, int x, int y);
    void modifyOnePixelByIndex(int x, int y, float alpha);
}

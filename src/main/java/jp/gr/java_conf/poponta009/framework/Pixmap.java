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
    Pixmap rotate(float canvasDirection);

    // 画像のサイズ変更
    Pixmap resize(float rate, float direction);

    Pixmap clear(int color, Pixmap mask);

    Pixmap clear(float scale);

    // Bitmapインスタンスの取得
    Bitmap getBitmap();

    void setErase(float[] alpha, int x, int y, int width, int height);
    void modifyOnePixelByIndex(int index, int alpha_index, float alpha);
}

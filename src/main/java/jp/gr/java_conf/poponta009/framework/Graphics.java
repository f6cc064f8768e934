/*
 * Drawing contract for a surface that exposes its Android Bitmap. It loads pixmaps in a chosen
 * pixel format, clears or fills regions, and draws shapes, lines, pixels, pixmaps at different
 * anchor points, and text with optional offset copies and a background box. The polygon methods
 * take List<LPointXY>, the same point lists that the geometry helpers in LPointXY build and edit.
 */
package jp.gr.java_conf.poponta009.framework;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public interface Graphics {

    /**
     * Bitmap pixel layouts offered when loading a pixmap: 8 or 4 bits per ARGB channel, or 16-bit
     * RGB with no alpha.
     */
    enum PixmapFormat { ARGB8888, ARGB4444, RGB565 }

    // 各ピクセルの色：アルファチャンネル：RGB各色 / bit数

    Pixmap newPixmap(String filename, PixmapFormat format);

    /**
     * The clear overloads differ only in whether a corner radius and a rectangle are given.
     */
    void clear(int color, int r);

    void clear(int color);

    // RectF( color, r, x, y, w, h )
    void clear(int color, int r, int x, int y, int w, int h);

    // 矩形の中心座標から
    void clearCenter(
            int color, int r, int x, int y, int w, int h);

    // RectF( x, y, width, height, color, style(Fill, Stroke)
    void drawRect(int x, int y, int width, int height, int color,
                  Paint.Style style);

    // RectF( color, style(Fill, Stroke)
    void drawfillArc(int x, int y, int width, int height,
                     int startAngle, int sweepAngle, int color, Paint.Style style);

    void scale(float sx,float sy);

    void drawLine(int x, int y, int x2, int y2, int color);

    void drawPixel(int x, int y, int color, int alpha);

    /**
     * Draws only the source region srcX, srcY, srcWidth, srcHeight of the pixmap, placed at x, y.
     */
    void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
                    int srcWidth, int srcHeight);

    // 左下を基準に描画
    void drawLeftBottomPixmap(Pixmap pixmap, int x, int y);

    // 中心を基準に描画
    void drawCenterPixmap(Pixmap pixmap, int x, int y);

    // 中心を基準に描画
    void drawCenterInBoxPixmap(Pixmap pixmap, int x, int y);

    // 右下を基準に描画
    void drawRightBottomPixmap(Pixmap pixmap, int x, int y);

    void drawPixmap(Pixmap pixmap, int x, int y);

    void drawText(String text, int x, int y, int size, int color);

    /**
     * Variant that takes a caller-supplied Paint in addition to the text size and color.
     */
    void drawText(String text, int x, int y, int size, int color, Paint paint);

    void drawText(String text, int x, int y, int size, int color,
                  boolean flag, int dis, int backColor);
    /**
     * The most complete text variant. Each effect has a boolean switch followed by its offset or
     * corner radius and then its color: a copy offset by dis, a copy offset back by dis2, and a
     * rounded box. The shorter overloads cover subsets of these.
     */
    void drawText(String text, int x, int y, int size, int color,
                  boolean flag, int dis, int backColor,
                  boolean flag2, int dis2, int backColor2,
                  boolean rectFlag, int r, int rectColor);


    /**
     * The centre- and right-aligned counterparts take the same parameter sets as drawText.
     */
    void drawCenterText(String text, int x, int y, int size, int color);
    void drawCenterText(String text, int x, int y, int size, int color,
                        boolean flag, int dis, int backColor);
    void drawCenterText(String text, int x, int y, int size, int color,
                        boolean flag, int dis, int backColor,
                        boolean flag2, int dis2, int backColor2,
                        boolean rectFlag, int r, int rectColor);

    void drawRightText(String text, int x, int y, int size, int color);
    void drawRightText(String text, int x, int y, int size, int color,
                       boolean flag, int dis, int backColor);
    void drawRightText(String text, int x, int y, int size, int color,
                       boolean flag, int dis, int backColor,
                       boolean flag2, int dis2, int backColor2,
                       boolean rectFlag, int r, int rectColor);


    // Bitmapクラスのインスタンスの取得
    Bitmap getBitmap();

    /**
     * drawPolygon takes a Paint.Style for fill or stroke, while drawPolygonal below takes only a
     * color.
     */
    void drawPolygon(List<LPointXY> pl, int color, Paint.Style style);

    /**
     * Unlike the other shape methods, it takes a RectF and one corner radius r for both axes.
     */
    void drawRoundRect(RectF rectF, int r, int color, Paint.Style style);

    void drawPolygonal(
            List<LPointXY> pl, int color);

    int getColor(int a, int r, int g, int b);

    int getHalfColor(int color);

    void setTypeface(String fontName);

    void resetBitmap();

    int getWidth();

    int getHeight();

}

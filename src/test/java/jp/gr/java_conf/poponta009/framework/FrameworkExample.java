/*
 * Runs the drawing framework end to end and writes the result as a PNG to look at. A five-point
 * star is checked for self-crossing, closed, measured and tested at its representative point, and
 * its first two edges are crossed. It is then filled, outlined and labelled on a 400 by 200
 * bitmap, and a faded blue square with a region erased through a weight grid is drawn beside it.
 * Results are only printed.
 */
package jp.gr.java_conf.poponta009.framework;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.poponta009.framework.impl.AndroidGraphics;
import jp.gr.java_conf.poponta009.framework.impl.AndroidPixmap;
import jp.gr.java_conf.poponta009.framework.impl.AndroidWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The drawing framework at work: mvn -q test -Dtest=FrameworkExample. It measures a polygon,
 * draws it and some text, fades and erases a pixmap through a weight grid, and saves the picture
 * as target/framework-example.png. An example: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkExample {

    @Test
    public void run() throws Exception {
        List<LPointXY> star = new ArrayList<>();
        // Five x,y pairs visited in star order, so the edges cross each other.
        int[] xy = {100, 20, 130, 180, 20, 80, 180, 80, 70, 180};
        for (int i = 0; i < xy.length; i += 2) {
            star.add(new LPointXY(xy[i], xy[i + 1]));
        }
        List<LPointXY> loop = new ArrayList<>();
        // isPolygon fills loop with the first loop it finds where the outline crosses itself.
        System.out.println("star crosses itself: " + LPointXY.isPolygon(star, loop) + ", first loop " + loop.size() + " points");
        // Closed before measuring, since Length on an open list leaves out the last edge.
        LPointXY.PolygonCloses(star);
        System.out.println("outline length " + LPointXY.Length(star) + ", area " + LPointXY.Area(star));
        LPointXY mid = LPointXY.getRepresentationPoint(star);
        System.out.println("representative point (" + mid.x + "," + mid.y + ") inside: " + LPointXY.isPointInPolygon(mid, star));
        // Output points for Cross's result.
        LPointXY p5 = new LPointXY();
        LPointXY p6 = new LPointXY();
        int cross = LPointXY.Cross(star.get(0), star.get(1), star.get(2), star.get(3), p5, p6);
        System.out.println("first two edges: result " + cross + " at (" + p5.x + "," + p5.y + ")");

        // The framework draws on the given bitmap and reads fonts from the app's assets through
        // the AssetManager.
        Graphics g = new AndroidGraphics(RuntimeEnvironment.getApplication().getAssets(),
                Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        g.clear(Color.WHITE);
        g.drawPolygon(star, Color.rgb(255, 200, 0), Paint.Style.FILL);
        g.drawPolygonal(star, Color.BLACK);
        g.setTypeface("setup/YasashisaBold.ttf");
        g.drawText("Star", 210, 60, 40, Color.RED, true, 2, Color.BLACK, false, 0, 0, true, 6, Color.LTGRAY);

        Bitmap square = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        // The square is wrapped as an ARGB8888 pixmap and clear(0.8f) is applied before erasing.
        Pixmap faded = new AndroidPixmap(square, Graphics.PixmapFormat.ARGB8888).clear(0.8f);
        // The 41 by 41 grid matches the size passed to setErase.
        AndroidWeight weight = new AndroidWeight(41, 41);
        weight.setWeightSin(20, 0.0f, 1.0f);
        // 60, 50 lies at the middle of the 120 by 100 square.
        faded.setErase(weight.getWeight(), 41, 41, 60, 50);
        g.drawPixmap(faded, 260, 90);

        File file = new File("target/framework-example.png");
        // mkdirs creates target when it is missing, so the write does not fail on a fresh
        // checkout.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            g.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}

/*
 * Tests AndroidGraphics by drawing onto a fresh 200-by-100 bitmap and reading pixels back. Colours
 * are compared as packed ARGB ints, and an untouched pixel reads 0. The two scanning helpers count
 * pixels that are not 0, either over the whole surface or left of a column. Pixmaps come from
 * AndroidPixmapTest.solid.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.LPointXY;
import jp.gr.java_conf.poponta009.framework.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidGraphicsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts on its own fully
     * transparent surface.
     */
    private final AndroidGraphics g = new AndroidGraphics(RuntimeEnvironment.getApplication().getAssets(),
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

    private int at(int x, int y) {
        return g.getBitmap().getPixel(x, y);
    }

    /** How many pixels of the surface are not transparent. */
    private int painted() {
        int n = 0;
        for (int y = 0; y < g.getHeight(); y++) {
            for (int x = 0; x < g.getWidth(); x++) {
                // Any pixel whose packed value is not 0 counts, so a pixel that is fully
                // transparent but carries colour bits would still count.
                n += at(x, y) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void drawsShapesTextAndPixmapsOnItsSurface() {
        g.clear(Color.WHITE);
        assertEquals(Color.WHITE, at(0, 0));
        g.drawRect(10, 10, 5, 5, Color.RED, Paint.Style.FILL);
        assertEquals(Color.RED, at(12, 12));
        g.drawfillArc(30, 10, 20, 20, 0, 90, Color.GREEN, Paint.Style.FILL);
        // The pie's box spans 30..50 by 10..30 around the point (40,20). (45,25) lies below and
        // right of that point, inside the swept quarter, while (35,15) lies above and left of it.
        assertEquals(Color.GREEN, at(45, 25));                     // a quarter pie: 3 to 6 o'clock
        assertEquals(Color.WHITE, at(35, 15));
        g.drawPolygon(Arrays.asList(new LPointXY(60, 10), new LPointXY(80, 10), new LPointXY(70, 30)),
                Color.BLUE, Paint.Style.FILL);
        assertEquals(Color.BLUE, at(70, 15));
        g.drawPolygonal(Arrays.asList(new LPointXY(90, 20), new LPointXY(120, 20), new LPointXY(120, 40)), Color.BLACK);
        g.drawLine(0, 50, 199, 50, Color.BLACK);
        // Each point lies on one stroke: (105,20) on the polyline's first segment, (120,30) on its
        // second, and (100,50) on the full-width line.
        for (int[] xy : new int[][] {{105, 20}, {120, 30}, {100, 50}}) {
            // Adding the alpha of a pixel and the pixel above it accepts a one-pixel line that
            // lands on either row.
            assertTrue(Color.alpha(at(xy[0], xy[1] - 1)) + Color.alpha(at(xy[0], xy[1])) > 0);
        }
        g.drawPixmap(AndroidPixmapTest.solid(4, 4, Color.MAGENTA), 150, 10);
        assertEquals(Color.MAGENTA, at(153, 13));
        g.drawText("Clock", 10, 90, 30, Color.BLACK, true, 2, Color.GRAY, true, 2, Color.YELLOW, true, 4, Color.CYAN);
        assertEquals(Color.CYAN, at(30, 94));                      // the rounded box behind the text
        g.setTypeface("setup/YasashisaBold.ttf");
        g.setTypeface("no/such.ttf");                             // keeps the last typeface

        g.resetBitmap();
        assertEquals(0, painted());
    }

    @Test
    public void textSizesOutside3To1000DrawNothing() {
        g.drawText("W", 10, 50, 2, Color.BLACK);
        g.drawText("W", 10, 50, 1001, Color.BLACK);
        g.drawText("W", 10, 50, 2, Color.BLACK, true, 2, Color.GRAY);
        assertEquals(0, painted());
        g.drawText("W", 10, 50, 3, Color.BLACK);
        assertTrue(painted() > 0);
    }

    @Test
    public void textIsAlignedLeftCentreOrRightOfX() {
        g.drawText("WW", 100, 50, 30, Color.BLACK);
        // Text drawn at x=100 leaves columns 0..97 empty, which allows up to two columns of glyph
        // overhang.
        assertTrue(painted() > 0 && countLeftOf(98) == 0);
        g.resetBitmap();
        g.drawRightText("WW", 100, 50, 30, Color.BLACK, true, 2, Color.GRAY);
        // Every painted pixel, outline included, must fall left of column 105.
        assertTrue(painted() > 0 && painted() == countLeftOf(105));
        g.resetBitmap();
        g.drawCenterText("WW", 100, 50, 30, Color.BLACK);
        // Centred text has ink on both sides: some of it left of column 95, and not all of it left
        // of column 105.
        assertTrue(countLeftOf(95) > 0 && countLeftOf(105) < painted());
    }

    private int countLeftOf(int x0) {
        int n = 0;
        for (int y = 0; y < g.getHeight(); y++) {
            for (int x = 0; x < x0; x++) {
                n += at(x, y) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void pixmapsSitAtTheirAnchorsAndTheBoxClampsThem() {
        Pixmap p = AndroidPixmapTest.solid(10, 6, Color.RED);
        g.drawRightBottomPixmap(p, 50, 50);
        // With the bottom-right corner at (50,50), the 10-by-6 pixmap covers columns 40..49 and
        // rows 44..49. (40,44) is its top-left pixel and (50,50) lies just outside.
        assertEquals(Color.RED, at(40, 44));
        assertEquals(0, at(50, 50));
        g.drawLeftBottomPixmap(p, 60, 50);
        assertEquals(Color.RED, at(60, 44));
        assertEquals(0, at(60, 50));
        g.drawCenterPixmap(p, 100, 50);
        // Centred on (100,50), it covers columns 95..104 and rows 47..52.
        assertEquals(Color.RED, at(95, 47));
        assertEquals(0, at(105, 53));
        g.resetBitmap();
        g.drawCenterInBoxPixmap(p, 198, 1);
        // Centring on (198,1) would cross the right and top edges. The pixmap is instead pulled
        // fully inside, so it covers columns 190..199 and rows 0..5.
        assertEquals(Color.RED, at(190, 0));
        assertEquals(Color.RED, at(199, 5));
        g.drawPixmap(AndroidPixmapTest.solid(10, 10, Color.BLUE), 0, 80, 2, 2, 3, 3);
        // The assertions show a 3-by-3 patch at (0,80), covering columns 0..2 and rows 80..82, so
        // (3,83) stays empty.
        assertEquals(Color.BLUE, at(1, 81));
        assertEquals(0, at(3, 83));
    }

    @Test
    public void colourHelpersMaskEachChannel() {
        assertEquals(0xFFFF0000, g.getColor(255, 255, 0, 0));
        // Each channel is masked to 8 bits: 256 & 0xFF is 0, so the red of 256 vanishes. Likewise
        // alpha 0x180 becomes 0x80.
        assertEquals(0xFF000000, g.getColor(255, 256, 0, 0));
        assertEquals(0x80010203, g.getColor(0x180, 1, 2, 3));
        // Red and green drop from 0xFF to 0x55 and blue to 0x7F. Alpha passes through unchanged,
        // as the next case with alpha 0x80 shows.
        assertEquals(0xFF55557F, g.getHalfColor(0xFFFFFFFF));
        assertEquals(0x8055557F, g.getHalfColor(0x80FFFFFF));
    }
}

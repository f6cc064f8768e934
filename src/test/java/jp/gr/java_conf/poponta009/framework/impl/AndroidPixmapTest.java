/*
 * Tests pixmap transforms, mask silhouettes and weighted erasing on AndroidPixmap. It also covers
 * the sine weight grid of AndroidWeight, the layered drawing and erasing of AndroidSukashi, and
 * loading pixmaps from assets through AndroidGraphics. The solid helper is package-private, so
 * AndroidGraphicsTest builds its pixmaps with it too.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidPixmapTest {

    /** A pixmap of one colour. */
    static AndroidPixmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel to the colour, alpha included.
        b.eraseColor(color);
        return new AndroidPixmap(b, Graphics.PixmapFormat.ARGB8888);
    }

    @Test
    public void transformsGiveNewPixmapsAndLeaveTheSourceAlone() {
        AndroidPixmap red = solid(40, 20, Color.RED);
        // Scaling 40-by-20 by 0.5 on each axis gives 20-by-10.
        Pixmap half = red.resize(0.5f, 0.5f);
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
        // A quarter turn swaps width and height.
        Pixmap turned = red.rotate((float) Math.PI / 2);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        Pixmap faded = red.clear(0.5f);
        // Half of alpha 255 is 127.5, which comes out as 127.
        assertEquals(127, Color.alpha(faded.getBitmap().getPixel(5, 5)));
        // The original keeps its colour and size, so each transform returned a separate bitmap.
        assertEquals(Color.RED, red.getBitmap().getPixel(5, 5));
        assertEquals(40, red.getWidth());
    }

    @Test
    public void aMaskGivesAColourSilhouetteOfItsNonBlackPart() {
        AndroidPixmap mask = solid(10, 10, Color.BLACK);
        mask.getBitmap().setPixel(3, 4, Color.WHITE);
        // The mask is black everywhere except (3,4). The result takes the given colour only where
        // the mask is not black and stays transparent (0) elsewhere.
        Pixmap silhouette = solid(10, 10, Color.RED).clear(Color.BLUE, mask);
        assertEquals(Color.BLUE, silhouette.getBitmap().getPixel(3, 4));
        assertEquals(0, silhouette.getBitmap().getPixel(0, 0));
    }

    @Test
    public void aSineWeightGridErasesAroundAPoint() {
        AndroidWeight weight = new AndroidWeight(5, 5);
        weight.setWeightSin(2, 0.0f, 1.0f);
        // The 5-by-5 grid is row-major, so index 12 is row 2, column 2 (the centre), and index 11
        // is the cell one column to its left.
        float[] grid = weight.getWeight();
        assertEquals(0.0f, grid[12], 1e-6);                       // the centre: all erased
        // At distance 1 from the centre, half of the radius 2, the weight is 1 - cos 45°, about
        // 0.293.
        assertEquals(1.0f - Math.cos(Math.toRadians(45)), grid[11], 1e-6);
        // The corner lies about 2.83 from the centre, beyond the radius 2.
        assertEquals(1.0f, grid[0], 0);                           // past the radius: kept

        AndroidPixmap red = solid(10, 10, Color.RED);
        // The grid centre, index 12, lands on pixel (0,0). Pixel (1,0) gets index 13, and the rows
        // and columns left of and above the bitmap are dropped.
        red.setErase(grid, 5, 5, 0, 0);                           // clipped at the corner
        assertEquals(0, Color.alpha(red.getBitmap().getPixel(0, 0)));
        assertEquals((int) (255 * grid[13]), Color.alpha(red.getBitmap().getPixel(1, 0)));
        // A 5-by-5 grid centred on (0,0) reaches only columns and rows -2..2, so (3,3) is
        // untouched.
        assertEquals(255, Color.alpha(red.getBitmap().getPixel(3, 3)));
        // A 4-by-4 grid centred on (6,6) starts two cells before the centre and ends one after,
        // covering 4..7 on both axes.
        red.setErase(new float[16], 4, 4, 6, 6);                  // an even cell: columns 4..7
        assertEquals(0, Color.alpha(red.getBitmap().getPixel(4, 4)));
        assertEquals(0, Color.alpha(red.getBitmap().getPixel(7, 7)));
        assertEquals(255, Color.alpha(red.getBitmap().getPixel(8, 8)));
    }

    @Test
    public void aLayeredFigureDrawsItsBaseOneOfEightFacesAndItsTopLayer() {
        AndroidSukashi figure = new AndroidSukashi();
        figure.base = solid(1, 1, Color.RED);
        figure.face_naki = solid(1, 1, Color.GREEN);
        // A second face is filled in so that picking the wrong face would show up as a different
        // object.
        figure.face_tere = solid(1, 1, Color.YELLOW);
        figure.sukumizu = solid(10, 10, Color.BLUE);
        figure.face_x = 3;
        figure.sukumizu_x = 5;
        List<Object> drawn = new ArrayList<>();
        // The proxy records the first two arguments of every Graphics call, here the pixmap and
        // its x position. It returns null.
        Graphics g = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[] {Graphics.class}, (proxy, method, args) -> {
                    drawn.add(args[0]);
                    drawn.add(args[1]);
                    return null;
                });
        figure.setStatus(AndroidSukashi.Hyoujo.NAKI);
        figure.drawPixmap(g, 100, 0);
        assertEquals(6, drawn.size());
        assertSame(figure.base, drawn.get(0));
        assertEquals(100, drawn.get(1));
        assertSame(figure.face_naki, drawn.get(2));
        // The face is drawn at 100 + face_x = 103, and the top layer at 100 + sukumizu_x = 105.
        assertEquals(103, drawn.get(3));
        assertSame(figure.sukumizu, drawn.get(4));
        assertEquals(105, drawn.get(5));

        // Erasing at figure point (7,2) reaches the top layer at 7 - sukumizu_x = 2, so its pixel
        // (2,2) clears while its own (7,2) keeps alpha 255.
        figure.erasePoint(new float[] {0.0f}, 1, 1, 7, 2);
        assertEquals(0, Color.alpha(figure.sukumizu.getBitmap().getPixel(2, 2)));
        assertEquals(255, Color.alpha(figure.sukumizu.getBitmap().getPixel(7, 2)));
    }

    @Test
    public void loadsPixmapsFromAssets() {
        AndroidGraphics g = new AndroidGraphics(RuntimeEnvironment.getApplication().getAssets(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Pixmap picture = g.newPixmap("image/character/L0/1/2.png", Graphics.PixmapFormat.ARGB8888);
        assertEquals(480, picture.getWidth());
        assertEquals(Graphics.PixmapFormat.ARGB8888, picture.getFormat());
        try {
            g.newPixmap("image/none.png", Graphics.PixmapFormat.RGB565);
            // AssertionError is not a RuntimeException, so the catch below cannot swallow this
            // failure.
            throw new AssertionError("a missing asset loaded");
        } catch (RuntimeException expected) {
            // The exception message must name the asset path that failed.
            assertTrue(expected.getMessage().contains("image/none.png"));
        }
    }
}

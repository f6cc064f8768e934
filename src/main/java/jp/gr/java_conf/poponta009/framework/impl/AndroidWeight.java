/*
 * Keeps a width-by-height grid of float weights, all starting at 1.0. setWeightSin can reshape it
 * into a radial cosine profile centred on the grid. getWeight returns the live array.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import java.util.Arrays;

// 重みデータ
public class AndroidWeight {
    int width = 0;
    int height = 0;

    /**
     * Row-major: the cell at (x,y) is pixels[y * width + x].
     */
    float[] pixels;


    public AndroidWeight( int width, int height )
    {
        this.width = width;
        this.height = height;

        pixels = new float[ width * height ];

        Arrays.fill( pixels, 1.0f );
    }


    //------------------------------------------------
    //	重さをサインカーブで構成
    //------------------------------------------------
    public void setWeightSin( double r, float add, float multi )
    {
        // Offsets run from -width/2; a width of 4 gives -2..1, so on even sizes the centre cell
        // sits right of the true middle.
        int width_2 = width / 2;
        int height_2 = height / 2;

        for ( int i = -width_2; i < width - width_2; i++ )
        {
            for ( int j = -height_2; j < height - height_2; j++ )
            {
                double len = Math.sqrt( i * i + j * j );

                if ( len > r )
                {
                    pixels[ (j + height_2) * width + i + width_2 ] = 1.0f;
                }
                else
                {
                    // 1 - cos(len/r * 90°) rises from 0 at the centre to 1 at radius r. It is then
                    // scaled by multi, shifted by add, and capped at 1.0, with no lower bound. For
                    // example, r=10 and len=5 give about 0.293*multi+add.
                    float p = (float)( 1.0 - Math.cos( Math.toRadians( len / r * 90.0 ) ) ) * multi + add;
                    pixels[ (j + height_2) * width + i + width_2 ] = p > 1.0f ? 1.0f : p;
                }
            }
        }
    }



    //------------------------------------------------
    //	重みデータの取得
    //------------------------------------------------
    public float[] getWeight()
    {
        // This is the internal array itself, so a caller's writes change this object's weights.
        return pixels;
    }
}

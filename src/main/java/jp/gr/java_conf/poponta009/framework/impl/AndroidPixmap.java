/*
 * Wraps an Android Bitmap as a Pixmap and makes new images from it: scaled, rotated, alpha-faded
 * or colour-masked copies. Every transform returns a new AndroidPixmap and leaves the source
 * unchanged. Only modifyOnePixelByIndex and setErase change this object's pixels in place. The
 * width and height are cached once at construction and used for all bounds checks.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
	Bitmap bitmap;
	int bitmap_width_px  = 0;
	int bitmap_height_px = 0;
	Graphics.PixmapFormat format;
	
	public AndroidPixmap(Bitmap bitmap, Graphics.PixmapFormat format) {
		// The copy makes the bitmap mutable ARGB_8888 whatever its source config, so setPixel
		// works. format records only the label passed in.
		this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		this.format = format;
		this.bitmap_width_px = bitmap.getWidth();
		this.bitmap_height_px = bitmap.getHeight();
	}
	
	public Pixmap resize(float sx,float sy) {
	    Matrix matrix = new Matrix();
	    matrix.postScale(sx,sy);
        // The whole bitmap is scaled through the matrix with filtering on. 0.5, 0.5 halves each
        // side.
        Bitmap bmprsz = Bitmap.createBitmap(bitmap,
                0, 0, bitmap_width_px, bitmap_height_px,
                matrix, true);
        return  new AndroidPixmap(bmprsz, format);
        }

	private int point2bitmapIndex(int x,int y) {
		if((x<0) || (bitmap_width_px<=x) || (y<0) || (bitmap_height_px<=y)){
			return -1;
		}else{
			// Row-major index: width 100 and (3, 2) give 203. Out-of-range points give -1.
			return (bitmap_width_px*y)+x;
		}
	}
	
	public void modifyOnePixelByIndex(int x, int y, float alpha) {
		if((0 <= x) && (x < bitmap_width_px) && (0 <= y) && (y < bitmap_height_px)) { //map範囲内
			int c = bitmap.getPixel(x, y);
			// Only the alpha channel is scaled; alpha 200 with factor 0.5 becomes 100. Points
			// outside the bitmap are ignored.
			int d =  Color.argb((int)(Color.alpha(c)*alpha), 
                                 Color.red(c), 
                                 Color.green(c), 
                                 Color.blue(c));
			bitmap.setPixel(x, y, d);
		}
	}
	
	public Pixmap clear(float alpha) {
        // The constructor copies the bitmap, so only the returned pixmap is faded.
        Pixmap tp = new AndroidPixmap(this.bitmap,this.format);
        int i;
        for(i=0;i<bitmap_width_px;i++){
            int j;
            for(j=0;j<bitmap_height_px;j++){
            	tp.modifyOnePixelByIndex(i,  j, alpha);
            }
        }
        return tp;
    }

	public void setErase(float[] cell,int cell_w,int cell_h,int x,int y){
	    int cell_w_2 = cell_w/2;
	    int cell_h_2 = cell_h/2;
	    int i;
	    // cell is a row-major cell_w by cell_h grid of alpha factors centred on (x, y). For
	    // cell_w=3, i runs -1..1 and reads columns 0..2; for cell_w=4, i runs -2..1.
	    for(i=-cell_w_2;i<cell_w-cell_w_2;i++){
	        int j;
	        for(j=-cell_h_2;j<cell_h-cell_h_2;j++){
	            modifyOnePixelByIndex(
	                    x+i, y+j, cell[(j+cell_h_2)*cell_w+i+cell_w_2]);
	        }
	    }
	}
	
	private Bitmap createTransparentBitmap(Bitmap src, Bitmap mask,int maskColor) {
        if (src == null || mask ==  null) {
        	return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (width != mask.getWidth() || height != mask.getHeight()) {
        	return null;
        }
        
        int[] srcPixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        int[] newPixels = new int[width * height];
        
        src.getPixels(srcPixels, 0, width, 0, 0, width, height);
        mask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        
        for (int i = 0; i < width * height; i++) {
        	// Only exact matches with maskColor become fully transparent zero pixels; every other
        	// pixel keeps its source value.
        	if (maskPixels[i] == maskColor)
        		newPixels[i] = 0;
        	else
        		newPixels[i] = srcPixels[i];
        		
        }
        return Bitmap.createBitmap(newPixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
	public Pixmap clear(int color,Pixmap mask) {
		Bitmap b = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// The whole copy is filled with color. Then every pixel where the mask is exactly
		// Color.BLACK is cleared, giving a colour silhouette of the mask's non-black area. If the
		// sizes differ, newImage is null and the constructor's copy call throws.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		Bitmap newImage = createTransparentBitmap(b,mask.getBitmap(),Color.BLACK);
        Pixmap tp = new AndroidPixmap(newImage, this.format);
        return tp;
	}
	
	@Override
	public int getWidth() {
		return bitmap_width_px;
	}

	@Override
	public int getHeight() {
		return bitmap_height_px;
	}

	@Override
	public Graphics.PixmapFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		// After recycle the bitmap must not be drawn or read, although getWidth and getHeight
		// still return the cached size.
		bitmap.recycle();
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}

	@Override
	public Pixmap rotate(float rad) {
	    Matrix matrix = new Matrix();
	    // Matrix.postRotate takes the angle in degrees.
	    matrix.postRotate((float) Math.toDegrees(rad));
        Bitmap bmprot = Bitmap.createBitmap(bitmap,
                0, 0, bitmap_width_px, bitmap_height_px,
                matrix, true);
        return new AndroidPixmap(bmprot, format);
	}
}

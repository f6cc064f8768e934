/*
 * Draws onto an Android Canvas for the game framework: it loads asset images as AndroidPixmap
 * objects, and it fills, strokes, prints text and blits bitmaps. Most drawing methods share one
 * Paint field and set only the attributes they need. Color, style, text size, alignment and
 * typeface therefore carry over from one call to the next, so a caller must not assume defaults.
 * The constructor keeps a second copy of the starting bitmap, and resetBitmap uses that copy to
 * rebuild frameBuffer and canvas.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.LPointXY;
import jp.gr.java_conf.poponta009.framework.Pixmap;

public class AndroidGraphics implements Graphics{
	Bitmap frameBuffer = null;
	Bitmap backUpFrameBuffer = null;
	Canvas canvas;
	AssetManager assets;
	Paint paint;
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();
	RectF rectf = new RectF();
	
	/**
	 * Both copies are made as mutable ARGB_8888 bitmaps. backUpFrameBuffer stays untouched
	 * afterwards and is the source for every later resetBitmap.
	 */
	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer.copy(Config.ARGB_8888, true);
		this.backUpFrameBuffer = frameBuffer.copy(Config.ARGB_8888, true);
		this.canvas = new Canvas(this.frameBuffer);
		this.paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		Config config = null;
		if (format == PixmapFormat.RGB565)
			config = Config.RGB_565;
		else if (format == PixmapFormat.ARGB4444)
			config = Config.ARGB_4444;
		else
			config = Config.ARGB_8888;

		Options options = new Options();
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assets.open(fileName);
			// A null result means the stream was not a decodable image; it is turned into the same
			// RuntimeException as an IOException, so callers see one failure type.
			bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new RuntimeException("Couldn't load bitmap from asset '"
						+ fileName + "'");
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '"
					+ fileName + "'");
		} finally {
			// Close failures are swallowed because the bitmap is already decoded in memory or an
			// exception is already on its way out.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// The returned format comes from the config the decoder actually produced, not from the
		// format the caller asked for.
		if (bitmap.getConfig() == Config.RGB_565)
			format = PixmapFormat.RGB565;
		else if (bitmap.getConfig() == Config.ARGB_4444)
			format = PixmapFormat.ARGB4444;
		else
			format = PixmapFormat.ARGB8888;

		return new AndroidPixmap(bitmap, format);
	}
	
	@Override
	public void clear(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
	@Override
	public void clear(int color,int r) {
		RectF rectF = new RectF(0, 0, getWidth(), getHeight());
		// The rounded fill goes through drawRoundRect, which leaves the shared paint set to this
		// color and Style.FILL for later calls.
		drawRoundRect(rectF,r,color,Style.FILL);
	}
	@Override
	public void clear(int color,int r,int x,int y,int w,int h) {
		RectF rectF = new RectF(x, y, x+w, y+h);
		drawRoundRect(rectF,r,color,Style.FILL);
	}
	@Override
	public void scale(float sx, float sy) {
		canvas.scale(sx, sy);
	}
	
	@Override
	public void clearCenter(int color,int r,int x,int y,int w,int h) {
		// The centre is converted to a corner with integer halves; for w=5 and x=100 the rect
		// spans 98 to 102.
		RectF rectF = new RectF(x-(w/2), y-(h/2), (w/2)+x, (h/2)+y);
		drawRoundRect(rectF,r,color,Style.FILL);
	}

	@Override
	public void drawPixel(int x, int y, int color,int alpha) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		canvas.drawPoint(x, y, paint);
	}
	
	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}
	
	@Override
	public void drawPolygonal(List<LPointXY> pl,int color) {
		// Draws an open polyline of len-1 segments; 3 points give 2 lines, and fewer than 2 points
		// draw nothing.
		int len = pl.size();
		if(len < 2) {
			return;
		}
		paint.setColor(color);
		LPointXY p1;
		LPointXY p2;
		for(int i = 1; i < len; i++) {
			p1 = pl.get(i - 1); p2 = pl.get(i);
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
		}
	}
	
	@Override
	public void drawPolygon(List<LPointXY> pl,int color, Style type) {
		int len = pl.size();
		if(len < 3) {
			return;
		}
		paint.setColor(color);
		paint.setStyle(type);
		// The path is never closed, so with a stroke style no edge is drawn from the last point
		// back to the first.
		Path path = new Path();
		LPointXY p = pl.get(0);
		path.moveTo(p.x, p.y);
		for(int i = 1; i < len; i++) {
			LPointXY p1 = pl.get(i);
			path.lineTo(p1.x, p1.y);
		}
		canvas.drawPath(path, paint);
	}
	
	@Override
	public void drawRoundRect(RectF rectF,int r, int color, Style type) {
		paint.setColor(color);
		paint.setStyle(type);
		// The same r is used as both the x and y corner radius.
		canvas.drawRoundRect(rectF, r, r, paint);
	}
	
	@Override
	public void setTypeface(String fileName) {
		// If the asset cannot be turned into a typeface, the exception is dropped and the previous
		// typeface stays on the paint.
		try{
			Typeface typeface = Typeface.createFromAsset(assets,fileName);
			paint.setTypeface(typeface);
		}catch(java.lang.RuntimeException e){}
	}
	
	@Override
	public void drawText(String str,int x,int y,int size,int color) {
		// Sizes outside 3..1000 draw nothing and leave the paint untouched.
		if(size >= 3 && size <= 1000) {
			paint.setColor(color);
			paint.setTextSize(size);
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(str,x,y,paint);
		}
	}
	
	@Override
	public void drawText(String str,int x,int y,int size,int color,Paint paint) {
		if(size >= 3 && size <= 1000) {
			canvas.drawText(str,x,y,paint);
		}
	}

	@Override
	public void drawRightText(String str, int x, int y, int size, int color) {
		// Unlike the left-aligned drawText, no size bound is checked here.
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public void drawCenterText(String str, int x, int y, int size, int color) {
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public void drawRect(int x, int y, int width, int height, int color, Style type) {
		paint.setColor(color);
		paint.setStyle(type);
		// Right and bottom are the last covered pixel, so x=10, width=5 gives a right edge of 14.
		canvas.drawRect(x, y, x+width-1, y+height-1, paint);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,int srcWidth, int srcHeight) {
		// Source and destination rects have the same size, so the region is copied without
		// scaling; srcX=0, srcWidth=32 gives right=31 on both.
		srcRect.left = srcX;
		srcRect.top = srcY;
		srcRect.right = srcX + srcWidth - 1;
		srcRect.bottom = srcY + srcHeight - 1;

		dstRect.left = x;
		dstRect.top = y;
		dstRect.right = x + srcWidth - 1;
		dstRect.bottom = y + srcHeight - 1;

		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}
	
	@Override
	public void drawCenterPixmap(Pixmap pixmap, int centerx, int centery) {
	    int  pw = pixmap.getWidth();
	    int  ph = pixmap.getHeight();
	    // Odd sizes round toward the top-left: a 5-pixel-wide pixmap centred at 100 starts at
	    // x=98.
	    int x = centerx-(pw/2);
	    int y = centery-(ph/2);
	    drawPixmap(pixmap,x,y);
	}
	
	@Override
	public void drawCenterInBoxPixmap(Pixmap pixmap, int centerx, int centery) {
	    int  pw = pixmap.getWidth();
	    int  ph = pixmap.getHeight();
	    int x = centerx-(pw/2);
	    int y = centery-(ph/2);
	    int  w = getWidth();
	    int  h = getHeight();
	    // The clamps run in order, so a pixmap wider than the frame ends up at w-pw, which is
	    // negative. With w=480 and pw=100, centre 460 first gives x=410; 510>480, so x becomes
	    // 380.
	    if(x < 0){
	    	x = 0;
	    }
	    if(y < 0){
	    	y = 0;
	    }
	    if((x+pw) > w){
	    	x = w-pw;
	    }
	    if((y+ph) > h){
	    	y = h-ph;
	    }
	    drawPixmap(pixmap,x,y);
	}
	
	@Override
	public void drawLeftBottomPixmap(Pixmap pixmap, int x, int y) {
	    int  ph = pixmap.getHeight();
	    // (x, y) is taken as the bottom-left corner, so the top edge is y minus the pixmap height.
	    int y2 = y-ph;
	    drawPixmap(pixmap,x,y2);
	}
	
	@Override
	public void drawRightBottomPixmap(Pixmap pixmap, int x, int y) {
	    int  pw = pixmap.getWidth();
	    int  ph = pixmap.getHeight();
	    int x2 = x-pw;
	    int y2 = y-ph;
	    drawPixmap(pixmap,x2,y2);
	}

	@Override
	public void drawfillArc(int x, int y, int w, int h, int sarc, int earc, int color, Style type) {
		paint.setColor(color);
		paint.setStyle(type);
		// The arc of the oval inside the inclusive box x..x+w-1, y..y+h-1, from sarc sweeping earc
		// degrees clockwise, is drawn as a pie with the given style.
		rectf.left = x;
		rectf.top = y;
		rectf.right = x + w - 1;
		rectf.bottom = y + h - 1;
		canvas.drawArc(rectf, sarc, earc, true, paint);
	}
	
	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}
	
	public Bitmap getBitmap(){
		return frameBuffer;
	}

	@Override
	public void resetBitmap() {
		// Replaces frameBuffer with a fresh copy of the bitmap saved at construction. A new Canvas
		// is built on it, so any scale set earlier is dropped.
		frameBuffer = backUpFrameBuffer.copy(Bitmap.Config.ARGB_8888, true);
		canvas = new Canvas(frameBuffer);
	}

	@Override
	public void drawText(String str,int x,int y,int size,int color,boolean flag,int dis,int backColor) {
		// The offset background copy is drawn first so that the main text lands on top of it; both
		// go through the size-checked drawText.
		if(flag) {
			drawText(str,x+dis,y+dis,size,backColor);
		}
		drawText(str,x,y,size,color);
	}

	@Override
	public void drawRightText(String str, int x, int y, int size,int color,boolean flag,int dis,int backColor) {
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		// The shadow copy is drawn dis pixels down and right before the main text so that the main
		// text covers it.
		if(flag) {
			paint.setColor(backColor);
			canvas.drawText(str,x+dis,y+dis,paint);
		}
		paint.setColor(color);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public void drawCenterText(String str, int x, int y, int size,int color,boolean flag,int dis,int backColor) {
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		if(flag) {
			paint.setColor(backColor);
			canvas.drawText(str,x+dis,y+dis,paint);
		}
		paint.setColor(color);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public int getColor(int a,int r,int g,int b) {
		// Each component is shifted into its byte and masked, so values above 255 lose their high
		// bits. getColor(255,255,0,0) gives 0xFFFF0000, while r=256 adds nothing to red.
		int color =(a << 24 & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) 
 				   | (b << 0 & 0x000000ff);   
		return color;
	}
	
	@Override
	public int getHalfColor(int color) {
		// The arithmetic shift gives -1 for alpha 255, but getColor masks it back to 0xFF. Red and
		// green are divided by 3 and blue by 2, so 0xFFFFFFFF becomes 0xFF55557F.
		int a =color >> 24;
		int r =(int)((color >> 16 & 0x000000ff)/3.0);
		int g =(int)((color >> 8 & 0x000000ff)/3.0);
		int b =(int)((color >> 0 & 0x000000ff)/2.0);
		return getColor(a,r,g,b);
	}

	@Override
	public void drawText(String str, int x, int y, int size, int color,
		boolean flag, int dis, int backColor,
		boolean flag2, int dis2, int backColor2,
		boolean rectFlag, int r, int rectColor) {
		float[] widths = new float[str.length()];
		paint.setTextSize(size);
		// The total advance width of the string is the sum of the per-character widths, measured
		// at the requested size.
		int charNum = paint.getTextWidths(str,widths);
		float sum = 0;
		for(int i = 0 ; i < charNum ; i++){
		    sum += widths[i];
		}
		if(rectFlag) {
			// The box runs from 2 pixels left of x to 3 pixels past the text width, and from
			// size-3 above the baseline to 5 below it. It is filled through drawRoundRect, which
			// also leaves the paint in Style.FILL for the text.
			RectF rectF = new RectF(x-2, y-size+3, x+sum+3, y+5);
			drawRoundRect(rectF,r,rectColor,Style.FILL);
		}
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);
		// Layers are drawn bottom to top: box, then the second shadow offset up-left by dis2, then
		// the first shadow offset down-right by dis, then the main text.
		if(flag2) {
			paint.setColor(backColor2);
			canvas.drawText(str, x-dis2, y-dis2, paint);
		}
		if(flag) {
			paint.setColor(backColor);
			canvas.drawText(str, x+dis, y+dis, paint);
		}
		paint.setColor(color);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public void drawRightText(String str, int x, int y, int size,int color,
			boolean flag,int dis,int backColor,
			boolean flag2, int dis2, int backColor2,
			boolean rectFlag, int r, int rectColor) {
		paint.setTextSize(size);
		float[] widths = new float[str.length()];
		int charNum = paint.getTextWidths(str,widths);
		float sum = 0;
		for(int i = 0 ; i < charNum ; i++){
		    sum += widths[i];
		}
		if(rectFlag) {
			// With right alignment the text ends at x, so the box extends sum pixels to the left
			// of x.
			RectF rectF = new RectF(x-(int)sum-2, y-size+3, x+3 , y+5);
			drawRoundRect(rectF,r,rectColor,Style.FILL);
		}
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		if(flag2) {
			paint.setColor(backColor2);
			canvas.drawText(str,x-dis2,y-dis2,paint);
		}
		if(flag) {
			paint.setColor(backColor);
			canvas.drawText(str,x+dis,y+dis,paint);
		}
		paint.setColor(color);
		canvas.drawText(str, x, y, paint);
	}
	
	@Override
	public void drawCenterText(String str, int x, int y, int size,int color,
			boolean flag,int dis,int backColor,
			boolean flag2, int dis2, int backColor2,
			boolean rectFlag, int r, int rectColor) {
		paint.setTextSize(size);
		float[] widths = new float[str.length()];
		int charNum = paint.getTextWidths(str,widths);
		float sum = 0;
		for(int i = 0 ; i < charNum ; i++){
		    sum += widths[i];
		}
		if(rectFlag) {
			// The text is centred on x, so the box starts half the width to the left of x and
			// spans the full width plus 5 pixels.
			RectF rectF = new RectF(x-(int)(sum/2)-2, y-size+3, 
					x-(int)(sum/2)+sum+3 , y+5);
			drawRoundRect(rectF,r,rectColor,Style.FILL);
		}
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);
		if(flag2) {
			paint.setColor(backColor2);
			canvas.drawText(str,x-dis2,y-dis2,paint);
		}
		if(flag) {
			paint.setColor(backColor);
			canvas.drawText(str,x+dis,y+dis,paint);
		}
		paint.setColor(color);
		canvas.drawText(str,x,y,paint);
	}

}

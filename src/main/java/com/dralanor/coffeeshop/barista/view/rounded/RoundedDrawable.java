/*
 * Draws a bitmap clipped to a rounded rectangle or an oval, optionally stroked with a border that
 * can cast a shadow. A clamped BitmapShader fills the shape. updateShaderMatrix runs on bounds
 * changes and on scale type changes. It computes borderRect, where the border is stroked, and the
 * shader matrix that places the bitmap inside that rect according to the ImageView scale type;
 * draw then paints those rectangles. Border and shadow widths affect the layout only when the
 * matrix is recomputed. Static helpers turn other drawables into this type, converting layer
 * drawables layer by layer and rasterizing the rest.
 */
package com.dralanor.coffeeshop.barista.view.rounded;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

public class RoundedDrawable extends Drawable {
	/**
	 * Last bounds from onBoundsChange, kept so updateShaderMatrix can rerun when only the scale
	 * type changes.
	 */
	private final RectF						bounds	    = new RectF();
	/**
	 * Area filled with the bitmap; set equal to borderRect at the end of every matrix update.
	 */
	private final RectF						drawableRect	= new RectF();
	/**
	 * The bitmap's own pixel rect from the origin, used as the source of every rect-to-rect
	 * mapping.
	 */
	private final RectF						bitmapRect		= new RectF();
	private final BitmapShader				bitmapShader;
	private final Paint						bitmapPaint;
	private final int						bitmapWidth;
	private final int						bitmapHeight;
	private final RectF						borderRect		= new RectF();
	private final Paint						borderPaint;
	private final Matrix					shaderMatrix	= new Matrix();
	private float							cornerRadius	= 0;
	private boolean							oval			= false;
	private float							borderWidth		= 0;
	private float							shadowWidth		= 0;
	private int							    shadowColor  	= Color.BLACK;
	private ColorStateList					borderColor		= ColorStateList.valueOf(Color.BLACK);
	private ImageView.ScaleType				scaleType		= ImageView.ScaleType.FIT_CENTER;
	
	public RoundedDrawable(Bitmap bitmap)
	{
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
		// CLAMP repeats edge pixels, so any part of the shape outside the mapped bitmap shows
		// stretched edges rather than tiles.
		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapShader.setLocalMatrix(shaderMatrix);
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(bitmapShader);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		// Starts with the color for the drawable's state at construction, falling back to black.
		borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
		borderPaint.setStrokeWidth(borderWidth);
	}
	
	public static RoundedDrawable fromBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			return new RoundedDrawable(bitmap);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the same instance if it is already rounded. A LayerDrawable comes back as the same
	 * object with each layer converted in place; any other drawable gets a new RoundedDrawable
	 * over a bitmap of it. Null, or a drawable that cannot be rasterized, comes back unchanged.
	 */
	public static Drawable fromDrawable(Drawable drawable)
	{
		if(drawable != null)
		{
			if(drawable instanceof RoundedDrawable)
			{
				return drawable;
			}
			else if(drawable instanceof LayerDrawable)
			{
				LayerDrawable ld = (LayerDrawable) drawable;
				int num = ld.getNumberOfLayers();
				for(int i = 0; i < num; i++)
				{
					Drawable d = ld.getDrawable(i);
					// Index-based setDrawable exists only from API 23; older releases replace each
					// layer through its id.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						ld.setDrawable(i, fromDrawable(d));
					}
					else
					{
						ld.setDrawableByLayerId(ld.getId(i), fromDrawable(d));
					}
				}
				return ld;
			}
			else
			{
				Bitmap bm = drawableToBitmap(drawable);
				if(bm != null)
				{
					return new RoundedDrawable(bm);
				}
				else
				{
					Log.w("RoundedDrawable", "Failed to create bitmap from drawable!");
				}
			}
		}
		return drawable;
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if(drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		else
		{
			// Drawables with no intrinsic size report -1, so clamping guarantees at least one
			// pixel; a plain color drawable becomes a 1x1 bitmap.
			int width = Math.max(drawable.getIntrinsicWidth(), 1);
			int height = Math.max(drawable.getIntrinsicHeight(), 1);
			Bitmap bitmap;
			try {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// This moves the source drawable's own bounds; for a RoundedDrawable, as in
				// toBitmap, it also recomputes the shader matrix for its intrinsic size.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return bitmap;
			} catch (Exception e) {
				Log.d("RoundedDrawable", "Error while converting drawable to bitmap. Message: " + e.getLocalizedMessage());
				return null;
			}
		}
	}
	
	@Override
	public boolean isStateful()
	{
		// Only the border color varies by state; the bitmap paint does not.
		return	borderColor.isStateful();
	}
	
	@Override
	protected boolean onStateChange(int[] state)
	{
		// A state with no matching entry falls back to 0, fully transparent.
		int newColor = borderColor.getColorForState(state, 0);
		if(borderPaint.getColor() != newColor)
		{
			borderPaint.setColor(newColor);
			// True asks for a redraw and is returned only when the stroke color actually changes.
			return true;
		}
		else
		{
			return super.onStateChange(state);
		}
	}

	/**
	 * Recomputes borderRect, drawableRect and the shader matrix from the bounds, bitmap size,
	 * scale type, border width and shadow width. Insets use half the stroke width because a stroke
	 * is centered on its path, plus the shadow width to leave room for the blur.
	 */
	private void updateShaderMatrix() {
		switch (scaleType) {
		case CENTER:
			borderRect.set(bounds);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			
			shaderMatrix.set(null);
			// Unscaled and centered on whole pixels: a 92-wide rect and a 60-wide bitmap translate
			// by 16 past the rect's left edge.
			shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f) + borderRect.left, (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f) + borderRect.top);
			break;
		case CENTER_CROP: {
			borderRect.set(bounds);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			
			shaderMatrix.set(null);
			
			float scale;
			float dx = 0;
			float dy = 0;
			
			// Cross-multiplied aspect test: a bitmap wider than the rect scales to the rect's
			// height and crops its sides. For a 200x100 bitmap in a 100x100 rect, 20000 > 10000,
			// so scale is 1 and dx is -50, cutting 50 pixels from each side.
			if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
				scale = borderRect.height() / (float) bitmapHeight;
				dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
			} else {
				scale = borderRect.width() / (float) bitmapWidth;
				dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
			}
			
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate((int) (dx + 0.5f) + borderRect.left, (int) (dy + 0.5f) + borderRect.top);
			break;
		}
		case CENTER_INSIDE:
			shaderMatrix.set(null);
			
			float scale;
			// Bitmaps that already fit keep scale 1; only larger ones shrink. For 200x100 in
			// 100x100, scale is min(0.5, 1) = 0.5, dx is 0 and dy is (100-50)*0.5+0.5 = 25.5,
			// truncated to 25.
			if (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) {
				scale = 1.0f;
			} else {
				scale = Math.min(bounds.width() / (float) bitmapWidth, bounds.height() / (float) bitmapHeight);
			}
			
			float dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
			float dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);
			
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(dx, dy);
			
			// Maps the placed bitmap to find its on-screen rect and insets that rect for the
			// border. The matrix is then rebuilt to fill the inset rect, so the image shrinks
			// inside the border instead of being covered by it.
			borderRect.set(bitmapRect);
			shaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
			
		case FIT_END:
			borderRect.set(bitmapRect);
			// Same map, inset and refill steps, with the bitmap aligned to the right and bottom.
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.END);
			shaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
			
		case FIT_START:
			borderRect.set(bitmapRect);
			// Same steps, with the bitmap aligned to the left and top.
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.START);
			shaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
			
		case FIT_XY:
			borderRect.set(bounds);
			// Stretches the bitmap to the bounds, inset by half the border width only, with no
			// shadow allowance.
			borderRect.inset(borderWidth / 2, borderWidth / 2);
			shaderMatrix.set(null);
			shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
			
		default:
			borderRect.set(bitmapRect);
			// Any other scale type, FIT_CENTER included, fits and centers the bitmap, then refills
			// the inset rect.
			shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.CENTER);
			shaderMatrix.mapRect(borderRect);
			borderRect.inset(borderWidth / 2 + shadowWidth, borderWidth / 2 + shadowWidth);
			shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
			break;
		}
		
		// The bitmap area and the border path coincide, so the stroke's inner half lies over the
		// image edge.
		drawableRect.set(borderRect);
		
		bitmapShader.setLocalMatrix(shaderMatrix);
	}
	
	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
		updateShaderMatrix();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// In the oval branch the border is stroked first and the bitmap painted over it, hiding
		// the stroke's inner half. The rounded-rect branch paints in the reverse order, so the
		// whole stroke stays visible.
		if(oval)
		{
			if(borderWidth + shadowWidth > 0)
			{
				canvas.drawOval(borderRect, borderPaint);
				canvas.drawOval(drawableRect, bitmapPaint);
			}
			else
			{
				canvas.drawOval(drawableRect, bitmapPaint);
			}
		}
		else
		{
			if(borderWidth + shadowWidth > 0)
			{
				// A negative radius is clamped to 0 for the fill but passed unchanged to the
				// border.
				canvas.drawRoundRect(drawableRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), bitmapPaint);
				canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
			}
			else
			{
				canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
			}
		}
	}
	
	@Override
	public int getOpacity()
	{
		// Translucent because the area outside the rounded shape stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(int alpha)
	{
		// Alpha, color filter, dither and bitmap filtering apply only to the bitmap paint; the
		// border keeps its own paint.
		bitmapPaint.setAlpha(alpha);
		invalidateSelf();
	}
	
	@Override
	public void setColorFilter(ColorFilter cf)
	{
		bitmapPaint.setColorFilter(cf);
		invalidateSelf();
	}
	
	@Override
	public void setDither(boolean dither)
	{
		bitmapPaint.setDither(dither);
		invalidateSelf();
	}
	
	@Override
	public void setFilterBitmap(boolean filter)
	{
		bitmapPaint.setFilterBitmap(filter);
		invalidateSelf();
	}
	
	@Override
	public int getIntrinsicWidth()
	{
		return bitmapWidth;
	}
	
	@Override
	public int getIntrinsicHeight()
	{
		return bitmapHeight;
	}
	
	public RoundedDrawable setCornerRadius(float radius)
	{
		// Takes effect on the next draw; it triggers no matrix update and no invalidate.
		cornerRadius = radius;
		return this;
	}
	
	public RoundedDrawable setBorderWidth(float width)
	{
		// The stroke width changes at once, but the inset around the image changes only at the
		// next bounds or scale type change.
		borderWidth = width;
		borderPaint.setStrokeWidth(borderWidth);
		return this;
	}
	
	public RoundedDrawable setBorderColor(ColorStateList colors)
	{
		// Null becomes a transparent color list, hiding the border while its width still counts in
		// the layout.
		borderColor = colors == null ? ColorStateList.valueOf(0) : colors;
		borderPaint.setColor(borderColor.getColorForState(getState(), Color.BLACK));
		return this;
	}
	
	public RoundedDrawable setOval(boolean oval)
	{
		this.oval = oval;
		return this;
	}
	
	public RoundedDrawable setScaleType(ImageView.ScaleType scaleType)
	{
		if(scaleType == null)
		{
			// Null is treated as the default FIT_CENTER.
			scaleType = ImageView.ScaleType.FIT_CENTER; 
		}
		
		// Recomputes only when the value actually changes.
		if(this.scaleType != scaleType)
		{
			this.scaleType = scaleType;
			updateShaderMatrix();
		}
		return this;
	}
	
	public RoundedDrawable setShadowColor(int shadowColor)
	{
		this.shadowColor = shadowColor;
		// The shadow blur radius equals shadowWidth with zero offset and is drawn under the border
		// stroke only. Each shadow setter reapplies the layer together with the current value of
		// the other.
		borderPaint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
		return this; 
	}
	
	public RoundedDrawable setShadowWidth(float shadowWidth)
	{
		this.shadowWidth = shadowWidth;
        borderPaint.setShadowLayer(shadowWidth, 0, 0, shadowColor);
		return this;
	}

   	/**
   	 * Renders this drawable into a new bitmap of its intrinsic size.
   	 */
   	public Bitmap toBitmap() {
        return drawableToBitmap(this);
    }
}

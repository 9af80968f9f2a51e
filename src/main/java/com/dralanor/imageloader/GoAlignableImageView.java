package com.dralanor.imageloader;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *         Extends the ImageView to allow the image to be aligned at various positions.
 */
public class GoAlignableImageView extends ImageView {

    /**
     * CENTER is the default alignment. It has no case in the translation switch, so its offsets
     * stay 0, the same as TOP_LEFT.
     */
    private static final int CENTER = 0;
    private static final int TOP = 1;
    private static final int LEFT = 2;
    private static final int BOTTOM_RIGHT = 3;
    private static final int BOTTOM = 4;
    private static final int RIGHT = 5;
    private static final int BOTTOM_LEFT = 6;
    private static final int TOP_RIGHT = 7;
    private static final int TOP_LEFT = 8;

    /**
     * The position to place the image
     */
    private int alignment = CENTER;

    /**
     * Crates a new AlignableImageView with the given context
     *
     * @param context
     *            The context to use
     */
    public GoAlignableImageView(final Context context) {
        super(context);
    }

    /**
     * Creates a new AlignableImageView with the given context and attribute set
     *
     * @param context
     *            The context to use
     * @param attrs
     *            The attribute set to load
     */
    public GoAlignableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new AlignableImageView with the given context and attribute set and style
     *
     * @param context
     *            The context to use
     * @param attrs
     *            The attribute set to load
     * @param defStyle
     *            The style set to load
     */
    public GoAlignableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the alignment of the image from an Easy Image Align string.
     *
     * @param alignement
     *            The alignement
     */
    public void setImageAlignement(final String alignement) {
        // Matching ignores case. aspectFit and aspectFill only change the scale type and keep the
        // stored alignment. Any other string, null included, changes nothing. The named alignments
        // switch to MATRIX so that ImageView draws with the matrix built in setFrame.
        if ("aspectFit".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if ("aspectFill".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if ("top".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP);
        } else if ("left".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(LEFT);
        } else if ("bottom".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM);
        } else if ("right".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(RIGHT);
        } else if ("bottomLeft".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM_LEFT);
        } else if ("bottomRight".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(BOTTOM_RIGHT);
        } else if ("topRight".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP_RIGHT);
        } else if ("topLeft".equalsIgnoreCase(alignement)) {
            setScaleType(ScaleType.MATRIX);
            setAlignment(TOP_LEFT);
        }
    }

    /**
     * Sets the alignment of this image view in x and y.
     *
     * @param align
     *            The alignment to use.
     */
    public void setAlignment(final int align) {
        // Takes effect on the next setFrame; changing it alone does not rebuild the matrix.
        alignment = align;
    }

    /**
     * Sets up the transform matrix for the image to support the current alignment scheme
     *
     * @param left
     *            The left window position
     * @param top
     *            The top window position
     * @param right
     *            The right window position
     * @param bottom
     *            The bottom window position
     *
     * @return <tt>true</tt> if this view's size has changed since the last frame
     */
    @Override
    protected boolean setFrame(final int left, final int top, final int right, final int bottom) {
        // The matrix is rebuilt from the new bounds before super.setFrame. With no drawable, the
        // matrix is left as it is.
        final Drawable d = getDrawable();

        if (d != null) {
            // eval the transform we need to apply
            final int viewWidth = right - left;
            final int viewHeight = bottom - top;
            final int drawableWidth = d.getIntrinsicWidth();
            final int drawableHeight = d.getIntrinsicHeight();

            setImageMatrix(viewWidth, viewHeight, drawableWidth, drawableHeight);
        }

        return super.setFrame(left, top, right, bottom);
    }

    /**
     * Figures out the image matrix needed to get the image to align correctly with the current alignment.
     *
     * @param viewWidth
     *            The view width for the container
     * @param viewHeight
     *            The view height for the container
     * @param drawableWidth
     *            The view width for the bitmap
     * @param drawableHeight
     *            The view height for the bitmap
     */
    private void setImageMatrix(final int viewWidth, final int viewHeight, final int drawableWidth, final int drawableHeight) {
        final Matrix drawMatrix = getImageMatrix();

        // Images are only scaled up. If the drawable is at least as large as the view in both
        // dimensions, the scale stays 1 and alignment decides what is cropped. Otherwise the
        // larger ratio is used so both sides cover the view. Example: view 200x100 and drawable
        // 50x50 give ratios 4 and 2, so scale is 4 and the image is 200x200.
        float scale = 1.0f;
        // get the scale value we need to scale the bitmap to the new size.
        if (drawableHeight < viewHeight || drawableWidth < viewWidth) {
            final float widthScale = (float) viewWidth / drawableWidth;
            final float heightScale = (float) viewHeight / drawableHeight;

            scale = Math.max(widthScale, heightScale);
        }

        final int scaledHeight = (int) (drawableHeight * scale);
        final int scaledWidth = (int) (drawableWidth * scale);

        float dx = 0;
        float dy = 0;

        // Translate according to the current alignment mask
        switch (alignment) {
        case TOP_RIGHT:
            dx = viewWidth - scaledWidth;
            break;

        case TOP_LEFT:
            break;

        case LEFT:
            dy = (viewHeight - scaledHeight) * 0.5f;
            break;

        case RIGHT:
            dy = (viewHeight - scaledHeight) * 0.5f;
            dx = viewWidth - scaledWidth;
            break;

        case TOP:
            dx = (viewWidth - scaledWidth) * 0.5f;
            break;

        case BOTTOM:
            dx = (viewWidth - scaledWidth) * 0.5f;
            dy = viewHeight - scaledHeight;
            break;

        case BOTTOM_RIGHT:
            dx = viewWidth - scaledWidth;
            dy = viewHeight - scaledHeight;
            break;

        case BOTTOM_LEFT:
            dy = viewHeight - scaledHeight;
            break;
        }
        // Scale is set first and the translation applied after it, so dx and dy are in view
        // pixels, not drawable pixels.
        if (drawMatrix != null) {
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(dx, dy);

            setImageMatrix(drawMatrix);
        }
    }

}

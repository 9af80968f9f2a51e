/*
 * Extends ProgressBar so that progress appears to begin at a start offset instead of the left
 * edge. At construction it finds the background layer of the XML progressDrawable and wraps a new
 * copy of it in a left-anchored horizontal ClipDrawable. It appends that clip as the top layer of
 * a rebuilt LayerDrawable. setProgressStart stores a clamped start value, and each onDraw sets the
 * clip's level from start divided by max, so the background copy covers the progress from the left
 * edge up to the start. Without a background layer, or with the context-only constructor, the bar
 * draws as a plain ProgressBar.
 */
package ca.evtara.fiberemote.consumption.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display a progressbar whose progression begins at an offset
 * of the progressbar bounds.
 */
public class StartBoundedProgressBar extends ProgressBar {

    /**
     * Clip of a copy of the background drawable, drawn over the progression up to the start bound.
     */
    private Drawable firstClip;

    /**
     * Start of the progression, kept between 0 and the max of the progressbar.
     */
    private int progressStart;

    /**
     * No attributes are available here, so init is skipped and firstClip stays null; onDraw then
     * adds nothing.
     */
    public StartBoundedProgressBar(Context context) {
        super(context);
    }

    public StartBoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StartBoundedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs only when both the current progress drawable is a LayerDrawable and the XML one has a
     * background layer; otherwise the progress drawable is left unchanged.
     */
    private void init(Context context, AttributeSet attrs) {
        Drawable backgroundDrawable = copyBackgroundDrawable(context, attrs);
        if (getProgressDrawable() instanceof LayerDrawable && backgroundDrawable != null) {
            LayerDrawable drawable = (LayerDrawable)getProgressDrawable();
            int count = drawable.getNumberOfLayers();
            List<Drawable> newDrawables = new ArrayList<Drawable>(count + 1);
            int i;
            for (i = 0; i < count; i++) {
                newDrawables.add(drawable.getDrawable(i));
            }
            // Add the new clip
            firstClip = new ClipDrawable(backgroundDrawable.getConstantState().newDrawable(), Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            // The clip is added after every existing layer, so LayerDrawable draws it above the
            // progress layers.
            newDrawables.add(firstClip);
            // Copy the old with ids
            LayerDrawable newDrawable = new LayerDrawable(newDrawables.toArray(new Drawable[0]));
            // A LayerDrawable built from an array carries no ids, so each old id is copied back by
            // index; ProgressBar finds its progress layer by android.R.id.progress and would
            // otherwise stop updating it.
            for (i = 0; i < count; i++) {
                newDrawable.setId(i, drawable.getId(i));
            }
            // Set the id of the last drawable to 0 (because we compare on id)
            newDrawable.setId(newDrawables.size() - 1, 0);
            setProgressDrawable(newDrawable);
        }
    }
    
    /**
     * Reads android:progressDrawable from the XML attributes again and returns its first layer
     * whose id is android.R.id.background. Returns null if the attribute is absent, is not a
     * LayerDrawable, or has no such layer.
     */
    private Drawable copyBackgroundDrawable(Context context, AttributeSet attributeSet) {
        int[] attributes = new int[] { android.R.attr.progressDrawable };
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attributes);
        try {
            Drawable drawable = typedArray.getDrawable(0);
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                for(int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    if (layerDrawable.getId(i) == android.R.id.background) {
                        return layerDrawable.getDrawable(i);
                    }
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when the loop returns early.
            typedArray.recycle();
        }
        return null;
    }

    /**
     * Ignored while indeterminate. Clamping example with max 100: 150 becomes 100 and -5 becomes
     * 0. The value is only applied in the next onDraw.
     */
    public void setProgressStart(int startPoint) {
        if(!isIndeterminate()) { 
            progressStart = Math.max(Math.min(startPoint, getMax()), 0);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstClip != null && !isIndeterminate()) {
            // Clip levels run from 0 to 10000. For example, a start of 30 with a max of 120 gives
            // a ratio of 0.25 and a level of 2500, so the left quarter is covered.
            float ratio = (float)progressStart / (float)getMax();
            firstClip.setLevel((int)(ratio * 10000));
        }
    }

}

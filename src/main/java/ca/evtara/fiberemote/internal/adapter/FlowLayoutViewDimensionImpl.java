package ca.evtara.fiberemote.internal.adapter;

import android.view.ViewGroup;

public class FlowLayoutViewDimensionImpl implements FlowLayoutViewDimension {

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private ViewGroup.MarginLayoutParams margins;

    /**
     * The paddings come in View.setPadding order: left, top, right, bottom.
     */
    public FlowLayoutViewDimensionImpl(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, ViewGroup.MarginLayoutParams margins) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.margins = margins;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public ViewGroup.MarginLayoutParams getMargins() {
        return margins;
    }
}

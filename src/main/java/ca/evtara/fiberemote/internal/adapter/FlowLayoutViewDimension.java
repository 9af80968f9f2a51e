/*
 * Reports a container's four paddings and its margins as layout params.
 */
package ca.evtara.fiberemote.internal.adapter;

import android.view.ViewGroup;

public interface FlowLayoutViewDimension {
    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    ViewGroup.MarginLayoutParams getMargins();
}

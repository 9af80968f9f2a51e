package ca.evtara.fiberemote.dynamic.page.panel;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ca.evtara.fiberemote.R;

/**
 * Spacing of the items of a horizontal flow: the same edge padding and inter-item spacing as the
 * rows of a vertical flow (VerticalFlowPanelSplitterImpl2).
 */
public class HFlowItemDecoration extends RecyclerView.ItemDecoration
{
    private final int edgePadding;
    private final int halfInterItemSpacing;

    public HFlowItemDecoration(Resources resources)
    {
        edgePadding = resources.getDimensionPixelSize(R.dimen.padding_huge);
        halfInterItemSpacing = resources.getDimensionPixelSize(R.dimen.margin_huge) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        int lastPosition = state.getItemCount() - 1;
        outRect.left = position == 0 ? edgePadding : halfInterItemSpacing;
        outRect.right = position == lastPosition ? edgePadding : halfInterItemSpacing;
    }
}

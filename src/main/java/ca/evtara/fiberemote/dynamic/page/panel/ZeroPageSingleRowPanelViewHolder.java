/*
 * A single-row panel holder that inflates the same layout as SingleRowPanelViewHolder, then
 * changes the title container once in its constructor. It removes the container's background and
 * replaces its left padding with a dimension resource, keeping the top, right and bottom padding.
 * Binding is inherited and never touches this styling, so the change lasts across reuse.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ZeroPageSingleRowPanelViewHolder extends SingleRowPanelViewHolder
{
    public static PanelViewHolder newInstance(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2130903246, parent, false);
        return new ZeroPageSingleRowPanelViewHolder(view);
    }

    public ZeroPageSingleRowPanelViewHolder(View view)
    {
        super(view);

        final Resources resources = view.getResources();
        int leftRightPadding = resources.getDimensionPixelSize(2131296460);

        // titleContainer is already assigned here, because the superclass constructor has run.
        titleContainer.setBackground(null);
        titleContainer.setPadding(leftRightPadding, titleContainer.getPaddingTop(), titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
    }
}

package ca.evtara.fiberemote.card.sections.cell;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.R;

/**
 * Sticky header of a card section list: one line of text.
 */
public class CellHeaderViewHolder extends RecyclerView.ViewHolder
{
    private final TextView headerTitle;

    public static CellHeaderViewHolder newInstance(ViewGroup parent)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_view, parent, false);
        return new CellHeaderViewHolder(view);
    }

    private CellHeaderViewHolder(View view)
    {
        super(view);
        headerTitle = (TextView) view;
    }

    public void bind(String title)
    {
        headerTitle.setText(title);
    }
}

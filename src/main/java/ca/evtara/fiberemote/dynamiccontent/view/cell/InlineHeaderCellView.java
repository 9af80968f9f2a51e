/*
 * Shows a header row that has a title and a subtitle but no artwork, and that does not take
 * clicks. The one- and two-argument constructors chain to the three-argument one, with null
 * attributes and style 0.
 */
package ca.evtara.fiberemote.dynamiccontent.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.InlineHeaderCellViewData;
import ca.evtara.fiberemote.util.FibeViewUtil;

public class InlineHeaderCellView extends CellView<InlineHeaderCellViewData> {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.sub_title)
    TextView subTitle;

    public InlineHeaderCellView(Context context) {
        this(context, null);
    }

    public InlineHeaderCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InlineHeaderCellView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // This runs after super.init, so clickable stays false whatever the superclass set.
        setClickable(false);
    }

    @Override
    protected ImageView getArtworkView() {
        // No artwork view, because this cell shows text only.
        return null;
    }

    @Override
    protected void doConfigure(InlineHeaderCellViewData viewData) {
        super.doConfigure(viewData);

        title.setText(viewData.getTitle());
        FibeViewUtil.setTextOrHide(subTitle, viewData.getSubTitle());
    }

    @Override
    protected void doPrepareForReuse() {
        title.setText("");
        // Both texts are emptied, but the subtitle's visibility is left as the last configure set
        // it.
        subTitle.setText("");
    }
}

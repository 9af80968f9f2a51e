/*
 * Card subsection that shows the subsection's marker text in one TextView bound from the layout.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.MarkerTextSubSection;

public class MarkerTextView extends CardSubSectionView<MarkerTextSubSection> {

    @InjectView(R.id.marker_text)
    TextView markerText;

    public MarkerTextView(Context context) {
        super(context);
    }

    public MarkerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout must be inflated first, because markerText is bound in onFinishInflate; configure
     * has already dropped null data before this runs.
     */
    @Override
    protected void doConfigure(MarkerTextSubSection markerTextSubSection) {
        markerText.setText(markerTextSubSection.getMarkerText());
    }
}

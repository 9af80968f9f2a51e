/*
 * Card subsection that shows the subsection's not-available text in a single TextView bound from
 * the layout.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.DataNotAvailableTextSubSection;

public class DataNotAvailableView extends CardSubSectionView<DataNotAvailableTextSubSection> {
    @InjectView(R.id.data_not_available_text)
    TextView dataNotAvailableText;

    public DataNotAvailableView(Context context) {
        super(context);
    }

    public DataNotAvailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataNotAvailableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only after configure has checked the data for null and stored it; the text is taken
     * straight from getNotAvailableText with no formatting.
     */
    @Override
    protected void doConfigure(DataNotAvailableTextSubSection dataNotAvailableTextSubSection) {
        dataNotAvailableText.setText(dataNotAvailableTextSubSection.getNotAvailableText());
    }
}

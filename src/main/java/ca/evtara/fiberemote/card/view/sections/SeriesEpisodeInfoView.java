/*
 * Shows the episode info text of a series sub-section in one injected TextView, which doConfigure
 * fills directly from the sub-section's getter.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeInfoSubSection;

public class SeriesEpisodeInfoView extends CardSubSectionView<SeriesEpisodeInfoSubSection>
{

    /**
     * This field is set by the matching injector, and doConfigure fails with a null reference if
     * injection has not run first.
     */
    @InjectView(R.id.sub_section_series_episode_info)
    TextView episodeInfo;

    public SeriesEpisodeInfoView(Context context)
    {
        super(context);
    }

    public SeriesEpisodeInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeriesEpisodeInfoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(SeriesEpisodeInfoSubSection seriesEpisodeInfoSubSection)
    {
        // The text is passed through unchanged, so any formatting must come from the sub-section.
        episodeInfo.setText(seriesEpisodeInfoSubSection.getEpisodeInfo());
    }

}

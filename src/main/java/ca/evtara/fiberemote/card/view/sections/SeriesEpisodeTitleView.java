/*
 * Shows the episode title of a series sub-section in one injected TextView, which doConfigure
 * fills directly from the sub-section's getter.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeTitleSubSection;

public class SeriesEpisodeTitleView extends CardSubSectionView<SeriesEpisodeTitleSubSection>
{

    /**
     * This field is set by the matching injector, and doConfigure fails with a null reference if
     * injection has not run first.
     */
    @InjectView(R.id.sub_section_series_episode_title)
    TextView episodeTitle;

    public SeriesEpisodeTitleView(Context context)
    {
        super(context);
    }

    public SeriesEpisodeTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeriesEpisodeTitleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(SeriesEpisodeTitleSubSection seriesEpisodeTitleSubSection)
    {
        // The title is shown exactly as the sub-section returns it, with no formatting added here.
        episodeTitle.setText(seriesEpisodeTitleSubSection.getEpisodeTitle());
    }

}

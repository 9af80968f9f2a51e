/*
 * Shows a series episode title in one TextView. newInstance inflates the row layout without
 * attaching it to the parent, the constructor injects the TextView, doBind writes getEpisodeTitle
 * and doUnbind clears the text.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeTitleSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SeriesEpisodeTitleSubSectionViewHolder extends DynamicCellViewHolder<SeriesEpisodeTitleSubSection> {

    @InjectView(R.id.series_episode_title)
    TextView seriesEpisodeTitle;

    public static SeriesEpisodeTitleSubSectionViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903183, parent, false);
        return new SeriesEpisodeTitleSubSectionViewHolder(view);
    }

    private SeriesEpisodeTitleSubSectionViewHolder(View itemView) {
        super(itemView);
        // Injection happens once per holder, so doBind and doUnbind can use seriesEpisodeTitle
        // directly on every recycle.
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(SeriesEpisodeTitleSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader) {
        seriesEpisodeTitle.setText(subSection.getEpisodeTitle());
    }

    @Override
    protected void doUnbind() {
        // Setting null empties the TextView, so a recycled row never briefly shows a stale title.
        seriesEpisodeTitle.setText(null);
    }
}

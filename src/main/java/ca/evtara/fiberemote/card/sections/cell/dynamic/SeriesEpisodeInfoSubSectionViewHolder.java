/*
 * Shows a series episode's info text in a single TextView. newInstance inflates the row layout,
 * the constructor injects the TextView, doBind copies getEpisodeInfo into it and doUnbind blanks
 * it.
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
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeInfoSubSection;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SeriesEpisodeInfoSubSectionViewHolder extends DynamicCellViewHolder<SeriesEpisodeInfoSubSection> {

    @InjectView(R.id.series_episode_info)
    TextView seriesEpisodeInfo;

    /**
     * Returns the raw DynamicCellViewHolder type, so callers receive the holder without its
     * SeriesEpisodeInfoSubSection type argument.
     */
    public static DynamicCellViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903182, parent, false);
        return new SeriesEpisodeInfoSubSectionViewHolder(view);
    }

    private SeriesEpisodeInfoSubSectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(SeriesEpisodeInfoSubSection subSection, SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader) {
        seriesEpisodeInfo.setText(subSection.getEpisodeInfo());
    }

    @Override
    protected void doUnbind() {
        // Clearing the text on unbind keeps a recycled row from showing the previous episode's
        // info before its next bind.
        seriesEpisodeInfo.setText(null);
    }
}

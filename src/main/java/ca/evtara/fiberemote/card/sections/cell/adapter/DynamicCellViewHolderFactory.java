/*
 * Maps each displayable sub-section type to an integer view type, and each view type back to a new
 * view holder, so RecyclerView can reuse holders by kind of row. The two methods must stay in
 * step: each constant returned by getViewType needs a matching case in getViewHolder, or creating
 * the holder throws. Sub-sections that match none of the checks make getViewType throw a
 * RuntimeException, so a list passed to the adapter may hold only mapped types.
 */
package ca.evtara.fiberemote.card.sections.cell.adapter;

import android.view.ViewGroup;

import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.AssetDescriptionSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.AssetDescriptiveFieldsSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.AvailabilitySubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.CinocheCriticSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.CinocheScoreSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.CriticSubSectionHeaderViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.DataNotAvailableTextSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.DynamicCardSubSectionItemWrapperViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.HyperlinkSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.MarkerTextSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.RottenTomatoesCriticSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.RottenTomatoesScoreSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SeparatorSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SeriesEpisodeInfoSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.dynamic.SeriesEpisodeTitleSubSectionViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.CinocheCriticSubSection;
import ca.evtara.fiberemote.card.sections.cell.subsection.CriticSubSectionHeader;
import ca.evtara.fiberemote.card.sections.cell.subsection.DynamicCardSubSectionItemWrapper;
import ca.evtara.fiberemote.card.sections.cell.subsection.RottenTomatoesCriticSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptionSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.CinocheScoreSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DataNotAvailableTextSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.MarkerTextSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.RottenTomatoesScoreSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeInfoSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeTitleSubSection;

public class DynamicCellViewHolderFactory {
    /**
     * Checks run from top to bottom and the first match wins, so a sub-section that implements
     * several of these types gets the view type of the earliest one; e.g.
     * AssetDescriptiveFieldsSubSection is tested before AssetDescriptionSubSection.
     */
    public static int getViewType(DynamicCardSubSection dynamicCardSubSection) {
        if (dynamicCardSubSection instanceof MarkerTextSubSection) {
            // These constants act only as keys; what matters is that they are distinct from one
            // another and equal to the case labels in getViewHolder.
            return 2131624976;
        } else if (dynamicCardSubSection instanceof AvailabilitySubSection) {
            return 2131624956;
        } else if (dynamicCardSubSection instanceof AssetDescriptiveFieldsSubSection) {
            return 2131624958;
        } else if (dynamicCardSubSection instanceof AssetDescriptionSubSection) {
            return 2131624957;
        } else if (dynamicCardSubSection instanceof RottenTomatoesScoreSubSection) {
            return 2131624979;
        } else if (dynamicCardSubSection instanceof RottenTomatoesCriticSubSection) {
            return 2131624978;
        } else if (dynamicCardSubSection instanceof CriticSubSectionHeader) {
            return 2131624964;
        } else if (dynamicCardSubSection instanceof CinocheScoreSubSection) {
            return 2131624962;
        } else if (dynamicCardSubSection instanceof CinocheCriticSubSection) {
            return 2131624961;
        } else if (dynamicCardSubSection instanceof SeriesEpisodeInfoSubSection) {
            return 2131624981;
        } else if (dynamicCardSubSection instanceof SeriesEpisodeTitleSubSection) {
            return 2131624982;
        } else if (dynamicCardSubSection instanceof SeparatorSubSection) {
            return 2131624980;
        } else if (dynamicCardSubSection instanceof DataNotAvailableTextSubSection) {
            return 2131624965;
        } else if (dynamicCardSubSection instanceof DynamicCardSubSectionItemWrapper) {
            return 2131624966;
        } else if (dynamicCardSubSection instanceof HyperlinkSubSection) {
            return 2131624972;
        } else {
            // The message carries the concrete class name, which shows which sub-section type
            // still needs a mapping.
            throw new RuntimeException("No view type associated for instance " + dynamicCardSubSection.getClass().getSimpleName());
        }
    }

    /**
     * Builds the holder for a view type that getViewType produced; RecyclerView passes back only
     * the values the adapter returned from getItemViewType, so the default branch is hit only when
     * the two methods fall out of step.
     */
    public static DynamicCellViewHolder getViewHolder(ViewGroup parent, int viewType) {
        DynamicCellViewHolder holder;
        // Each case mirrors one branch of getViewType, with the same constant leading to the
        // holder for that sub-section kind; adding a type means adding it in both places.
        switch (viewType) {
            case 2131624976:
                holder = MarkerTextSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624956:
                holder = AvailabilitySubSectionViewHolder.newInstance(parent);
                break;
            case 2131624958:
                holder = AssetDescriptiveFieldsSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624957:
                holder = AssetDescriptionSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624979:
                holder = RottenTomatoesScoreSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624978:
                holder = RottenTomatoesCriticSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624964:
                holder = CriticSubSectionHeaderViewHolder.newInstance(parent);
                break;
            case 2131624962:
                holder = CinocheScoreSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624961:
                holder = CinocheCriticSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624981:
                holder = SeriesEpisodeInfoSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624982:
                holder = SeriesEpisodeTitleSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624980:
                holder = SeparatorSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624965:
                holder = DataNotAvailableTextSubSectionViewHolder.newInstance(parent);
                break;
            case 2131624966:
                holder = DynamicCardSubSectionItemWrapperViewHolder.newInstance(parent);
                break;
            case 2131624972:
                holder = HyperlinkSubSectionViewHolder.newInstance(parent);
                break;
            default:
                // The message carries the unmatched number, which shows which constant has no
                // case.
                throw new RuntimeException("No ViewHolder associated for viewType " + viewType);
        }
        return holder;
    }
}

/*
 * Picks the view layout for a card sub-section object and inflates it. The enum pairs each layout
 * with a sub-section type, and valueOf takes the first entry, in declaration order, whose type the
 * object's runtime class is or extends. If nothing matches, valueOf logs the class name and
 * returns UNKNOWN_SECTION, whose layout id is 0. The inflated root view is cast to
 * CardSubSectionView, so each listed layout must have a root of that type.
 */
package ca.evtara.fiberemote.card.factory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptionSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.CinocheScoreSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DataNotAvailableTextSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.MarkerTextSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.RottenTomatoesScoreSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeInfoSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeTitleSubSection;
import ca.evtara.fiberemote.card.sections.subsection.CinocheCriticSubSection;
import ca.evtara.fiberemote.card.sections.subsection.CriticSubSectionHeader;
import ca.evtara.fiberemote.card.sections.subsection.RottenTomatoesCriticSubSection;
import ca.evtara.fiberemote.card.view.sections.CardSubSectionView;

public class DynamicCardSubSectionsFactory {
	
	/**
	 * cardSubSection must not be null, because valueOf calls getClass on it.
	 */
	public static CardSubSectionView inflateCardSubSectionView(Context context, DynamicCardSubSection cardSubSection, ViewGroup parent) {
		CardSubSectionViewType cardSubSectionViewType = CardSubSectionViewType.valueOf(cardSubSection);
		// Passing false for attachToRoot lets parent supply layout params without adding the view
		// to it, so the caller must add the returned view itself.
		return (CardSubSectionView) LayoutInflater.from(context).inflate(cardSubSectionViewType.layoutResId, parent, false);
	}
	
	/**
	 * Order matters: valueOf returns the first entry that matches. An object that implements two
	 * listed types gets the earlier one.
	 */
	public enum CardSubSectionViewType {
		MARKER_TEXT(R.layout.cell_marker_content, MarkerTextSubSection.class),
		ASSET_DESCRIPTIVE_FIELDS(R.layout.cell_asset_descriptive_fields, AssetDescriptiveFieldsSubSection.class),
		ASSET_DESCRIPTION(R.layout.cell_asset_description_content, AssetDescriptionSubSection.class),
		ROTTEN_TOMATOES_SCORES(R.layout.cell_rotten_tomatoes_scores, RottenTomatoesScoreSubSection.class),
		ROTTEN_TOMATOES_CRITIC(R.layout.cell_rotten_tomatoes_critic, RottenTomatoesCriticSubSection.class),
		CRITIC_HEADER(R.layout.cell_critic_header, CriticSubSectionHeader.class),
		CINOCHE_SCORE(R.layout.cell_cinoche_scores, CinocheScoreSubSection.class),
		CINOCHE_CRITIC(R.layout.cell_cinoche_critic, CinocheCriticSubSection.class),
		SERIES_EPISODE_INFO(R.layout.cell_single_pvr_item_series_info, SeriesEpisodeInfoSubSection.class), 
		SERIES_EPISODE_TITLE(R.layout.cell_single_pvr_item_series_episode_title, SeriesEpisodeTitleSubSection.class),
		SEPARATOR(R.layout.cell_separator, SeparatorSubSection.class),
		DATA_NOT_AVAILABLE(R.layout.cell_data_not_available, DataNotAvailableTextSubSection.class),
		LINK(R.layout.cell_hyperlink, HyperlinkSubSection.class), 
		/**
		 * A null class means valueOf never picks this entry inside its loop. It is returned only
		 * as the fallback.
		 */
		UNKNOWN_SECTION(0, null);
		
		public final int layoutResId;
		public final Class associatedClass;
	
		CardSubSectionViewType(int layoutResId, Class associatedClass) {
			this.layoutResId = layoutResId;
			this.associatedClass = associatedClass;
		}

		public static CardSubSectionViewType valueOf(DynamicCardSubSection cardSubSection) {
			for (CardSubSectionViewType viewType : CardSubSectionViewType.values()) {
				if (viewType.associatedClass == null) {
					continue;
				}
				// isAssignableFrom also matches subclasses and implementations, not just the exact
				// class. For example, any implementation of MarkerTextSubSection gets
				// cell_marker_content.
				if (viewType.associatedClass.isAssignableFrom(cardSubSection.getClass())) {
					return viewType;
				}
			}

			Log.d("DynamicCardSubSectionsFactory", "Unable to get card sub section view type in factory, verify to implement it: " + cardSubSection.getClass().getName());
			return UNKNOWN_SECTION;
		}
	
	}
}

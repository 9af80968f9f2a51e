/*
 * Abstract card fragment for a show, built on BaseCardFragment with a ShowCard. It names the
 * header layouts, holds the nine header views filled by injection, and picks placeholder images
 * and section content from the card. Placeholder images depend on whether the show is a movie and
 * whether its content can be played. Each card section is turned into a fragment and a title by
 * its section type. provideCard returns null here, so a subclass such as ScheduleItemCardFragment
 * must supply the card.
 */
package ca.evtara.fiberemote.card;

import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.impl.cardsection.DynamicCardSectionImpl;
import ca.evtara.fiberemote.card.sections.PersonListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ScheduleItemListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.VodAssetsListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.card.sections.subsection.DynamicCardSubSectionsFragment;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

abstract public class ProgramCardFragment extends BaseCardFragment<ShowCard>
{
    @InjectView(R.id.text_channel_number)
    protected TextView channelNumberText;

    @InjectView(R.id.image_channel_logo)
	protected ArtworkView channelArtworkView;

    @InjectView(R.id.text_show_title)
	protected TextView showTitle;

    @InjectView(R.id.text_episode_start_time)
    protected TextView episodeStartTime;

    @InjectView(R.id.text_episode_end_time)
    protected TextView episodeEndTime;

    @InjectView(R.id.progress_episode)
    protected ProgressBar episodeProgress;

    @InjectView(R.id.text_episode_progress)
    protected TextView episodeProgressText;

    @InjectView(R.id.text_progress_bar_left_spacer)
    protected TextView episodeProgressTextLeftSpacer;

    @InjectView(R.id.text_progress_bar_right_spacer)
    protected TextView episodeProgressTextRightSpacer;

	@Override
    public String getNewRelicInteractionName()
    {
	    // Uses this class's simple name, so a subclass that does not override it reports under
	    // this same name.
	    return ProgramCardFragment.class.getSimpleName();
	}

	@Override
	protected int getHeaderLayoutResource()
	{
		return R.layout.app_card_headers_program;
	}

	@Override
	protected int getSquashedHeaderLayoutResource()
	{
		return R.layout.view_header_program_card_squashed;
	}

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        // The provider calls getCard() each time it is asked, so the image follows the current
        // card; a card must be set before these calls are made.
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                // Only ShowType.MOVIE picks the movie loading image; every other show type gets
                // the program one.
                boolean isAMovie = getCard().getShowType() == ShowType.MOVIE;
                return isAMovie ? R.drawable.ic_card_movie_standard_loading_state : R.drawable.ic_card_program_standard_loading_state;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                boolean isAMovie = getCard().getShowType() == ShowType.MOVIE;
                // A card whose content is not playable gets the no-data image, while a playable
                // card gets the disabled one; each comes in a movie or a program variant.
                if (!getCard().isContentPlayable())
                {
                    return isAMovie ? R.drawable.ic_card_movie_standard_no_data_state : R.drawable.ic_card_program_standard_no_data_state;
                }
                else
                {
                    return isAMovie ? R.drawable.ic_card_movie_standard_disabled_state : R.drawable.ic_card_program_standard_disabled_state;
                }
            }
        };
    }

    @Override
    protected CardPlaceHolderProvider getCardBackgroundPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                return R.drawable.ic_card_background_loading_state;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Same playable rule as the card image but without the movie split: playable maps
                // to the disabled background, anything else to the no-data one.
                return getCard().isContentPlayable() ? R.drawable.ic_card_background_disabled_state : R.drawable.ic_card_background_no_data_state;
            }
        };
    }

	@Override
	protected ShowCard provideCard()
	{
		return null;
	}

	@Override
	protected Fragment getCardSectionFragment(CardSection cardSection)
	{
		Fragment fragment = null;
		// Unmatched section types fall through to default and return null; each cast assumes the
		// section object has the class that matches its type.
		switch (cardSection.getSectionType())
		{
			case SHOWTIMES:
				fragment = ScheduleItemListCardSectionFragment.newInstance((ScheduleItemListCardSection) cardSection, 2131099955);
				break;
			case PEOPLE:
				fragment = PersonListCardSectionFragment.newInstance((PeopleCardSection) cardSection);
				break;
			case ON_DEMAND:
				fragment = VodAssetsListShowTypeCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection, 2131099871);
				break;
			case DYNAMIC:
				fragment = DynamicCardSubSectionsFragment.newInstance((DynamicCardSectionImpl) cardSection);
				break;
			default: break;
		}

		return fragment;
	}

	@Override
	protected int getCardSectionTitleResId(CardSection cardSection)
	{
		// Zero means no title, so DYNAMIC sections get a fragment from getCardSectionFragment but
		// no title here.
		int titleResId = 0;
		switch (cardSection.getSectionType())
		{
			case SHOWTIMES:
				titleResId = R.string.on_tv_tonight;
				break;
			case PEOPLE:
				titleResId = R.string.cast_and_crew;
				break;
			case ON_DEMAND:
				titleResId = R.string.on_demand;
				break;
			default: titleResId = 0;
		}
		return titleResId;
	}
    
    @Override
    protected void cardUpdated(ShowCard card)
    {
        // The secondary image always takes the 2x3 proportions, whatever the card holds.
        ArtworkRatio ratio = ArtworkRatio.RATIO_2x3;
        secondaryImage.setHeightRatio(ratio.getHeight());
        secondaryImage.setWidthRatio(ratio.getWidth());
    }
}

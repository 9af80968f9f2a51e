/*
 * Shows a person card. fragmentIntent stores the card as a serialized argument, and provideCard
 * reads it back for the base card fragment. The class gives the base fragment its header layouts,
 * placeholder images chosen by whether the card's content is playable, and section titles and
 * fragments for program and on-demand sections. It also fills the title views whenever the card is
 * updated. Once the view exists, the header padding and the secondary image's 3x4 shape are
 * adjusted.
 */
package ca.evtara.fiberemote.card.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.PersonCard;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.sections.ProgramListDaysCardSectionFragment;
import ca.evtara.fiberemote.card.sections.VodAssetsListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

import com.dralanor.gofragmentmanager.FragmentIntent;

public class PersonCardFragment extends BaseCardFragment<PersonCard>
{
    /**
     * Bundle key used both by fragmentIntent to store the card and by getPersonCardArg to read it
     * back.
     */
    private static String ARG_PERSON_CARD = "personCard";
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.squashedTitle) TextView squashedTitle;
    @InjectView(R.id.headerContainer) View cardHeaderContainer;

    public static FragmentIntent fragmentIntent(PersonCard personCard)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PERSON_CARD, personCard);
        return new FragmentIntent(PersonCardFragment.class, args);
    }

    @Override
    protected int getHeaderLayoutResource()
    {
        return R.layout.view_card_person;
    }

    @Override
    protected int getSquashedHeaderLayoutResource()
    {
        return R.layout.view_card_person_squashed;
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                return R.drawable.mosaique_loading_generic;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Non-playable cards get the non-playable placeholder and all others the playable
                // one; the loading image does not depend on the card.
                return !getCard().isContentPlayable() ? R.drawable.mosaique_loading_generic_nonplayable : R.drawable.mosaique_loading_generic_playable;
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
                return R.drawable.background_loading_generic;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                return !getCard().isContentPlayable() ? R.drawable.background_loading_generic_nonplayable : R.drawable.background_loading_generic_playable;
            }
        };
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return PersonCardFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only the top padding is cleared; left, right and bottom keep their layout values.
        cardHeaderContainer.setPadding(
                cardHeaderContainer.getPaddingLeft(),
                0,
                cardHeaderContainer.getPaddingRight(),
                cardHeaderContainer.getPaddingBottom());
        // Gives the secondary image the 3x4 artwork ratio, height first and then width.
        getSecondaryImage().setHeightRatio(ArtworkRatio.RATIO_3x4.getHeight());
        getSecondaryImage().setWidthRatio(ArtworkRatio.RATIO_3x4.getWidth());
    }

    private PersonCard getPersonCardArg()
    {
        // Relies on the arguments bundle built by fragmentIntent; without it there is no card to
        // read.
        return (PersonCard) getArguments().getSerializable(ARG_PERSON_CARD);
    }

    @Override
    protected PersonCard provideCard()
    {
        return getPersonCardArg();
    }

    @Override
    protected int getCardSectionTitleResId(CardSection cardSection)
    {
        // Section types other than PROGRAMS and ON_DEMAND fall through and return 0.
        int cardSectionTitleRes = 0;
        switch (cardSection.getSectionType())
        {
            case PROGRAMS:
                cardSectionTitleRes = R.string.card_programs_section_title;
                break;
            case ON_DEMAND:
                cardSectionTitleRes = R.string.card_vod_section_title;
                break;
        }
        return cardSectionTitleRes;
    }

    @Override
    protected Fragment getCardSectionFragment(CardSection cardSection)
    {
        Fragment cardSectionFragment = null;
        switch (cardSection.getSectionType())
        {
            case PROGRAMS:
                // The casts rely on PROGRAMS sections being ProgramListCardSection and ON_DEMAND
                // sections being VodAssetsListCardSection; any other type leaves the result null.
                cardSectionFragment = ProgramListDaysCardSectionFragment.newInstance((ProgramListCardSection) cardSection, R.string.pvr_recording_repetitionNone);
                break;
            case ON_DEMAND:
                cardSectionFragment = VodAssetsListShowTypeCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection, R.string.card_vod_show_otherShows);
                break;
        }
        return cardSectionFragment;
    }

    @Override
    protected void cardUpdated(PersonCard card)
    {
        // The full and squashed headers show the same title, so they stay in step as the card
        // changes.
        title.setText(card.getTitle());
        squashedTitle.setText(card.getTitle());
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // No device-selection dialog is offered for person cards.
        return null;
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {

    }
}

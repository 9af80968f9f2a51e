/*
 * Card fragment for a TV series. It fills two title headers and the channel artwork from the card,
 * maps section types to titles and fragments, and routes buttons to play or record actions. The
 * series card travels in the fragment arguments: fragmentIntent writes it, and provideCard and the
 * channel-based actions read it back. The overridden hooks supply layouts, placeholders, section
 * content and button handling, and a recording-state change event triggers onCardUpdated.
 */
package ca.evtara.fiberemote.card.series;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.SeriesCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.cardsection.ScheduleItemListCardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.sections.ProgramListDaysCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ScheduleItemListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.VodAssetsListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.card.show.ShowCardRecordingStateChangedEvent;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.stb.WatchableDeviceType;

import com.dralanor.gofragmentmanager.FragmentIntent;
import com.squareup.otto.Subscribe;

public class SeriesCardFragment extends BaseCardFragment<SeriesCard>
{
    @InjectView(R.id.ArtworkView)
    ArtworkView channelArtworkView;

    @InjectView(R.id.ShowTitleView)
    TextView showTitle;

    @InjectView(R.id.SquashedShowTitleView)
    TextView showTitleSquashed;

    /**
     * Bundle key shared by fragmentIntent and getSeriesCardArg.
     */
    private static String ARG_SERIES_CARD = "seriesCard";

    public static FragmentIntent fragmentIntent(SeriesCard seriesCard)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERIES_CARD, seriesCard);
        return new FragmentIntent(SeriesCardFragment.class, args);
    }

    private SeriesCard getSeriesCardArg()
    {
        // Reads the card stored by fragmentIntent; each call reads the arguments again instead of
        // keeping a copy.
        return (SeriesCard) getArguments().getSerializable(ARG_SERIES_CARD);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SeriesCardFragment.class.getSimpleName();
    }

    @Subscribe
    public void onShowCardRecordingStateChangedEvent(ShowCardRecordingStateChangedEvent showCardUpdateRequiredEvent)
    {
        // Otto delivers this through @Subscribe only while the fragment is registered on the bus;
        // the refresh itself is left to onCardUpdated.
        onCardUpdated();
    }

    @Override
    protected boolean areSectionsScrollable()
    {
        return true;
    }

    @Override
    protected int getHeaderLayoutResource()
    {
        return R.layout.card_show_title;
    }

    @Override
    protected int getSquashedHeaderLayoutResource()
    {
        return R.layout.card_squashed_show_title;
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        // The card itself gets no placeholder provider; only the background has one.
        return null;
    }

    @Override
    protected CardPlaceHolderProvider getCardBackgroundPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                // The loading placeholder is fixed; only the no-data one depends on the card.
                return R.drawable.bg_placeholder_loading;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Picks one of two values depending on whether the card's content is playable,
                // checked through getCard each time this is called.
                return getCard().isContentPlayable() ? 2130837848 : 2130837850;
            }
        };
    }

    @Override
    protected SeriesCard provideCard()
    {
        return getSeriesCardArg();
    }

    @Override
    protected int getCardSectionTitleResId(CardSection cardSection)
    {
        // A section type not listed below keeps 0 as its title id.
        int titleResId = 0;
        switch (cardSection.getSectionType())
        {
            case SHOWTIMES:
                titleResId = R.string.card_showtimes_link;
                break;
            case RECORDINGS:
                titleResId = R.string.card_recordings_link;
                break;
            case ON_DEMAND:
                titleResId = R.string.card_ON_DEMAND_link;
                break;
        }
        return titleResId;
    }

    @Override
    protected Fragment getCardSectionFragment(CardSection cardSection)
    {
        // Any other section type yields null. Each case casts the section to the type its factory
        // expects, so a section of another class throws ClassCastException.
        Fragment fragment = null;
        switch (cardSection.getSectionType())
        {
            case SHOWTIMES:
                fragment = ScheduleItemListCardSectionFragment.newInstance((ScheduleItemListCardSection) cardSection, 2131099905);
                break;
            case RECORDINGS:
                fragment = ProgramListDaysCardSectionFragment.newInstance((ProgramListCardSection) cardSection, 2131099872);
                break;
            case ON_DEMAND:
                fragment = VodAssetsListShowTypeCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection, 2131099871);
                break;
        }

        return fragment;
    }

    @Override
    protected void cardUpdated(SeriesCard seriesCard)
    {
        // The full and the squashed header get the same title, so either layout shows the series
        // name.
        showTitle.setText(seriesCard.getTitle());
        showTitle.setSelected(true);
        showTitleSquashed.setText(seriesCard.getTitle());
        showTitleSquashed.setSelected(true);
        handleChannelArtworkFromLinkedChannelItem(channelArtworkView, seriesCard);
    }

    @Override
    protected void onButtonClicked(CardButton button)
    {
        switch (button.getActionType())
        {
            case WATCH_ON_TV:
                onPlayOnTvClicked();
                break;
            // Both recording actions lead to the same recording card.
            case RECORD_SERIES:
            case RECORD_SETTINGS:
                onRecordClicked();
                break;
            default:
                // Every other action type falls back to the base fragment's handling.
                super.onButtonClicked(button);
        }
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // Only handheld devices are offered as targets, for the series card's channel.
        return PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getSeriesCardArg().getChannel());
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {
        // Tunes by channel number, closes this card, then loads watch-on-TV for the same channel;
        // each step reads the channel again from the stored arguments.
        tunedChannelController.tuneChannel(getSeriesCardArg().getChannel().getChannelNumber());
        doCloseButtonClick(getView());
        getSectionLoader().loadWatchOnTv(null, getSeriesCardArg().getChannel());
    }

    private void onRecordClicked()
    {
        // The series card decides whether a recording card or a conflict card is built; this
        // method only navigates to it.
        getSectionLoader().navigateToCard(getCard().createRecordingOrRecordingConflictCard(), false);
    }
}

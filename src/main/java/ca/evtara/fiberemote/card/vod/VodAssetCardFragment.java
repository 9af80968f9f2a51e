/*
 * Shows a video-on-demand asset as a card built on BaseCardFragment. The card arrives in the
 * fragment arguments through fragmentIntent, and every later read goes back to those arguments, so
 * the watch-list change made by watchListClicked is what buttonAdded checks next time. Playback
 * buttons reach the injected VodAssetCardController, which tunes the asset, and the base class's
 * section loader, which opens watch-on-TV or watch-on-device screens. cardUpdated fills the header
 * views bound by the view injector, and it runs again whenever a recording-state event arrives.
 */
package ca.evtara.fiberemote.card.vod;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.VodAssetCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.impl.VodAssetCardController;
import ca.evtara.fiberemote.card.sections.PersonListCardSectionFragment;
import ca.evtara.fiberemote.card.sections.VodAssetsListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.card.sections.subsection.DynamicCardSubSectionsFragment;
import ca.evtara.fiberemote.card.show.ShowCardRecordingStateChangedEvent;
import ca.evtara.fiberemote.card.view.CardButtonView;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.vod.VodAsset;

import com.dralanor.gofragmentmanager.FragmentIntent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class VodAssetCardFragment extends BaseCardFragment<VodAssetCard>
{
    /**
     * Parent arguments
     */
    private static String ARG_VODASSET_CARD = "vodAssetCard";

    /**
     * Builds the launch intent for this class with the card stored under ARG_VODASSET_CARD, the
     * key that getVodAssetCardArg reads back.
     */
    public static FragmentIntent fragmentIntent(VodAssetCard vodAssetCard)
    {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_VODASSET_CARD, vodAssetCard);
        return new FragmentIntent(VodAssetCardFragment.class, args);
    }

    @Inject
    VodAssetCardController vodAssetCardController;

    @InjectView(R.id.show_card_header_show_title)
    TextView showTitle;
    @InjectView(R.id.show_card_header_show_title_squashed)
    TextView showTitleSquashed;
    @InjectView(R.id.show_card_header_logo)
    ArtworkView channelArtworkView;

    private VodAssetCard getVodAssetCardArg()
    {
        // Throws NullPointerException if the fragment has no arguments and ClassCastException if
        // the key holds another type. Returns null if the key is absent.
        return (VodAssetCard) getArguments().getSerializable(ARG_VODASSET_CARD);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return VodAssetCardFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Both the height and the width ratio come from RATIO_2x3, so the secondary image keeps
        // that proportion.
        getSecondaryImage().setHeightRatio(ArtworkRatio.RATIO_2x3.getHeight());
        getSecondaryImage().setWidthRatio(ArtworkRatio.RATIO_2x3.getWidth());
    }

    @Subscribe
    public void onShowCardRecordingStateChangedEvent(ShowCardRecordingStateChangedEvent showCardUpdateRequiredEvent)
    {
        // The event's contents are not read; any recording-state change refreshes the whole card.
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
        return 2130903075;
    }

    @Override
    protected int getSquashedHeaderLayoutResource()
    {
        return 2130903076;
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                return 2130837842;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Chosen on each call: one image when the card's content is playable and another
                // when it is not.
                return getCard().isContentPlayable() ? 2130837841 : 2130837843;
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
                return 2130837826;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Uses the same playable check as the foreground provider to choose between two
                // background images.
                return getCard().isContentPlayable() ? 2130837825 : 2130837827;
            }
        };
    }

    @Override
    protected void buttonAdded(CardButtonView cardButtonView, CardButton cardButton)
    {
        // Both watch-list button types get the same treatment, so whichever one the card shows
        // reflects the current state.
        if (cardButton.getType() == CardButton.Type.WATCHLIST || cardButton.getType() == CardButton.Type.REMOVE_FROM_WATCHLIST)
        {
            // Activated when the asset is already in the watch list, as read from the argument
            // card.
            cardButtonView.setActivated(isVodAssetWatched());
        }
    }

    private boolean isVodAssetWatched()
    {
        return getVodAssetCardArg().isAssetInWatchList();
    }

    @Override
    protected VodAssetCard provideCard()
    {
        return getVodAssetCardArg();
    }

    @Override
    protected int getCardSectionTitleResId(CardSection cardSection)
    {
        // ON_DEMAND and PEOPLE each have their own title string; every other section type, DYNAMIC
        // included, shares a third.
        return cardSection.getSectionType() == CardSection.Type.ON_DEMAND ? 2131099953
                : cardSection.getSectionType() == CardSection.Type.PEOPLE ? 2131099951 : 2131099952;
    }

    @Override
    protected Fragment getCardSectionFragment(CardSection cardSection)
    {
        Fragment fragment = null;
        // Section types other than these three leave fragment null, and the method returns null
        // for them.
        switch (cardSection.getSectionType())
        {
            case ON_DEMAND:
                // The cast assumes an ON_DEMAND section is a VodAssetsListCardSection, and any
                // other class throws ClassCastException. The same holds for the PEOPLE and DYNAMIC
                // casts below.
                fragment = VodAssetsListShowTypeCardSectionFragment.newInstance((VodAssetsListCardSection) cardSection, 2131099871);
                break;
            case PEOPLE:
                fragment = PersonListCardSectionFragment.newInstance((PeopleCardSection) cardSection);
                break;
            case DYNAMIC:
                fragment = DynamicCardSubSectionsFragment.newInstance((DynamicCardSection) cardSection);
                break;
        }
        return fragment;
    }

    @Override
    protected void cardUpdated(final VodAssetCard vodAssetCard)
    {
        showTitle.setText(vodAssetCard.getTitle());
        showTitle.setSelected(true); // enable marquee
        showTitleSquashed.setText(vodAssetCard.getTitle());
        showTitleSquashed.setSelected(true); // enable marquee
        // The logo URL is requested at the view's layout-param size. These values are negative
        // constants rather than pixels when the layout uses match_parent or wrap_content.
        final ViewGroup.LayoutParams lp = channelArtworkView.getLayoutParams();
        handleChannelArtworkFromUrl(channelArtworkView, getCard().getChannelArtworkUrl(lp.width, lp.height), getCard().getChannelLogoPlaceholder());
    }

    @Override
    protected void onButtonClicked(CardButton button)
    {
        // WATCHLIST and REMOVE_FROM_WATCHLIST fall through to one toggle, and unhandled actions go
        // to the base class.
        switch (button.getActionType())
        {
            case WATCH_ON_TV:
                onPlayOnTvClicked();
                break;
            case PLAY_ON_DEVICE:
                onPlayOnTabletClicked();
                break;
            case WATCHLIST:
            case REMOVE_FROM_WATCHLIST:
                watchListClicked();
                break;
            default:
                super.onButtonClicked(button);
                break;
        }
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {
        final VodAsset vodAsset = getVodAssetCardArg().getAsset();
        // Tuning comes first, then the card is closed, then the watch-on-TV screen opens with
        // remote control enabled when the controller says so for this asset.
        vodAssetCardController.tuneVodAsset(vodAsset);
        doCloseButtonClick(getView());
        getSectionLoader().loadWatchOnTv(vodAsset, vodAssetCardController.shouldShowRemote(vodAsset));
    }

    private void watchListClicked()
    {
        // Toggles membership on the argument card, taking the direction from isVodAssetWatched.
        if (isVodAssetWatched())
        {
            getVodAssetCardArg().removeFromWatchList();
        }
        else
        {
            getVodAssetCardArg().addToWatchList();
        }
    }

    @Override
    protected void doLoadWatchOnDevice()
    {
        final VodAssetCard vodAssetCardArg = getVodAssetCardArg();
        // Passes the asset to the section loader with ConsumptionAction.START.
        getSectionLoader().loadWatchOnDevice(vodAssetCardArg.getAsset(), ConsumptionAction.START);
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // Only handheld device types are offered when picking where to play the asset.
        return PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getVodAssetCardArg().getAsset());
    }
}

/*
 * Card screen for a TV channel. The card travels in the arguments Bundle built by fragmentIntent,
 * and the overridden hooks supply layouts, placeholders, sections and button handling. cardUpdated
 * fills both the regular and squashed headers and tints the background by playability, while
 * buttonAdded and onButtonClicked wire the favorite, watch-on-TV and play-on-device actions.
 * Favorite state comes from the injected FavoriteService and appears on the favorite button only
 * after that button has been added. PROGRAMS and RECORDINGS sections map to their own list
 * fragments; any other type gets no title and no fragment.
 */
package ca.evtara.fiberemote.card.channel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.BaseCardFragment;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.ChannelCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.ProgramListCardSection;
import ca.evtara.fiberemote.card.sections.ProgramListDaysCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ProgramListShowTypeCardSectionFragment;
import ca.evtara.fiberemote.card.view.CardButtonView;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.favorite.FavoriteService;
import ca.evtara.fiberemote.stb.WatchableDeviceType;

import com.dralanor.gofragmentmanager.FragmentIntent;

import javax.inject.Inject;

public class ChannelCardFragment extends BaseCardFragment<ChannelCard>
{
    /**
     * Filled by the injection adapter; isChannelFavorite and onFavoriteClicked both depend on it.
     */
    @Inject
    FavoriteService favoriteService;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.subTitle)
    TextView subTitle;
    @InjectView(R.id.squashedTitle)
    TextView squashedTitle;
    @InjectView(R.id.squashedSubTitle)
    TextView squashedSubTitle;
    @InjectView(R.id.background)
    ImageView background;
    @InjectView(R.id.headerContainer)
    ViewGroup headerContainer;

    /**
     * Null until buttonAdded sees a FAVORITE button; until then setFavoriteState does nothing, so
     * cardUpdated cannot refresh the icon yet.
     */
    private CardButtonView favoriteButton;

    /**
     * Stores the card under the key channelCard, the same key provideCard reads back;
     * putSerializable requires ChannelCard to be Serializable.
     */
    public static FragmentIntent fragmentIntent(ChannelCard cardChannel)
    {
        Bundle args = new Bundle();
        args.putSerializable("channelCard", cardChannel);
        return new FragmentIntent(ChannelCardFragment.class, args);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ChannelCardFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Only the top padding changes, to the channel header dimension; the other three sides
        // keep their current values.
        headerContainer.setPadding(headerContainer.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.channel_card_header_container_padding),
                               headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
        // Starts with the non-playable background color; cardUpdated later picks the color
        // according to isContentPlayable.
        background.setBackgroundColor(getResources().getColor(R.color.channel_card_background));
    }

    @Override
    protected int getHeaderLayoutResource()
    {
        return 2130903068;
    }

    @Override
    protected int getSquashedHeaderLayoutResource()
    {
        return R.layout.fragment_channel_card_squashed_header;
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        // No provider is supplied for the main card image; only the background gets one.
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
                return 2130837853;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Reads the card from the arguments on each call; playable content gets a
                // different no-data image from the one used while loading.
                return provideCard().isContentPlayable() ? 2130837851 : 2130837853;
            }
        };
    }

    @Override
    protected ChannelCard provideCard()
    {
        // Returns null when the arguments hold no channelCard entry; if the fragment has no
        // arguments at all, getArguments returns null and this throws NullPointerException.
        return (ChannelCard) getArguments().getSerializable("channelCard");
    }

    @Override
    protected int getCardSectionTitleResId(CardSection cardSection)
    {
        // Stays 0 for section types other than PROGRAMS and RECORDINGS, so those sections get no
        // title resource.
        int textResId = 0;
        switch (cardSection.getSectionType())
        {
            case PROGRAMS:
                textResId = 2131099709;
                break;
            case RECORDINGS:
                textResId = 2131099708;
                break;
        }
        return textResId;
    }

    @Override
    protected Fragment getCardSectionFragment(CardSection cardSection)
    {
        // Any other section type leaves this null; both handled types cast the section to
        // ProgramListCardSection, which throws ClassCastException if it is anything else.
        Fragment fragment = null;
        switch (cardSection.getSectionType())
        {
            case PROGRAMS:
                fragment = ProgramListDaysCardSectionFragment.newInstance((ProgramListCardSection) cardSection, 2131099707);
                break;
            case RECORDINGS:
                fragment = ProgramListShowTypeCardSectionFragment.newInstance((ProgramListCardSection) cardSection,
                        2131099706);
                break;
        }
        return fragment;
    }

    @Override
    protected void cardUpdated(ChannelCard cardChannel)
    {
        // Titles and subtitles go to both the full and squashed headers so either layout shows the
        // same text; setSelected(true) lets a TextView set up for marquee scroll long titles.
        title.setText(cardChannel.getTitle());
        title.setSelected(true);
        squashedTitle.setText(cardChannel.getTitle());
        squashedTitle.setSelected(true);
        subTitle.setText(cardChannel.getSubtitle());
        squashedSubTitle.setText(cardChannel.getSubtitle());
        // Recomputed on every card update so the favorite button follows the service's current
        // answer.
        setFavoriteState(isChannelFavorite());
        background.setBackgroundColor(getResources().getColor(cardChannel.isContentPlayable() ? R.color.channel_card_background_content_playable : R.color.channel_card_background));
    }

    @Override
    protected void buttonAdded(CardButtonView cardButtonView, CardButton cardButton)
    {
        // Only the FAVORITE button is kept and synced at once; other button types need no setup
        // here.
        switch (cardButton.getActionType())
        {
            case FAVORITE:
                favoriteButton = cardButtonView;
                setFavoriteState(isChannelFavorite());
                break;
            default:
        }
    }

    @Override
    protected void onButtonClicked(CardButton button)
    {
        // PLAY_ON_DEVICE maps to onPlayOnTabletClicked; every action not listed here goes to the
        // base class handler.
        switch (button.getActionType())
        {
            case FAVORITE:
                onFavoriteClicked();
                break;
            case WATCH_ON_TV:
                onPlayOnTvClicked();
                break;
            case PLAY_ON_DEVICE:
                onPlayOnTabletClicked();
                break;
            default:
                super.onButtonClicked(button);
                break;
        }
    }

    @Override
    protected void doLoadWatchOnDevice()
    {
        // Asks the section loader to start consumption of this channel on the current device.
        getSectionLoader().loadWatchOnDevice(getEpgChannel(), ConsumptionAction.START);
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // Restricts the device choice to handheld device types for this channel.
        return PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getEpgChannel());
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {
        // The order is tune the channel, close the card, then load the watch-on-TV view with no
        // program and this channel.
        tunedChannelController.tuneChannel(getEpgChannel().getChannelNumber());
        doCloseButtonClick(getView());
        getSectionLoader().loadWatchOnTv(null, getEpgChannel());
    }

    private EpgChannel getEpgChannel()
    {
        // May return null, which isChannelFavorite treats as not favorite.
        return getCard().getChannel();
    }

    private boolean isChannelFavorite()
    {
        // Short-circuits on a null channel so the service is never asked about null.
        return getEpgChannel() != null && favoriteService.isChannelFavorite(getEpgChannel());
    }

    private void onFavoriteClicked()
    {
        // Toggles against the service's current answer rather than the button: a favorite channel
        // is removed and a non-favorite one is added. The button display is not updated in this
        // method.
        boolean newFavoriteState = !isChannelFavorite();
        if (newFavoriteState)
        {
            favoriteService.addFavoriteChannel(getEpgChannel());
        }
        else
        {
            favoriteService.removeFavoriteChannel(getEpgChannel());
        }
    }


    @Override
    protected boolean showBorderOnSecondaryImage()
    {
        return false;
    }

    private void setFavoriteState(boolean favorite)
    {
        // Skips silently until the favorite button exists; the image and the text switch together
        // on the same flag so the icon and the label always agree.
        if (favoriteButton != null)
        {
            favoriteButton.setImageResource(favorite ? 2130837610 : 2130837609);
            favoriteButton.setTextResource(favorite ? 2131099705 : 2131099704);
        }
    }
}

/*
 * Maps a route string or an existing card to the fragment intent that opens the screen for that
 * card's type. A route is first turned into a card by CardService, then handled by the same type
 * dispatch as a direct card. Show cards also get a view-data object built from the PVR service and
 * date provider held here. Unknown routes and unsupported card types are logged and yield null, so
 * callers must handle a null intent.
 */
package ca.evtara.fiberemote.card;

import android.util.Log;

import ca.evtara.fiberemote.card.channel.ChannelCardFragment;
import ca.evtara.fiberemote.card.person.PersonCardFragment;
import ca.evtara.fiberemote.card.series.SeriesCardFragment;
import ca.evtara.fiberemote.card.show.ShowCardConflictsFragment;
import ca.evtara.fiberemote.card.show.ShowCardFragment;
import ca.evtara.fiberemote.card.show.ShowCardRecordingFragment;
import ca.evtara.fiberemote.card.viewdata.RouteProgramViewData;
import ca.evtara.fiberemote.card.vod.VodAssetCardFragment;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.route.Route;

import com.dralanor.gofragmentmanager.FragmentIntent;

public class CardFragmentIntentFactory {

    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final CardService cardService;

    public CardFragmentIntentFactory(PvrService pvrService, DateProvider dateProvider, CardService cardService) {
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
    }

    public FragmentIntent getCardFragmentWithRoute(Route route) {
        FragmentIntent fragmentIntent = null;
        Card card = cardService.createCard(route.getPersistableString());
        // A null card means the service could not build a card for this route; the method logs it
        // and returns null rather than throwing.
        if (card == null) {
            Log.e(CardFragmentIntentFactory.class.getName(), "Could not find card for route: " + route.getPersistableString());
        } else {
            fragmentIntent = getCardFragmentWithCard(card);
        }
        return fragmentIntent;
    }

    public FragmentIntent getCardFragmentWithCard(Card card) {
        FragmentIntent cardFragmentIntent = null;
        // The first matching instanceof wins, so a card that implements several of these
        // interfaces opens the screen of the earliest branch; reordering the checks changes which
        // fragment such cards get.
        if (card instanceof ShowCard) {
            cardFragmentIntent = ShowCardFragment.fragmentIntent(
                    new RouteProgramViewData(pvrService, dateProvider, ((ShowCard)card)));
        } else if (card instanceof SeriesCard) {
            cardFragmentIntent = SeriesCardFragment.fragmentIntent((SeriesCard)card);
        } else if (card instanceof PersonCard) {
            cardFragmentIntent = PersonCardFragment.fragmentIntent((PersonCard)card);
        } else if (card instanceof ChannelCard) {
            cardFragmentIntent = ChannelCardFragment.fragmentIntent((ChannelCard)card);
        } else if (card instanceof RecordingConflictsCard) {
            cardFragmentIntent = ShowCardConflictsFragment.fragmentIntent((RecordingConflictsCard)card);
        } else if(card instanceof RecordingCard) {
            cardFragmentIntent = ShowCardRecordingFragment.fragmentIntent((RecordingCard) card);
        } else if (card instanceof VodAssetCard) {
            cardFragmentIntent = VodAssetCardFragment.fragmentIntent((VodAssetCard) card);
        } else {
            // The card must not be null here, since its class name is read for the log; an
            // unmatched type returns null.
            Log.d(getClass().getName(), "Unable to get card fragment with card in factory, verify to implement it: " + card.getClass().getName());
        }
        return cardFragmentIntent;
    }

}

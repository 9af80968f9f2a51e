/*
 * Decorator for show cards that adds progress and time text on top of the filtered-section
 * behaviour. On attach, the progress observables take their values from the show card. The
 * subtitle is replaced by the playback time detail, and the squashed subtitle by the start time
 * string.
 */
package ca.evtara.fiberemote.core.card.mobile;

import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.utils.NScreenObservableUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class MobileCardDecoratorShowCard extends FilteredOutEmptySectionsCard<ShowCard> {

    public MobileCardDecoratorShowCard(ShowCard card) {
        super(card);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Both bindings go into the same manager as the parent subscriptions, so progress stops
        // updating when the decorator detaches.
        subscriptionManager.add(NScreenObservableUtils.bindObservableValues(card.isProgressVisible(), isProgressVisible));
        subscriptionManager.add(NScreenObservableUtils.bindObservableValues(card.progressPercentage(), progressPercentage));
    }

    @Override
    public SCRATCHObservable<String> subtitle() {
        return card.playbackTimeDetail();
    }

    @Override
    public SCRATCHObservable<String> squashedCardSubTitle() {
        return card.startTimeDisplayString();
    }
}

/*
 * Mobile card that forwards most values to a wrapped card and changes only the artwork choice.
 * Attaching the decorator attaches the wrapped card under the same subscription manager. The
 * thumbnail drops 4x3 artwork. The background keeps the card's own artwork when it is 4x3 or has
 * no URL, and otherwise uses the card's background artwork. Progress lives in local observables
 * that subclasses can bind; the squashed title and subtitle reuse the plain ones.
 */
package ca.evtara.fiberemote.core.card.mobile;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkInfoImpl;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class GenericMobileCard<T extends Card> extends AttachableOnce implements MobileCardDecorator {

    /**
     * Not fed from the card here; MobileCardDecoratorShowCard binds both progress observables to
     * its show card on attach.
     */
    protected SCRATCHObservableImpl<Double> progressPercentage = new SCRATCHObservableImpl<Double>(true);
    protected SCRATCHObservableImpl<Boolean> isProgressVisible = new SCRATCHObservableImpl<Boolean>(true, false);
    protected final T card;

    public GenericMobileCard(T card) {
        this.card = card;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Storing the card's attach result in the manager ties the card's lifetime to this
        // decorator's.
        subscriptionManager.add(card.attach());
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(int widthPixels, int heightPixels) {
        return card.channelLogoInfo(widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> thumbnailArtworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios) {
        // The card artwork is always requested with false as the third argument, and
        // allowFallbackRatios is not used.
        return card.artworkInfo(widthPixels, heightPixels, false).map(new SCRATCHFunction<ArtworkInfo, ArtworkInfo>() {

            @Override
            public ArtworkInfo apply(ArtworkInfo value) {
                ArtworkRatio ratio = value.getRatio();
                // A 4x3 artwork becomes NO_ARTWORK_INFO, so the thumbnail shows no image; any
                // other ratio passes through unchanged.
                return ratio == ArtworkRatio.RATIO_4x3 ? ArtworkInfoImpl.NO_ARTWORK_INFO : value;
            }
        });
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> backgroundArtworkInfo(int widthPixels, int heightPixels) {
        // Combines the card's main artwork with its background artwork so the choice can be made
        // on each new pair.
        return new SCRATCHObservableCombinePair<>(card.artworkInfo(widthPixels, heightPixels, false), card.backgroundArtworkInfo(widthPixels, heightPixels))
                .map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<ArtworkInfo, ArtworkInfo>, ArtworkInfo>() {
                    @Override
                    public ArtworkInfo apply(SCRATCHObservableCombinePair.PairValue<ArtworkInfo, ArtworkInfo> value) {
                        ArtworkRatio ratio = value.first().getRatio();
                        // A 4x3 main artwork, or one with a null or empty URL, is returned as is;
                        // for example, a 16x9 artwork with a URL yields the background artwork
                        // instead.
                        return ratio == ArtworkRatio.RATIO_4x3 || SCRATCHStringUtils.isNullOrEmpty(value.first().getArtworkUrl()) ? value.first() : value.second();
                    }
                });
    }

    @Override
    public SCRATCHObservable<CardStatusLabel> statusLabel() {
        return card.statusLabel();
    }

    @Override
    public SCRATCHObservable<String> title() {
        return card.title();
    }

    @Override
    public SCRATCHObservable<String> subtitle() {
        return card.subtitle();
    }

    @Override
    public SCRATCHObservable<String> channelDisplayNumber() {
        // Creates a new observable on every call and never reads the card.
        return new SCRATCHObservableImpl<String>(true, "");
    }

    @Override
    public SCRATCHObservable<List<CardButton>> buttons() {
        return card.buttons();
    }

    @Override
    public SCRATCHObservable<List<CardSection>> cardSections() {
        return card.cardSections();
    }

    @Override
    public SCRATCHObservable<Boolean> isProgressVisible() {
        return isProgressVisible;
    }

    @Override
    public SCRATCHObservable<Double> progressPercentage() {
        return progressPercentage;
    }

    @Override
    public SCRATCHObservable<String> squashedCardTitle() {
        // Same stream as title(); subclasses may override it.
        return card.title();
    }

    @Override
    public SCRATCHObservable<String> squashedCardSubTitle() {
        return card.subtitle();
    }
}

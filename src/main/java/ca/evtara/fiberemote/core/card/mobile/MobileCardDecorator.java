/*
 * Contract for card data shown on mobile, exposed as observables that subscribers read after the
 * decorator is attached. Every implementation here wraps a card and forwards or remaps that card's
 * values.
 */
package ca.evtara.fiberemote.core.card.mobile;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface MobileCardDecorator extends Attachable {

    /**
     * Sizes are in pixels and, in the shown implementations, pass through unchanged to the card's
     * own artwork or logo request.
     */
    SCRATCHObservable<LogoInfo> channelLogoInfo(int widthPixels, int heightPixels);
    SCRATCHObservable<ArtworkInfo> thumbnailArtworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios);
    SCRATCHObservable<ArtworkInfo> backgroundArtworkInfo(int widthPixels, int heightPixels);
    SCRATCHObservable<CardStatusLabel> statusLabel();
    SCRATCHObservable<String> title();
    SCRATCHObservable<String> subtitle();
    SCRATCHObservable<String> channelDisplayNumber();
    SCRATCHObservable<List<CardButton>> buttons();
    SCRATCHObservable<List<CardSection>> cardSections();
    /**
     * Progress comes as a visibility flag plus a percentage, each on its own stream.
     */
    SCRATCHObservable<Boolean> isProgressVisible();
    SCRATCHObservable<Double> progressPercentage();
    /**
     * The squashed variants give shorter title and subtitle text; by default they fall back to
     * title and subtitle.
     */
    SCRATCHObservable<String> squashedCardTitle();
    SCRATCHObservable<String> squashedCardSubTitle();

}

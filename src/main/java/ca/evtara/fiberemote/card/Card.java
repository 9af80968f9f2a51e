/*
 * Contract for a displayable, serializable card that also carries a content rating through
 * RatedContent. Views read its title, subtitle, sized artwork URLs, sections, buttons and optional
 * status label. They learn of changes through listeners that are registered with a dispatch queue.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.parentalcontrol.RatedContent;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a card.
 */
public interface Card extends RatedContent, Serializable {

    @ObjectiveCName("title")
    String getTitle();

    @ObjectiveCName("subtitle")
    String getSubtitle();

    /**
     * CardImagesLoader passes the background view's measured size in pixels, and asks only when
     * both values are positive; a null result makes it show the no-data placeholder instead.
     */
    @ObjectiveCName("primaryArtworkUrlForWidth:height:")
    String getPrimaryArtworkUrl(int width, int height);

    @ObjectiveCName("secondaryArtworkUrlForWidth:height:")
    String getSecondaryArtworkUrl(int width, int height);

    /**
     * CardImagesLoader uses this to choose between loading a poster plus background, and loading
     * the background alone with the poster frame left as it is.
     */
    boolean canDisplaySecondaryArtwork();

    /**
     * CardImagesLoader does nothing until this returns true, so callers must call displayImages
     * again once the artwork URL is ready.
     */
    boolean isPrimaryArtworkUrlLoaded();

    @ObjectiveCName("cardSections")
    List<CardSection> getCardSections();

    @ObjectiveCName("buttons")
    List<CardButton> getButtonList();

    boolean isContentPlayable();

    void attach();

    void detach();

    @ObjectiveCName("registerOnCardUpdatedListener:dispatchQueue:")
    void registerOnCardUpdatedListener(OnCardUpdatedListener onCardUpdatedListener, DispatchQueue dispatchQueue);

    @ObjectiveCName("unregisterOnCardUpdatedListener:")
    void unregisterOnCardUpdatedListener(OnCardUpdatedListener onCardUpdatedListener);

    boolean hasStatusLabel();

    @ObjectiveCName("statusLabel")
    CardStatusLabel getStatusLabel();

    @ObjectiveCName("cardArtworkManager")
    CardArtworkManager getCardArtworkManager();

    interface OnCardUpdatedListener {
        void onCardUpdated();
        @ObjectiveCName("onCardUpdateError:")
        void onError(CardError error);

        void onInvalidateCardData();
    }

}

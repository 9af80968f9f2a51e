package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so fields of implementations must be serializable or transient.
 */
public interface Card extends Attachable, RatedContent, Serializable {

    /**
     * Callbacks from a card to the view showing it. Only closeCard is not deprecated.
     */
    public static interface CardView {
        @Deprecated
        void displayLoadingIndicator(String message);

        @Deprecated
        void hideLoadingIndicator();

        @Deprecated
        void askConfirmation(MetaConfirmationDialog metaConfirmationDialog);

        @Deprecated
        void askConfirmationWithCredentials(MetaConfirmationDialogWithUserCredentials metaConfirmationDialog);

        /**
         * request this card view to be closed
         */
        void closeCard();
    }

    /**
     * Receives card refreshes, errors and requests to reload stale data.
     */
    public static interface OnCardUpdatedListener {

        /**
         * Triggered when the Card has been (re)updated.
         */
        void onCardUpdated();

        /**
         * Triggered when an error happens while updating the card.
         * @param cardError the error that occurred
         */
        void onError(CardError cardError);

        /**
         * Triggered when the card data is outdated and should be updated.
         */
        void onInvalidateCardData();

    }

    String getPrimaryArtworkUrl(int width, int height);

    SCRATCHObservable<ArtworkInfo> artworkInfo(int width, int height, boolean keepAspectRatio);

    /**
     * Width and height give the requested artwork size. A new observable is returned per size.
     */
    SCRATCHObservable<ArtworkInfo> backgroundArtworkInfo(int width, int height); // Potentially a MetaImageViewAttribute if it requires more than just a URL

    SCRATCHObservable<LogoInfo> channelLogoInfo(int width, int height); // Potentially a MetaImageViewAttribute if it requires more than just a URL

    SCRATCHObservable<CardStatusLabel> statusLabel();

    /**
     * Observable form of the title. getTitle returns the value at call time.
     */
    SCRATCHObservable<String> title();

    SCRATCHObservable<String> subtitle();

    /**
     * An ordered list of CardSections
     */
    SCRATCHObservable<List<CardSection>> cardSections();

    /**
     * Attaches the {@link CardView} to the current {@link Card}.
     *
     * @param cardView the {@link CardView} to attach
     */
    void attachCardView(CardView cardView);

    /**
     * Detaches the {@link CardView} from the current {@link Card}.
     *
     * @param cardView the {@link CardView} to detach
     */
    void detachCardView(CardView cardView);

    /**
     * Observable form of the buttons. getButtonList returns the list at call time.
     */
    public SCRATCHObservable<List<CardButton>> buttons();

    boolean isContentPlayable();

    List<CardButton> getButtonList();

    String getTitle();
}

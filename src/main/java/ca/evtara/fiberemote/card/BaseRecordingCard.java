package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.toast.Toast;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Card that represents a recording.
 */
public interface BaseRecordingCard extends Card {

    /**
     * Attaches the view that is interested in using the card.
     * @param cardView The view that is interested in using the card
     */
    @ObjectiveCName("attachRecordingCardView:")
    void attachRecordingCardView(RecordingCardView cardView);

    /**
     * Detaches the view that is interested in using the card.
     * @param cardView The view that is interested in using the card
     */
    @ObjectiveCName("detachRecordingCardView:")
    void detachRecordingCardView(RecordingCardView cardView);

    /**
     * Callbacks from a recording card to the view that was passed to attachRecordingCardView. The
     * view should be released with detachRecordingCardView.
     */
    interface RecordingCardView {
        @ObjectiveCName("navigateToCard:")
        void navigateToCard(Card card);
        void closeCard();
        void notifyRecordingUpdated();
        @ObjectiveCName("displayToast:")
        void displayToast(Toast toast);
        /**
         * The Objective-C selector names differ from the Java names here, so iOS callers use
         * setLoadingIndicatorVisible: and showConfirmationDialog:.
         */
        @ObjectiveCName("setLoadingIndicatorVisible:")
        void setLoadingIndicatorVisibility(boolean visible);
        @ObjectiveCName("showConfirmationDialog:")
        void askConfirmation(MetaConfirmationDialog metaConfirmationDialog);
    }
}

/*
 * Extends the card contract for recording cards: a nested view receives recording-update
 * notifications and attaches and detaches through paired methods. The card exposes observable
 * layout views and a footer string.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface BaseRecordingCard extends Card {

    interface RecordingCardView extends CardView {
        /**
         * notify the view that the recording was updated
         */
        void notifyRecordingUpdated();

        @Deprecated
        void navigateToCard(Card card);

    }

    void attachRecordingCardView(RecordingCardView recordingCardView);

    void detachRecordingCardView(RecordingCardView recordingView);

    SCRATCHObservable<List<MetaView>> verticalFlowLayoutViews();

    SCRATCHObservable<String> footer();
}

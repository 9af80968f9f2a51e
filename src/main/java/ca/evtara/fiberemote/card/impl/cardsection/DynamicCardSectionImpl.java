/*
 * Named dynamic card section whose subsection list is pushed to subscribers through an event each
 * time it is set. The event field is transient, so readObject rebuilds it after deserialization.
 * Without that step onSectionDataFetched would return null. Subscribers of the old event are not
 * carried over.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class DynamicCardSectionImpl implements DynamicCardSection {

    public String sectionName;
    private List<DynamicCardSubSection> subSections = new ArrayList<>();

    private transient ScratchEventImpl<List<DynamicCardSubSection>> onSectionDataFetched = new ScratchEventImpl<List<DynamicCardSubSection>>(true);

    /**
     * Java deserialization does not run field initializers for this class, so the transient event
     * is recreated here after the default field restore.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeTransient();
    }

    private void initializeTransient() {
        this.onSectionDataFetched = new ScratchEventImpl<>(true);
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    @Override
    public ScratchEvent<List<DynamicCardSubSection>> onSectionDataFetched() {
        return onSectionDataFetched;
    }

    @Override
    public CardSection.Type getSectionType() {
        return CardSection.Type.DYNAMIC;
    }

    /**
     * Replaces the list and notifies every time, even when the new list is the same one or null.
     */
    public void setSubSections(List<DynamicCardSubSection> subSections) {
        this.subSections = subSections;
        notifyListenerDataReceived();
    }

    private void notifyListenerDataReceived() {

        onSectionDataFetched.notifyEvent(subSections);

    }

}

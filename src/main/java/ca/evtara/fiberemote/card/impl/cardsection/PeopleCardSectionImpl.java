/*
 * Card section of type PEOPLE that holds a cast-and-crew list and republishes it through an event
 * whenever a new list arrives. The event is transient and is recreated in readObject after
 * deserialization, so earlier subscribers are lost.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class PeopleCardSectionImpl extends CardSectionImpl implements PeopleCardSection {

    private List<Person> castAndCrew = new ArrayList<Person>();

    private transient ScratchEventImpl<List<Person>> onSectionDataFetched = new ScratchEventImpl<>(true);

    public PeopleCardSectionImpl(List<Person> castAndCrew) {
        super(CardSection.Type.PEOPLE);
        this.castAndCrew = castAndCrew;
    }

    /**
     * Field initializers do not run during deserialization, so the transient event is rebuilt
     * here. Otherwise onSectionDataFetched would return null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeTransient();
    }

    private void initializeTransient() {
        onSectionDataFetched = new ScratchEventImpl<>(true);
    }

    /**
     * Replaces the stored list and notifies unconditionally. The constructor stores a list without
     * notifying.
     */
    public void castOrCrewListReceived(List<Person> castAndCrew) {
        this.castAndCrew = castAndCrew;
        notifyCastAndCrewIfAvailable();
    }

    private void notifyCastAndCrewIfAvailable() {
        onSectionDataFetched.notifyEvent(castAndCrew);
    }

    @Override
    public ScratchEvent<List<Person>> onSectionDataFetched() {
        return onSectionDataFetched;
    }
}

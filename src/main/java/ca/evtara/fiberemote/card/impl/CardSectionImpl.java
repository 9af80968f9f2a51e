/*
 * Base class for card sections: it stores the section type given at construction and gets the
 * search service from the current service factory, doing so again after deserialization because
 * that field is transient.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.search.SearchService;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class CardSectionImpl implements CardSection {

    protected transient SearchService searchService;

    /**
     * Not transient, so the section type survives serialization while the service does not.
     */
    private final Type sectionType;

    public CardSectionImpl(Type sectionType) {
        this.sectionType = sectionType;
        initializeServices();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeServices();
    }

    protected void initializeServices() {
        searchService = Environment.currentServiceFactory.provideSearchService();
    }

    @Override
    public Type getSectionType() {
        return sectionType;
    }
}

/*
 * Abstract base for card sections. content() hands out operations through a ref-counted factory
 * whose inner factory calls fetchSectionData, so a subclass only implements the fetch. Operations
 * yield type T, while observableContent carries published content of type U. The observable is
 * transient, so it is rebuilt after deserialization, and the initializeServices hook runs both at
 * construction and after reading.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.RefCountedOperationFactory;
import ca.evtara.fiberemote.core.search.SearchService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class CardSectionImpl<T, U> implements CardSection<T, U> {

    /**
     * Wraps MyOperationFactory, so each operation ultimately comes from the subclass's
     * fetchSectionData.
     */
    private final RefCountedOperationFactory<T> refCountedOperationFactory;
    protected transient SCRATCHObservableImpl<U> observableContent;
    private final Type sectionType;
    private final FonseAnalyticsEventName eventName;

    /**
     * Taken from the service factory current at construction and assigned only in the constructor.
     */
    protected final SearchService searchService;

    public CardSectionImpl(Type sectionType, FonseAnalyticsEventName eventName) {
        this.sectionType = sectionType;
        this.eventName = eventName;
        this.observableContent = new SCRATCHObservableImpl<>(true);
        this.refCountedOperationFactory = new RefCountedOperationFactory<>(new MyOperationFactory());
        this.searchService = EnvironmentFactory.currentServiceFactory.provideSearchService();

        // Runs last, after the fields are set, but before subclass field initializers, so an
        // override cannot rely on subclass fields.
        initializeServices();
    }

    /**
     * Empty by default, and called from both the constructor and readObject so that overrides can
     * re-acquire transient services.
     */
    protected void initializeServices() {

    }

    @Override
    public Type getSectionType() {
        return sectionType;
    }

    @Override
    public SCRATCHObservable<U> observableContent() {
        return observableContent;
    }

    @Override
    public SCRATCHOperation<T> content() {
        // Each call asks the ref-counted factory for an operation, and nothing here starts it.
        return refCountedOperationFactory.createOperation();
    }

    private class MyOperationFactory implements RefCountedOperationFactory.OperationFactory<T> {

        @Override
        public SCRATCHOperation<T> createOperation() {
            return fetchSectionData();
        }
    }

    protected void updateContent() {
        // Obtains an operation from content() and starts it.
        content().start();
    }

    protected abstract SCRATCHOperation<T> fetchSectionData();

    /**
     * Previously published content is not restored, because observableContent is replaced with a
     * new observable before the service hook reruns.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        this.observableContent = new SCRATCHObservableImpl<>(true);
        initializeServices();
    }

}

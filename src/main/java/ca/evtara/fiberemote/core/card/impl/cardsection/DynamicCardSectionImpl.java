/*
 * Base dynamic card section whose content is a list of subsections held in an observable, together
 * with a highlighted subsection index. Callers push new values through setSubSections and
 * setHighlightedSubSectionIndex. Both observables are transient. initializeTransients builds them
 * in the constructor and again after deserialization. Because they are not serialized, a
 * deserialized section starts with no subsections until they are set again.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.DynamicCardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class DynamicCardSectionImpl extends AttachableMultipleTimes implements DynamicCardSection
{
    /**
     * Transient, so it is not serialized. initializeTransients must rebuild it before any method
     * here is used.
     */
    protected transient SCRATCHObservableImpl<List<DynamicCardSubSection>> subSections;
    /**
     * Starts at -1 instead of any subsection position.
     */
    private transient SCRATCHObservableImpl<Integer> highlightedSubSectionIndex;

    private final CoreLocalizedStrings sectionName;

    private final DynamicCardSection.DynamicType dynamicType;

    public DynamicCardSectionImpl(CoreLocalizedStrings sectionName, DynamicCardSection.DynamicType dynamicType)
    {
        this.sectionName = sectionName;
        this.dynamicType = dynamicType;
        // Runs an overridable method from the constructor. A subclass override therefore executes
        // before that subclass's own fields are initialised.
        initializeTransients();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // After default deserialization the transient observables are null. They are recreated
        // empty here, and the previous values are not restored.
        this.initializeTransients();
    }

    protected void initializeTransients()
    {
        subSections = new SCRATCHObservableImpl<List<DynamicCardSubSection>>(true);
        highlightedSubSectionIndex = new SCRATCHObservableImpl<Integer>(true, -1);
    }

    @Override
    public CardSection.Type getSectionType()
    {
        return CardSection.Type.DYNAMIC;
    }

    @Override
    public SCRATCHObservable<List<DynamicCardSubSection>> observableContent()
    {
        return subSections;
    }

    @Override
    public SCRATCHOperation<List<DynamicCardSubSection>> content()
    {
        final SCRATCHShallowOperation<List<DynamicCardSubSection>> operation = new SCRATCHShallowOperation<List<DynamicCardSubSection>>();
        // One-time subscription: the operation completes with the first list delivered and does
        // not follow later updates.
        subSections.subscribeOnce(new SCRATCHObservable.Callback<List<DynamicCardSubSection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DynamicCardSubSection> subSections)
            {
                operation.dispatchSuccess(subSections);
            }
        });

        return operation;
    }

    @Override
    public String getSectionName()
    {
        return sectionName.get();
    }

    public void setSubSections(List<DynamicCardSubSection> subSections)
    {
        // Pushes the list to every subscriber of observableContent and to any pending content()
        // operation.
        this.subSections.notifyEvent(subSections);
    }

    @Override
    public SCRATCHObservable<Integer> highlightedSubSectionIndex()
    {
        return highlightedSubSectionIndex;
    }

    public void setHighlightedSubSectionIndex(int highlightedSubSectionIndex)
    {
        // Publishes the new index to subscribers of highlightedSubSectionIndex(). The value is
        // passed through without checking it against the size of the subsection list.
        this.highlightedSubSectionIndex.notifyEvent(highlightedSubSectionIndex);
    }
}

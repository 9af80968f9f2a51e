package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class that search if the list contains a certain item type and then decorate them.
 * The decoration can depend on the item, ie the ID.
 *
 * @param <T> The item type that we will search in the list
 */
public abstract class ItemDecorator<T> {

    /**
     * Returns a new list with the same size and order as the input. Items that need no decoration
     * are added as the same instance, and the input collection is not modified. Empty input gives
     * an empty list.
     */
    public List<T> decorateList(Collection<T> originalRecordingList){
        List<T> decoratedRecordingList = new ArrayList<>(originalRecordingList.size());
        for (T originalScheduledRecording : originalRecordingList) {
            if(shouldDecorateItem(originalScheduledRecording)){
                decoratedRecordingList.add(decorate(originalScheduledRecording));
            }
            else{
                decoratedRecordingList.add(originalScheduledRecording);
            }
        }
        return decoratedRecordingList;
    }

    /**
     * Decides if the given item should be decorated
     * @param itemToValidate the item on which the condition is tested to know if it should be decorated
     * @return true if it should be decorated, false otherwise
     */
    public abstract boolean shouldDecorateItem(T itemToValidate);

    /**
     * Decorates the given item
     * @param originalItem the item to decorate
     * @return a decorated item
     */
    public abstract T decorate(T originalItem);
}

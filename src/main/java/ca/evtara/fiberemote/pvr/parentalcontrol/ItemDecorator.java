package ca.evtara.fiberemote.pvr.parentalcontrol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemDecorator<T>
{
    /**
     * Returns a new list of the same size and order as the input. Items that shouldDecorateItem
     * rejects are added as the same instance; the others are replaced by decorate's result.
     */
    public List<T> decorateList(Collection<T> originalRecordingList)
    {
        List<T> decoratedRecordingList = new ArrayList<>(originalRecordingList.size());
        for (T originalScheduledRecording : originalRecordingList)
        {
            if (shouldDecorateItem(originalScheduledRecording))
            {
                decoratedRecordingList.add(decorate(originalScheduledRecording));
            }
            else
            {
                decoratedRecordingList.add(originalScheduledRecording);
            }
        }
        return decoratedRecordingList;
    }

    abstract public T decorate(T originalItem);

    /**
     * Returns true if the item has to be decorated, false otherwise
     * @param item not null
     * @return true if the item has to be decorated, false otherwise
     */
    abstract public boolean shouldDecorateItem(T item);
}

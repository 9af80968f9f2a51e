/*
 * Computes what changed between two Recordings snapshots, with one delta list each for scheduled,
 * recorded and series items. compare fills all three and returns true if any of them is non-empty.
 * The getters return the lists from the latest call, and null before the first call. Scheduled and
 * recorded items are compared from the raw caches. Series items come from
 * getAllSeriesRecordingsValue, so a pending snapshot on either side contributes no series.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.epg.entity.InterfaceComparator;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class RecordingsComparator
{
    private PendingArrayList<PvrScheduledRecording> deltaScheduledRecordings;
    private PendingArrayList<PvrRecordedRecording> deltaRecordedRecordingList;
    private PendingArrayList<PvrSeriesRecording> deltaSeriesRecordingList;

    /**
     * Each call overwrites all three deltas.
     */
    public boolean compare(Recordings oldRecordings, Recordings newRecordings)
    {
        compareScheduledRecordings(oldRecordings.getScheduledRecordings(), newRecordings.getScheduledRecordings());
        compareRecordedRecordings(oldRecordings.getRecordedRecordings(), newRecordings.getRecordedRecordings());
        compareSeriesRecording(oldRecordings.getAllSeriesRecordingsValue(),
                               newRecordings.getAllSeriesRecordingsValue());

        return !deltaScheduledRecordings.isEmpty()
               || !deltaRecordedRecordingList.isEmpty()
               || !deltaSeriesRecordingList.isEmpty();
    }

    private void compareSeriesRecording(PendingList<PvrSeriesRecording> oldRecordings,
                                        PendingList<PvrSeriesRecording> newRecordings)
    {
        deltaSeriesRecordingList = computeCollectionDelta(oldRecordings, newRecordings, new PvrItemsUtils.PvrSeriesRecordingComparator());
    }

    private void compareScheduledRecordings(RecordingsCache<PvrScheduledRecording> oldRecordings,
                                            RecordingsCache<PvrScheduledRecording> newRecordings)
    {
        deltaScheduledRecordings = computeCollectionDelta(oldRecordings.allItems(), newRecordings.allItems(), new PvrItemsUtils.PvrScheduledRecordingComparator());
    }

    private void compareRecordedRecordings(RecordingsCache<PvrRecordedRecording> oldRecordings,
                                           RecordingsCache<PvrRecordedRecording> newRecordings)
    {
        deltaRecordedRecordingList = computeCollectionDelta(oldRecordings.allItems(), newRecordings.allItems(), new PvrItemsUtils.PvrRecordedRecordingComparator());
    }

    /**
     * Items that were added, removed and/or changed appear inside the delta
     */
    private <T> PendingArrayList<T> computeCollectionDelta(Collection<T> oldCollection, Collection<T> newCollection, InterfaceComparator<T> comparator)
    {
        // Matching between the old and new collections uses T's equals and hashCode, and
        // duplicates collapse in the sets. The comparator is only consulted afterwards, to decide
        // whether two matched items differ in content.
        HashSet<T> oldSet = new HashSet<T>(oldCollection);
        HashSet<T> newSet = new HashSet<T>(newCollection);
        PendingArrayList<T> addedOrUpdatedOrRemovedItems = new PendingArrayList<T>(false);
        // Maps each old item to itself so that a new item can fetch its equal old counterpart for
        // the content check.
        HashMap<T, T> oldCollectionItemsByKey = new HashMap<T, T>();
        for (T item : oldSet)
        {
            if (!newSet.contains(item))
            {
                // An item present before and absent now counts as a removal and is reported as the
                // old item.
                addedOrUpdatedOrRemovedItems.add(item);
            }
            oldCollectionItemsByKey.put(item, item);
        }
        for (T item : newSet)
        {
            T oldItem = oldCollectionItemsByKey.get(item);
            if (oldItem == null)
            {
                // An item with no equal old item is an addition.
                addedOrUpdatedOrRemovedItems.add(item);
            }
            else if (!comparator.equivalent(item, oldItem))
            {
                // An item matched by equals but not equivalent is an update and is reported as the
                // new version. Example: old {A, B} and new {B2, C}, with B2 equal to B but
                // changed, gives A, then C and B2 in set order.
                addedOrUpdatedOrRemovedItems.add(item);
            }
        }
        return addedOrUpdatedOrRemovedItems;
    }

    /**
     * Null until compare has run once.
     */
    public PendingArrayList<PvrSeriesRecording> getDeltaSeriesRecordings()
    {
        return deltaSeriesRecordingList;
    }

    public PendingArrayList<PvrScheduledRecording> getDeltaScheduledRecordings()
    {
        return deltaScheduledRecordings;
    }

    public PendingArrayList<PvrRecordedRecording> getDeltaRecordedRecordingList()
    {
        return deltaRecordedRecordingList;
    }
}

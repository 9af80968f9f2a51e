/*
 * Compares two Recordings snapshots and records, per kind (scheduled, recorded, series), which
 * items were added, removed, or changed. compare fills the three delta fields and reports whether
 * any is non-empty; the getters then expose those lists, so they return null until compare has run
 * once. Items are matched by their own equals/hashCode, and matched pairs are then checked for
 * content changes with a kind-specific InterfaceComparator.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.epg.entity.InterfaceComparator;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class RecordingsComparator {

    private PendingArrayList<PvrRecordedRecording> deltaRecordedRecordingList;
    private PendingArrayList<PvrScheduledRecording> deltaScheduledRecordings;
    private PendingArrayList<PvrSeriesRecording> deltaSeriesRecordingList;

    /**
     * Each call overwrites all three deltas, so the getters always reflect the most recent
     * comparison.
     */
    public boolean compare(Recordings recordings1, Recordings recordings2) {

        compareScheduledRecordings(recordings1.getScheduledRecordings(), recordings2.getScheduledRecordings());

        compareRecordedRecordings(recordings1.getRecordedRecordings(), recordings2.getRecordedRecordings());

        compareSeriesRecording(recordings1.getAllSeriesRecordingsValue(), recordings2.getAllSeriesRecordingsValue());

        // True when at least one kind has a difference.
        return !deltaScheduledRecordings.isEmpty() || !deltaRecordedRecordingList.isEmpty() || !deltaSeriesRecordingList.isEmpty();

    }

    private void compareSeriesRecording(PendingList<PvrSeriesRecording> seriesRecordings1, PendingList<PvrSeriesRecording> seriesRecordings2) {

        deltaSeriesRecordingList = computeCollectionDelta(seriesRecordings1, seriesRecordings2, new PvrItemsUtils.PvrSeriesRecordingComparator());
    }

    private void compareScheduledRecordings(ScheduledRecordings scheduledRecording1, ScheduledRecordings scheduledRecording2) {
        deltaScheduledRecordings = computeCollectionDelta(scheduledRecording1.allItems(), scheduledRecording2.allItems(), new PvrItemsUtils.PvrScheduledRecordingComparator());
    }

    private void compareRecordedRecordings(RecordedRecordings recordedRecordings1, RecordedRecordings recordedRecordings2) {

        deltaRecordedRecordingList = computeCollectionDelta(recordedRecordings1.allItems(), recordedRecordings2.allItems(), new PvrItemsUtils.PvrRecordedRecordingComparator());
    }

    /**
     * Collects the items that were removed, added or changed between the old and the new collection.
     *
     * @return Return a list of differences
     */
    private <T> PendingArrayList<T> computeCollectionDelta(Collection<T> oldCollection, Collection<T> newCollection, InterfaceComparator<T> comparator) {
        // work with sure unique items
        HashSet<T> oldSet = new HashSet<T>(oldCollection);
        // Copying into sets drops duplicates by equals/hashCode, so an item listed twice in one
        // collection is compared only once.
        HashSet<T> newSet = new HashSet<T>(newCollection);
        PendingArrayList<T> addedOrUpdatedOrRemovedItems = new PendingArrayList<T>(false);

        // Maps each old item to itself, so a new item equal by equals can retrieve the old
        // instance for the content comparison.
        HashMap<T, T> oldCollectionItemsByKey = new HashMap<T, T>();
        // Iterate on the given old set
        for (T item : oldSet) {
            // Old items missing from the new set are the removed ones.
            if (!newSet.contains(item)) {
                addedOrUpdatedOrRemovedItems.add(item);
            }
            oldCollectionItemsByKey.put(item, item);
        }
        for (T item : newSet) {
            T oldItem = oldCollectionItemsByKey.get(item);
            if (oldItem == null) {
                // Item is added
                addedOrUpdatedOrRemovedItems.add(item);
            }
            else {
                // An item present in both sets but not equivalent is reported through its old
                // instance. Example: old {A, B}, new {B', C}, where B' equals B but differs in
                // content, gives the delta A, B, C; the order follows HashSet iteration.
                if (!comparator.equivalent(item, oldItem)) {
                    addedOrUpdatedOrRemovedItems.add(oldItem);
                }
            }
        }

        return addedOrUpdatedOrRemovedItems;
    }

    public PendingArrayList<PvrSeriesRecording> getDeltaSeriesRecordings() {
        return deltaSeriesRecordingList;
    }

    public PendingArrayList<PvrScheduledRecording> getDeltaScheduledRecordings() {
        return deltaScheduledRecordings;
    }

    public PendingArrayList<PvrRecordedRecording> getDeltaRecordedRecordingList() {
        return deltaRecordedRecordingList;
    }
}

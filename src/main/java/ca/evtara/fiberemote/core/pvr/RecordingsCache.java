/*
 * Stores PVR items in two indexes that are kept in step: one by recording id, and one by a
 * schedule Key. The Key matches channel and program exactly and start dates that are less than 60
 * seconds apart. add drops any item with the same id before inserting. remove deletes the id
 * entry, and deletes the schedule entry only if it still points at the removed item. Key leaves
 * the start date out of its hash, so keys that are equal within the tolerance land in the same
 * bucket.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecordingsCache<T extends BaseSinglePvrItem>
{
    /**
     * Primary index. allItems reads from here, and it holds each stored id once.
     */
    private final Map<String, T> cacheById = new HashMap<String, T>();
    /**
     * When two items with different ids share a schedule, the later add wins here while both stay
     * in cacheById.
     */
    private final Map<Key, T> cacheByKey = new HashMap<Key, T>();

    public RecordingsCache()
    {
    }

    public RecordingsCache(Collection<T> recordings)
    {
        addAll(recordings);
    }

    public RecordingsCache(RecordingsCache<T> recordingsCache)
    {
        // Fills fresh maps, but the item objects themselves are shared with the source cache.
        this(recordingsCache.cacheById.values());
    }

    public Collection<T> allItems()
    {
        // A live view of the id map's values: later adds and removes show through it, and its
        // iteration order is unspecified.
        return cacheById.values();
    }

    public T findByRecordingId(String recordingId)
    {
        return cacheById.get(recordingId);
    }

    public T findBySchedule(String channelId, Date startDate, String programId)
    {
        // Builds a probe Key. A null channel id becomes the PVR channel key, the same mapping used
        // when items are stored.
        return cacheByKey.get(new Key(channelId, startDate, programId));
    }

    public void add(T recording)
    {
        // Removing first clears the schedule entry of any earlier item with this id, whose
        // schedule may differ. Without this step the old Key would still resolve to the stale
        // item.
        remove(recording.getRecordingId());
        cacheById.put(recording.getRecordingId(), recording);
        cacheByKey.put(new Key(recording.getChannelId(), recording.getStartDate(), recording.getProgramId()), recording);
    }

    /**
     * The schedule entry is removed with a key built from the removed item, and only when it still
     * holds that item, so both indexes stay in step.
     */
    public T remove(String recordingId)
    {
        T removedRecording = cacheById.remove(recordingId);
        if (removedRecording != null)
        {
            Key key = new Key(removedRecording.getChannelId(),
                              removedRecording.getStartDate(),
                              removedRecording.getProgramId());
            if (cacheByKey.get(key) == removedRecording)
            {
                cacheByKey.remove(key);
            }
        }
        return removedRecording;
    }

    public void addAll(Collection<T> recordings)
    {
        for (T pvrRecordedRecording : recordings)
        {
            add(pvrRecordedRecording);
        }
    }

    /*package-local*/ static class Key
    {
        /**
         * Start dates must differ by strictly less than this to match. Example: 20:00:00 and
         * 20:00:59 match, but 20:00:00 and 20:01:00 do not.
         */
        static final long TOLERATED_START_DATE_DIFFERENCE_IN_MILLIS = TimeUnit.SECONDS.toMillis(60);
        private final String channelId;
        private final Date startDate;
        private final String programId;
        private final int preComputedHashCode;

        public Key(String channelId, Date startDate, String programId)
        {
            this.channelId = channelId == null ? ChannelType.PVR.getKey() : channelId;
            this.startDate = startDate;
            this.programId = programId;
            // Must run after the fields are assigned, because it reads channelId and programId.
            preComputedHashCode = getPreComputedHashCode();
        }

        /**
         * Leaves out startDate because keys that are equal within the tolerance can carry
         * different dates. Hashing the date would send equal keys to different buckets and make
         * lookups miss.
         */
        public int getPreComputedHashCode()
        {
            int result = channelId != null ? channelId.hashCode() : 0;
            result = 31 * result + (programId != null ? programId.hashCode() : 0);
            return result;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            Key key = (Key) o;

            // A null start date matches only another null start date.
            if (startDate != null ? !startDateIsInRange(key.startDate) : key.startDate != null)
            {
                return false;
            }
            // Because the constructor replaces a null channel id, this side always compares two
            // concrete channel keys.
            if (channelId != null ? !channelId.equals(key.channelId) : key.channelId != null)
            {
                return false;
            }
            if (programId != null ? !programId.equals(key.programId) : key.programId != null)
            {
                return false;
            }

            return true;
        }

        private boolean startDateIsInRange(Date otherStartDate)
        {
            // Start dates closer than the tolerance are considered the same
            return Math.abs(DateUtils.msBetweenDates(this.startDate, otherStartDate)) < TOLERATED_START_DATE_DIFFERENCE_IN_MILLIS;
        }

        @Override
        public int hashCode()
        {
            return preComputedHashCode;
        }

        @Override
        public String toString()
        {
            return "Key{" +
                   "channelId='" + channelId + '\'' +
                   ", startDate=" + startDate +
                   ", programId='" + programId + '\'' +
                   '}';
        }
    }
}

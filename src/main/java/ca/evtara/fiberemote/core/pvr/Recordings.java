/*
 * Holds one snapshot of PVR state: a cache of recorded items, a cache of scheduled items, series
 * recordings, and flags that say whether the recorded and scheduled lists have arrived. Reads are
 * built from the caches at the instant given by the DateProvider. A scheduled item that is
 * recording locally at that instant is converted and reported with the recorded items, and it is
 * left out of the scheduled list. A pending instance, made by Builder.createPending, returns empty
 * lists from the three getAll methods. Builder.copyFrom shares a source's caches by reference, and
 * its replace methods swap in new ones before build hands the instance out.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.utils.UnmodifiablePendingList;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;

import java.util.Collection;
import java.util.Date;

public class Recordings
{
    /**
     * Indexed both by recording id and by schedule. It is not final because the Builder may swap
     * the whole cache.
     */
    private RecordingsCache<PvrRecordedRecording> recordedRecordings = new RecordingsCache<PvrRecordedRecording>();
    private RecordingsCache<PvrScheduledRecording> scheduledRecordings = new RecordingsCache<PvrScheduledRecording>();
    private SeriesRecordings seriesRecordings = new SeriesRecordings();
    private final DateProvider dateProvider;
    /**
     * Fixed at construction. When true, each of the three getAll methods returns an empty pending
     * list whatever the caches hold.
     */
    private final boolean isPending;
    private boolean recordedListReceived;
    /**
     * Read through isScheduledRecordingReceived and set only through the Builder.
     */
    private boolean scheduledRecordingReceived;

    /**
     * Constructor
     *
     * @param dateProvider
     * @param isPending should be true when using the Pending Builder constructor
     */
    public Recordings(DateProvider dateProvider, boolean isPending)
    {
        // A DateProvider is required because every time-dependent read calls now() on it.
        Validate.notNull(dateProvider);
        this.dateProvider = dateProvider;
        this.isPending = isPending;
    }

    /**
     * Returns the cache itself, not a copy. Its items are the raw recorded ones, without the
     * scheduled items that are recording now.
     */
    public RecordingsCache<PvrRecordedRecording> getRecordedRecordings()
    {
        return recordedRecordings;
    }

    public RecordingsCache<PvrScheduledRecording> getScheduledRecordings()
    {
        return scheduledRecordings;
    }

    /**
     * Merges the recorded cache with the scheduled items that are recording locally at the current
     * instant, each converted by PvrRecordedRecordingImpl.copyFrom at that same instant. Example:
     * two recorded items plus one scheduled item whose isLocallyRecording(now) is true give a list
     * of three.
     */
    public PendingList<PvrRecordedRecording> getAllRecordedRecordings()
    {
        PendingList<PvrRecordedRecording> recordings;
        if (isPending)
        {
            recordings = UnmodifiablePendingList.emptyPendingList();
        }
        else
        {
            PendingList<PvrRecordedRecording> pvrRecordedRecordings = new PendingArrayList<PvrRecordedRecording>();
            pvrRecordedRecordings.addAll(recordedRecordings.allItems());

            // One instant is used for the whole loop, so every scheduled item is judged against
            // the same time.
            Date now = dateProvider.now();
            for (PvrScheduledRecording pvrScheduledRecording : scheduledRecordings.allItems())
            {
                if (pvrScheduledRecording.isLocallyRecording(now))
                {
                    pvrRecordedRecordings.add(PvrRecordedRecordingImpl.copyFrom(pvrScheduledRecording, now));
                }
            }
            // Marks the assembled list as no longer pending before it is wrapped read-only.
            pvrRecordedRecordings.setIsPending(false);
            recordings = new UnmodifiablePendingList<PvrRecordedRecording>(pvrRecordedRecordings);
        }
        return recordings;
    }

    /**
     * Complement of getAllRecordedRecordings: keeps only the scheduled items that are not
     * recording locally now. An item that starts recording therefore moves from this list to the
     * recorded one between calls.
     */
    public PendingList<PvrScheduledRecording> getAllScheduledRecordings()
    {
        PendingList<PvrScheduledRecording> recordings;
        if (isPending)
        {
            recordings = UnmodifiablePendingList.emptyPendingList();
        }
        else
        {
            PendingList<PvrScheduledRecording> resultScheduledRecordings = new PendingArrayList<PvrScheduledRecording>();
            Collection<PvrScheduledRecording> values = scheduledRecordings.allItems();

            Date now = dateProvider.now();
            for (PvrScheduledRecording pvrScheduledRecording : values)
            {
                if (!pvrScheduledRecording.isLocallyRecording(now))
                {
                    resultScheduledRecordings.add(pvrScheduledRecording);
                }
            }
            resultScheduledRecordings.setIsPending(false);
            recordings = new UnmodifiablePendingList<PvrScheduledRecording>(resultScheduledRecordings);
        }
        return recordings;
    }

    public PendingList<PvrSeriesRecording> getAllSeriesRecordingsValue()
    {
        // Unlike the other two getAll methods, this returns the series container's copyAll result
        // directly, with no filtering by time.
        return isPending ? UnmodifiablePendingList.<PvrSeriesRecording>emptyPendingList() : seriesRecordings.copyAll();
    }

    public PvrSeriesRecording getCachedSeriesRecording(String channelId, String pvrSeriesId)
    {
        // A null id returns null here instead of reaching the series lookup.
        if (pvrSeriesId == null || channelId == null)
        {
            return null;
        }
        return seriesRecordings.getForChannelIdAndPvrSeriesId(channelId, pvrSeriesId);
    }

    /**
     * Looks in the recorded cache first. Failing that, a scheduled item with the same id is
     * returned as a converted copy only if it is recording locally now; otherwise the result is
     * null.
     */
    public PvrRecordedRecording getCachedRecordedRecording(String recordingId)
    {
        if (recordingId == null)
        {
            return null;
        }

        PvrRecordedRecording recording = recordedRecordings.findByRecordingId(recordingId);
        if (recording == null)
        {
            PvrScheduledRecording scheduledRecording = scheduledRecordings.findByRecordingId(recordingId);
            if (scheduledRecording != null)
            {
                recording = createRecordedRecordingWithScheduledRecordingIfCurrentlyRecording(scheduledRecording);
            }
        }
        return recording;

    }

    /**
     * Same fallback as the id overload, but matched by schedule. The start date only needs to fall
     * within the cache key's tolerance.
     */
    public PvrRecordedRecording getCachedRecordedRecording(String channelId, Date startDate, String programId)
    {
        if (channelId == null || programId == null || startDate == null)
        {
            return null;
        }

        PvrRecordedRecording recording = recordedRecordings.findBySchedule(channelId, startDate, programId);
        if (recording == null)
        {
            PvrScheduledRecording scheduledRecording = scheduledRecordings.findBySchedule(channelId, startDate, programId);
            if (scheduledRecording != null)
            {
                recording = createRecordedRecordingWithScheduledRecordingIfCurrentlyRecording(scheduledRecording);
            }
        }
        return recording;
    }

    /**
     * Returns null for a scheduled item that is not recording at this moment, so the same item can
     * give different results at different times.
     */
    private PvrRecordedRecording createRecordedRecordingWithScheduledRecordingIfCurrentlyRecording(PvrScheduledRecording scheduledRecording)
    {
        PvrRecordedRecording recording;
        Date now = dateProvider.now();
        if (scheduledRecording.isLocallyRecording(now))
        {
            recording = PvrRecordedRecordingImpl.copyFrom(scheduledRecording, now);
        }
        else
        {
            recording = null;
        }
        return recording;
    }

    /**
     * With excludeCurrentlyRecording set, an item that is recording locally now is hidden, as in
     * getAllScheduledRecordings. Because of short-circuiting, now() is read only when the earlier
     * checks pass.
     */
    public PvrScheduledRecording getCachedScheduledRecording(String channelId, Date startDate, String programId, boolean excludeCurrentlyRecording)
    {
        if (channelId == null || programId == null || startDate == null)
        {
            return null;
        }

        PvrScheduledRecording scheduledRecording = scheduledRecordings.findBySchedule(channelId, startDate, programId);
        if (scheduledRecording != null && excludeCurrentlyRecording && scheduledRecording.isLocallyRecording(dateProvider.now()))
        {
            scheduledRecording = null;
        }
        return scheduledRecording;
    }

    public boolean isScheduledRecordingReceived()
    {
        return scheduledRecordingReceived;
    }

    /**
     * Raw lookup with no time conversion. It checks scheduled first, then recorded, so an id
     * present in both resolves to the scheduled item; findPvrSingleItem uses the opposite order.
     */
    public BaseSinglePvrItem getRecordingForId(String recordingId)
    {
        if (recordingId == null)
        {
            return null;
        }
        else
        {
            BaseSinglePvrItem pvrItem = scheduledRecordings.findByRecordingId(recordingId);
            if (pvrItem == null)
            {
                pvrItem = recordedRecordings.findByRecordingId(recordingId);
            }

            return pvrItem;
        }
    }

    /**
     * Unlike getCachedRecordedRecording, this passes nulls through to the cache, where a null
     * channel id becomes the PVR channel key. It never falls back to scheduled items.
     */
    public PvrRecordedRecording findRecordedRecording(String channelId, Date startDate, String programId)
    {
        return recordedRecordings.findBySchedule(channelId, startDate, programId);
    }

    public PvrScheduledRecording findScheduledRecording(String channelId, Date startDate, String programId)
    {
        return scheduledRecordings.findBySchedule(channelId, startDate, programId);
    }
    
    /**
     * Will return either a PvrRecordedRecording or PvrScheduledRecording.
     * @param channelId
     * @param startDate
     * @param programId
     * @return BaseSinglePvrItem
     */
    public BaseSinglePvrItem findPvrSingleItem(String channelId, Date startDate, String programId)
    {
        BaseSinglePvrItem result = findRecordedRecording(channelId, startDate, programId);
        if (result == null)
        {
            result = findScheduledRecording(channelId, startDate, programId);
        }
        return result;
    }

    /**
     * Linear scan with null-safe equality, so null arguments can match items whose fields are
     * null, unlike getCachedSeriesRecording. It also ignores isPending.
     */
    public PvrSeriesRecording findSeriesRecording(String channelId, String pvrSeriesId)
    {
        for (PvrSeriesRecording recording : seriesRecordings.copyAll())
        {
            if (SCRATCHObjectUtils.nullSafeObjectEquals(recording.getChannelId(), channelId) && SCRATCHObjectUtils.nullSafeObjectEquals(recording.getPvrSeriesId(), pvrSeriesId))
            {
                return recording;
            }
        }
        return null;
    }

    /**
     * Builder used to create a copy of an existing Recordings while being able to replace some of its containing list
     * <p/>
     */
    public static class Builder
    {
        /**
         * The instance under construction: set by the static factories and cleared by build.
         */
        Recordings newRecordings;

        private Builder()
        {
            // Nothing to do here, use one of the static methods to create
        }

        /**
         * Creates a Builder for a new pending Recordings object.
         * @param dateProvider the dateProvider
         */
        public static Builder createPending(DateProvider dateProvider)
        {
            Builder builder = new Builder();
            // Starts with empty caches and isPending true, so each getAll method returns an empty
            // pending list.
            builder.newRecordings = new Recordings(dateProvider, true);
            return builder;
        }

        /**
         * Creates a Builder for a copy of a Recordings object
         * @param sourceRecordings the source object to copy from
         */
        public static Builder copyFrom(Recordings sourceRecordings)
        {
            Builder builder = new Builder();
            // The copy is never pending, even when the source was.
            builder.newRecordings = new Recordings(sourceRecordings.dateProvider, false);
            // The caches are shared by reference, not cloned, so a change made through one
            // instance shows in the other. Swap in a new cache with a replace method instead of
            // editing a shared one.
            builder.newRecordings.recordedRecordings = sourceRecordings.recordedRecordings;
            builder.newRecordings.scheduledRecordings = sourceRecordings.scheduledRecordings;
            builder.newRecordings.seriesRecordings = sourceRecordings.seriesRecordings;
            builder.newRecordings.recordedListReceived = sourceRecordings.recordedListReceived;
            builder.newRecordings.scheduledRecordingReceived = sourceRecordings.scheduledRecordingReceived;
            return builder;
        }

        /**
         * replace the recorded recordings of the newRecordings
         *
         * @param recordedRecordings
         */
        public void replaceRecordedRecordings(RecordingsCache<PvrRecordedRecording> recordedRecordings)
        {
            newRecordings.recordedRecordings = recordedRecordings;
        }

        /**
         * set the recordedListReceived of the newRecordings
         *
         * @param isReceived
         */
        public void setRecordedListReceived(boolean isReceived)
        {
            newRecordings.recordedListReceived = isReceived;
        }

        /**
         * set the scheduledRecordingReceived of the newRecordings
         *
         * @param isReceived
         */
        public void setScheduledRecordingReceived(boolean isReceived)
        {
            newRecordings.scheduledRecordingReceived = isReceived;
        }

        /**
         * replace the scheduled recordings of the newRecordings
         *
         * @param scheduledRecordings
         */
        public void replaceScheduledRecordings(RecordingsCache<PvrScheduledRecording> scheduledRecordings)
        {
            newRecordings.scheduledRecordings = scheduledRecordings;
        }

        /**
         * replace the series recording of the newRecordings
         *
         * @param seriesRecordings
         */
        public void replaceSeriesRecordings(SeriesRecordings seriesRecordings)
        {
            newRecordings.seriesRecordings = seriesRecordings;
        }

        /**
         * Hands over the instance and drops the builder's reference, so each builder yields one
         * instance. After this, a replace or set call throws NullPointerException and a second
         * build returns null.
         */
        public Recordings build()
        {
            Recordings newRecordingsToReturn = newRecordings;
            newRecordings = null;
            return newRecordingsToReturn;
        }

    }
}

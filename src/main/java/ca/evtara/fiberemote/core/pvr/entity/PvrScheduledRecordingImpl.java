/*
 * Holds one scheduled PVR recording, filled in through setters, and tells subscribers of its
 * conflict event about its conflict. Each subscription to the conflict event calls onSubscribed.
 * If the recording is flagged as in conflict, a fetch operation is built from the service factory
 * and started. Its result is published as success or error state data; otherwise null is
 * published. The observable, the operation and its factory are transient and rebuilt by
 * initializeTransients after construction and after deserialization, so a deserialized copy
 * behaves like a new one. Identity, equals and hashCode rest on recordingId alone.
 */
package ca.evtara.fiberemote.core.pvr.entity;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsResult;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Date;

public class PvrScheduledRecordingImpl implements PvrScheduledRecording, SCRATCHObservableImpl.SubscriptionListener, Serializable
{
    private String recordingId;
    private KeepUntil keepUntil;
    private int startPaddingDurationInMinutes;
    private int endPaddingDurationInMinutes;
    private String programId;
    private String seriesId;
    private String seriesDefinitionId;
    private Date startDate;
    private String channelId;
    private int channelNumber;
    private int durationInMinutes;
    private String title;
    private String episodeTitle;
    private ShowType showType;
    private String description;
    /**
     * Decides whether a subscription starts a server fetch or publishes null. It is also what
     * isInConflict reports, and it makes isLocallyRecording return false.
     */
    private boolean conflictedFlag;
    private String ratingIdentifier;
    private String npvrToken;
    private Date npvrAvailabilityStartTime;
    private Date npvrAvailabilityEndTime;
    private Rights rights;

    /**
     * Not serialized; it is null after default deserialization until initializeTransients runs,
     * which both the constructor and readObject do.
     */
    private transient SCRATCHObservableImpl<SCRATCHObservableStateData<PvrConflict>> conflictEvent;
    /**
     * The fetch most recently started by onSubscribed, kept so the next subscription can cancel it
     * before starting another.
     */
    private transient FetchScheduledConflictsOperation fetchScheduledConflictsOperation;
    /**
     * Taken from the global service factory when the object is created or deserialized, not when a
     * fetch starts.
     */
    private transient FetchScheduledConflictsOperation.Factory fetchScheduledConflictsOperationFactory;

    public PvrScheduledRecordingImpl()
    {
        initializeTransients();
    }

    /**
     * Standard Java serialization hook: fields are restored first, then the transient members are
     * rebuilt, since none of them are written to the stream.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        // Starts in the pending state, so readers of the last result see pending until the first
        // fetch or null is published.
        conflictEvent = new SCRATCHObservableImpl<SCRATCHObservableStateData<PvrConflict>>(true, SCRATCHObservableStateData.<PvrConflict>createPending());
        // Registering this object as the subscription listener is what routes subscriptions on
        // conflictEvent into onSubscribed below.
        conflictEvent.setWeakSubscriptionListener(this);
        fetchScheduledConflictsOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchScheduledConflictsOperationFactory();
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // The sender check keeps this listener acting only for its own observable.
        if (sender == conflictEvent)
        {
            // isFirstSubscription is not consulted, so every new subscriber cancels any fetch
            // still running and triggers a fresh one. At most one fetch is in flight per
            // recording.
            if (fetchScheduledConflictsOperation != null)
            {
                fetchScheduledConflictsOperation.cancel();
            }

            if (conflictedFlag)
            {
                // The operation receives this recording itself, so it reads the recording's
                // current fields when it runs.
                fetchScheduledConflictsOperation = fetchScheduledConflictsOperationFactory.createNew(this, EnvironmentFactory.currentServiceFactory.providePvrService());

                // The result callback is attached before start() is called.
                fetchScheduledConflictsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FetchScheduledConflictsResult>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchScheduledConflictsResult eventData)
                    {
                        PvrScheduledConflict conflict = eventData.getConflict();
                        // A missing conflict in the result is turned into an error state rather
                        // than a success carrying null.
                        if (conflict != null)
                        {
                            conflictEvent.notifyEvent(SCRATCHObservableStateData.createSuccess((PvrConflict) conflict));
                        }
                        else
                        {
                            // A single error carrying the localized fetch-failure message, wrapped
                            // in a one-element list with null data.
                            SCRATCHOperationError error = new SCRATCHError(0, CoreLocalizedStrings.SHOWCARD_RECORDINGCONFLICT_ERROR_FETCHING_CONFLICT_FROM_SERVER.get());
                            conflictEvent.notifyEvent(SCRATCHObservableStateData.<PvrConflict>createWithErrors(Collections.singletonList(error), null));
                        }
                    }
                });
                fetchScheduledConflictsOperation.start();
            }
            else
            {
                // For a recording that is not in conflict, subscribers receive a plain null event,
                // not a state data object, so callbacks must handle null.
                conflictEvent.notifyEvent(null);
            }
        }
    }

    /**
     * Intentionally empty: a running fetch is not cancelled when the last subscriber leaves, and
     * its result is still published.
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
    }

    @Override
    public String getRecordingId()
    {
        return recordingId;
    }

    public void setRecordingId(String recordingId)
    {
        this.recordingId = recordingId;
    }

    @Override
    public KeepUntil getKeepUntil()
    {
        return keepUntil;
    }

    public void setKeepUntil(KeepUntil keepUntil)
    {
        this.keepUntil = keepUntil;
    }

    @Override
    public int getStartPaddingDurationInMinutes()
    {
        return startPaddingDurationInMinutes;
    }

    public void setStartPaddingDurationInMinutes(int startPaddingDurationInMinutes)
    {
        this.startPaddingDurationInMinutes = startPaddingDurationInMinutes;
    }

    @Override
    public int getEndPaddingDurationInMinutes()
    {
        return endPaddingDurationInMinutes;
    }

    public void setEndPaddingDurationInMinutes(int endPaddingDurationInMinutes)
    {
        this.endPaddingDurationInMinutes = endPaddingDurationInMinutes;
    }

    @Override
    public boolean isCurrentlyRecording()
    {
        return false;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    @Override
    public String getPvrSeriesId()
    {
        return seriesId;
    }

    @Override
    public String getPvrSeriesDefinitionId()
    {
        return seriesDefinitionId;
    }

    public void setPvrSeriesDefinitionId(String seriesDefinitionId)
    {
        // Null and empty strings are both stored as null, so callers only need to test for null.
        if (StringUtils.isNullOrEmpty(seriesDefinitionId))
        {
            this.seriesDefinitionId = null;
        }
        else
        {
            this.seriesDefinitionId = seriesDefinitionId;
        }
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    @Override
    public int getChannelNumber()
    {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    @Override
    public int getDurationInMinutes()
    {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int durationInMinutes)
    {
        this.durationInMinutes = durationInMinutes;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getEpisodeTitle()
    {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    public void setShowType(ShowType showType)
    {
        this.showType = showType;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<PvrConflict>> getConflictEvent()
    {
        return conflictEvent;
    }

    @Override
    public boolean isInConflict()
    {
        return conflictedFlag;
    }

    /**
     * Only the local flag and the cached event result are reset; nothing is sent to the server.
     * With the flag now false, the next subscription publishes null instead of fetching.
     */
    @Override
    public void clearConflict()
    {
        conflictedFlag = false;
        conflictEvent.invalidateLastResult();
    }

    /**
     * Same normalisation as the series definition id: null or empty becomes null.
     */
    public void setSeriesId(String seriesId)
    {
        if (StringUtils.isNullOrEmpty(seriesId))
        {
            this.seriesId = null;
        }
        else
        {
            this.seriesId = seriesId;
        }
    }

    @Override
    public boolean isLocallyRecording(Date now)
    {
        // startDate must be non-null. The window is half-open, [start, start + duration), and
        // padding is ignored. Example: start 20:00 with 30 minutes gives true at 20:00 and 20:29,
        // false at 20:30. A conflicted recording is never reported as recording.
        Date startDate = getStartDate();
        Date endDate = DateUtils.addMinutes(startDate, getDurationInMinutes());
        return startDate.compareTo(now) <= 0 && endDate.compareTo(now) > 0 && !(isInConflict());
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    @Override
    public String getNpvrToken()
    {
        return npvrToken;
    }

    public void setNpvrToken(String npvrToken)
    {
        this.npvrToken = npvrToken;
    }

    @Override
    public Date getNpvrAvailabilityStartTime()
    {
        return npvrAvailabilityStartTime;
    }

    public void setNpvrAvailabilityStartTime(Date npvrAvailabilityStartTime)
    {
        this.npvrAvailabilityStartTime = npvrAvailabilityStartTime;
    }

    @Override
    public Date getNpvrAvailabilityEndTime()
    {
        return npvrAvailabilityEndTime;
    }

    @Override
    public Rights getRights()
    {
        return rights;
    }

    public void setNpvrAvailabilityEndTime(Date npvrAvailabilityEndTime)
    {
        this.npvrAvailabilityEndTime = npvrAvailabilityEndTime;
    }

    public void setRights(Rights rights)
    {
        this.rights = rights;
    }

    @Override
    public boolean isInThePast(Date now)
    {
        // The end is derived as start plus duration without padding, then compared with now by
        // DateUtils.
        return DateUtils.isInThePast(now, DateUtils.addMinutes(getStartDate(), getDurationInMinutes()));
    }

    /**
     * Changing the flag publishes nothing; it only takes effect on the next subscription to the
     * conflict event.
     */
    public void setConflictedFlag(boolean conflictedFlag)
    {
        this.conflictedFlag = conflictedFlag;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof PvrScheduledRecordingImpl))
        {
            return false;
        }

        PvrScheduledRecordingImpl that = (PvrScheduledRecordingImpl) o;

        // Equality uses recordingId alone, so it must be set before equals or hashCode is used.
        // Because of instanceof, a subclass instance with the same id compares equal.
        return recordingId.equals(that.recordingId);
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: both depend only on recordingId.
        return recordingId.hashCode();
    }

    @Override
    public String toString()
    {
        // The transient observable, operation and factory are printed too, so the output shows the
        // live runtime state, not only the serialized fields.
        return "PvrScheduledRecordingImpl{" +
               "recordingId='" + recordingId + '\'' +
               ", keepUntil=" + keepUntil +
               ", startPaddingDurationInMinutes=" + startPaddingDurationInMinutes +
               ", endPaddingDurationInMinutes=" + endPaddingDurationInMinutes +
               ", programId='" + programId + '\'' +
               ", seriesId='" + seriesId + '\'' +
               ", seriesDefinitionId='" + seriesDefinitionId + '\'' +
               ", startDate=" + startDate +
               ", channelId='" + channelId + '\'' +
               ", channelNumber=" + channelNumber +
               ", durationInMinutes=" + durationInMinutes +
               ", title='" + title + '\'' +
               ", episodeTitle='" + episodeTitle + '\'' +
               ", showType=" + showType +
               ", description='" + description + '\'' +
               ", conflictedFlag=" + conflictedFlag +
               ", ratingIdentifier='" + ratingIdentifier + '\'' +
               ", npvrToken='" + npvrToken + '\'' +
               ", npvrAvailabilityStartTime=" + npvrAvailabilityStartTime +
               ", npvrAvailabilityEndTime=" + npvrAvailabilityEndTime +
               ", rights=" + rights +
               ", conflictEvent=" + conflictEvent +
               ", fetchScheduledConflictsOperation=" + fetchScheduledConflictsOperation +
               ", fetchScheduledConflictsOperationFactory=" + fetchScheduledConflictsOperationFactory +
               '}';
    }
}

/*
 * Adapts a program's details, its schedule slot and its channel into a RecordingAsset that can
 * also be played. The metadata getters forward to the three required objects. The program detail
 * supplies title, episode and rating data. The schedule item supplies start, duration, novelty and
 * series. The channel supplies the IDs used for playback. Only the PVR series ID consults the PVR
 * service, preferring a cached recording over the schedule item, and playback is always an NPVR
 * session that is never download-and-go.
 */
package ca.evtara.fiberemote.core.pvr.asset;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;

import com.dralanor.scratch.core.Validate;

import java.util.Date;

public class ProgramRecordingAsset implements RecordingAsset {

    private final ProgramDetail programDetail;
    private final EpgScheduleItem epgScheduleItem;
    private final EpgChannel epgChannel;
    private final String recordingId;
    private final PvrService pvrService;
    private final String npvrToken;
    private final Date npvrAvailabilityStartTime;
    private final Date npvrAvailabilityEndTime;
    private final Rights rights;
    private final Long recordingDurationInMinutes;

    /**
     * Program detail, schedule item, channel and rights are checked with Validate.notNull. The
     * recording ID, PVR service, token, availability dates and recording duration are stored
     * unchecked, so getPvrSeriesId relies on a PVR service having been passed in.
     */
    public ProgramRecordingAsset(ProgramDetail programDetail, EpgScheduleItem epgScheduleItem, EpgChannel epgChannel, String recordingId, PvrService pvrService, Rights rights,
                          String npvrToken, Date npvrAvailabilityStartTime, Date npvrAvailabilityEndTime, Long recordingDurationInMinutes)
    {
        Validate.notNull(programDetail);
        Validate.notNull(epgScheduleItem);
        Validate.notNull(epgChannel);
        Validate.notNull(rights);
        this.programDetail = programDetail;
        this.epgScheduleItem = epgScheduleItem;
        this.epgChannel = epgChannel;
        this.recordingId = recordingId;
        this.pvrService = pvrService;
        this.npvrToken = npvrToken;
        this.npvrAvailabilityStartTime = npvrAvailabilityStartTime;
        this.npvrAvailabilityEndTime = npvrAvailabilityEndTime;
        this.rights = rights;
        this.recordingDurationInMinutes = recordingDurationInMinutes;
    }

    @Override
    public Rights getRights() {
        return rights;
    }

    @Override
    public Date getStartDate() {
        return epgScheduleItem.getStartDate();
    }

    @Override
    public boolean isNew() {
        return epgScheduleItem.isNew();
    }

    @Override
    public ShowType getShowType() {
        return programDetail.getShowType();
    }

    @Override
    public String getProgramId() {
        return programDetail.getProgramId();
    }

    @Override
    public String getSeriesId() {
        return epgScheduleItem.getSeriesId();
    }

    @Override
    public String getPvrSeriesId() {
        // The cache lookup uses this asset's recording ID. When the cache holds that recording,
        // its PVR series ID is returned; otherwise the schedule item's is. For example, with no
        // cached entry for the ID the result is epgScheduleItem.getPvrSeriesId().
        PvrRecordedRecording recordedRecording = pvrService.getCachedRecordedRecording(getRecordingId());
        return recordedRecording != null ? recordedRecording.getPvrSeriesId() : epgScheduleItem.getPvrSeriesId();
    }

    @Override
    public long getDurationInMinutes() {
        // This is the length of the scheduled slot as a primitive long, distinct from the
        // recording duration below.
        return epgScheduleItem.getDurationInMinutes();
    }

    @Override
    public Long getRecordingDurationInMinutes() {
        // Returns the boxed value given at construction, which may be null, unlike the slot
        // duration.
        return recordingDurationInMinutes;
    }

    @Override
    public String getChannelId() {
        return epgChannel.getId();
    }

    @Override
    public String getEpisodeTitle() {
        return programDetail.getEpisodeTitle();
    }

    @Override
    public String getTitle() {
        return programDetail.getTitle();
    }

    @Override
    public String getRecordingId() {
        return recordingId;
    }

    @Override
    public String getDescription() {
        return programDetail.getDescription();
    }

    @Override
    public int getSeasonNumber() {
        return programDetail.getSeasonNumber();
    }

    @Override
    public int getEpisodeNumber() {
        return programDetail.getEpisodeNumber();
    }

    @Override
    public String getFormattedEpisode() {
        return programDetail.getFormattedEpisode();
    }

    @Override
    public String getDisplayRating() {
        return programDetail.getDisplayRating();
    }

    @Override
    public String getNpvrToken() {
        return this.npvrToken;
    }

    @Override
    public String toString() {
        // Shows only the program detail, schedule item, channel and recording ID; the token,
        // rights, dates and durations are left out.
        return "CompanionRecordingAsset{" +
                "programDetail=" + programDetail +
                ", epgScheduleItem=" + epgScheduleItem +
                ", epgChannel=" + epgChannel +
                ", recordingId=" + recordingId +
                '}';
    }

    @Override
    public String getServiceAccessId() {
        return epgChannel.getServiceAccessId();
    }

    //region Playable Implementation

    @Override
    public String getAssetId() {
        // Playback identifies the asset by the channel's asset ID rather than by the recording ID.
        return epgChannel.getAssetId();
    }

    @Override
    public String getAssetName() {
        return getTitle();
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        // This is fixed, so every asset of this class plays as an NPVR session.
        return PlaybackSessionType.NPVR;
    }

    @Override
    public boolean isDownloadAndGo() {
        return false;
    }

    @Override
    public String getProviderId() {
        return epgChannel.getProviderId();
    }

    @Override
    public String getSubProviderId() {
        return epgChannel.getSubProviderId();
    }

    //endregion
}

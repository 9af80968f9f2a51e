/*
 * Builds a program search result from either a PVR recording or an EPG schedule item, optionally
 * enriched with program details, and adds season, episode, description and network PVR
 * availability data to the schedule-item result it extends. Both factories fill the inherited
 * fields first and copy detail fields only when details are present, falling back to the detail's
 * rating when the source rating is blank. Censoring adds the description on top of the inherited
 * title censoring. Routing prefers a recording card when every recording field is present and
 * otherwise defers to the schedule-item route.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.Date;

public class ProgramSearchResultItemImpl extends ScheduleItemSearchResultItemImpl implements ProgramSearchResultItem {

    private int seasonNumber;
    private int episodeNumber;
    private String description;
    private String episodeId;
    private ShowType showType;
    /**
     * Network PVR availability window; only the recording factory sets these and the recording id,
     * so items built from schedule items keep them null and never take the recording route.
     */
    private Date npvrAvailabilityStartTime;
    private Date npvrAvailabilityEndTime;
    private String recordingId;

    /**
     * Recording data supplies scheduling, channel and rating fields, while title, series, season,
     * episode, description, artwork and program id come only from programDetail, so with a null
     * programDetail the title and program id stay null and season and episode numbers stay 0.
     */
    public static ProgramSearchResultItem fromPvrRecordedRecording(PvrRecordedRecording pvrRecordedRecording, ProgramDetail programDetail, RecentRecordingStrategy recentRecordingStrategy) {
        ProgramSearchResultItemImpl programSearchResultItem = new ProgramSearchResultItemImpl();
        programSearchResultItem.setHd(false);
        // Newness is decided by the strategy from the recording, not by a flag carried on the
        // source.
        programSearchResultItem.setNew(recentRecordingStrategy.isRecent(pvrRecordedRecording));
        programSearchResultItem.setEpisodeId(null);
        programSearchResultItem.setEpisodeTitle(pvrRecordedRecording.getEpisodeTitle());
        programSearchResultItem.setShowType(pvrRecordedRecording.getShowType());
        programSearchResultItem.setPvrSeriesId(pvrRecordedRecording.getPvrSeriesId());
        programSearchResultItem.setDurationInMinutes(pvrRecordedRecording.getDurationInMinutes());
        programSearchResultItem.setChannelId(pvrRecordedRecording.getChannelId());
        programSearchResultItem.setStartDate(pvrRecordedRecording.getStartDate());
        programSearchResultItem.setNpvrAvailabilityStartTime(pvrRecordedRecording.getNpvrAvailabilityStartTime());
        programSearchResultItem.setNpvrAvailabilityEndTime(pvrRecordedRecording.getNpvrAvailabilityEndTime());
        programSearchResultItem.setRecordingId(pvrRecordedRecording.getRecordingId());
        programSearchResultItem.setRatingIdentifier(pvrRecordedRecording.getRatingIdentifier());

        if (programDetail != null) {
            programSearchResultItem.setSeriesId(programDetail.getSeriesId());
            programSearchResultItem.setSeasonNumber(programDetail.getSeasonNumber());
            programSearchResultItem.setTitle(programDetail.getTitle());
            programSearchResultItem.setEpisodeNumber(programDetail.getEpisodeNumber());
            programSearchResultItem.setDescription(programDetail.getDescription());
            programSearchResultItem.setArtworkList(programDetail.getArtworks());
            programSearchResultItem.setProgramId(programDetail.getProgramId());
            // The recording's own rating wins; only a blank or null rating is replaced by the
            // detail's rating, and a non-blank one is kept.
            if (StringUtils.isBlank(programSearchResultItem.getRatingIdentifier())) {
                programSearchResultItem.setRatingIdentifier(programDetail.getRatingIdentifier());
            }
        }
        return programSearchResultItem;
    }

    /**
     * The schedule item must be non-null and supplies title, program id and series ids;
     * programDetail only adds season, episode, description, episode title, artwork and a fallback
     * rating, so with null details the episode title stays null and the numbers stay 0.
     */
    public static ProgramSearchResultItem fromProgramDetails(ProgramDetail programDetail, EpgScheduleItem scheduleItem) {
        ProgramSearchResultItemImpl programSearchResultItem = new ProgramSearchResultItemImpl();
        programSearchResultItem.setHd(false);
        programSearchResultItem.setNew(scheduleItem.isNew());
        programSearchResultItem.setEpisodeId(null);
        programSearchResultItem.setShowType(scheduleItem.getShowType());
        programSearchResultItem.setSeriesId(scheduleItem.getSeriesId());
        programSearchResultItem.setPvrSeriesId(scheduleItem.getPvrSeriesId());
        programSearchResultItem.setDurationInMinutes(scheduleItem.getDurationInMinutes());
        programSearchResultItem.setChannelId(scheduleItem.getChannelId());
        programSearchResultItem.setStartDate(scheduleItem.getStartDate());
        programSearchResultItem.setTitle(scheduleItem.getTitle());
        programSearchResultItem.setProgramId(scheduleItem.getProgramId());
        programSearchResultItem.setRatingIdentifier(scheduleItem.getRatingIdentifier());

        if (programDetail != null) {
            programSearchResultItem.setSeasonNumber(programDetail.getSeasonNumber());
            programSearchResultItem.setEpisodeNumber(programDetail.getEpisodeNumber());
            programSearchResultItem.setDescription(programDetail.getDescription());
            programSearchResultItem.setEpisodeTitle(programDetail.getEpisodeTitle());
            programSearchResultItem.setArtworkList(programDetail.getArtworks());
            if (StringUtils.isBlank(programSearchResultItem.getRatingIdentifier())) {
                programSearchResultItem.setRatingIdentifier(programDetail.getRatingIdentifier());
            }
        }
        return programSearchResultItem;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void hideAdultContentFields(ParentalControlLockConfiguration lockConfiguration) {
        super.hideAdultContentFields(lockConfiguration);

        // The inherited title and episode-title censoring has already run; the description is
        // replaced only when the lock configuration asks for it.
        if (lockConfiguration.isDescriptionCensored()) {
            this.description = ParentalControlFieldCensorshipStrategy.censorDescription(this.description);
        }
    }

    @Override
    public String getTargetRoute() {
        // All six values must be non-null; a recording built without program details has a null
        // program id, so this fails and the inherited route, which also needs a program id,
        // returns null.
        if (this.getRecordingId() != null && this.getProgramId() != null && this.getChannelId() != null && this.getStartDate() != null && this.getNpvrAvailabilityStartTime() != null && this.getNpvrAvailabilityEndTime() != null) {
            return RouteUtil.createRecordingCardRoute(this.getRecordingId(), this.getStartDate(), this.getDurationInMinutes(), this.getChannelId(), this.getProgramId(), this.getTitle(), this.getNpvrAvailabilityStartTime(), this.getNpvrAvailabilityEndTime(), this.getDateFormatter());
        } else {
            return super.getTargetRoute();
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public Date getNpvrAvailabilityStartTime() {
        return npvrAvailabilityStartTime;
    }

    public void setNpvrAvailabilityStartTime(Date npvrAvailabilityStartTime) {
        this.npvrAvailabilityStartTime = npvrAvailabilityStartTime;
    }

    public Date getNpvrAvailabilityEndTime() {
        return npvrAvailabilityEndTime;
    }

    public void setNpvrAvailabilityEndTime(Date npvrAvailabilityEndTime) {
        this.npvrAvailabilityEndTime = npvrAvailabilityEndTime;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }
}

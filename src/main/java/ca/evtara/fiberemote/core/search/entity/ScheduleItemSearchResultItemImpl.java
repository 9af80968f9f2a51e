/*
 * Represents a search hit tied to one scheduled airing, holding its timing, program and title data
 * and delegating channel id, channel, logo and playability to a linked channel item created from a
 * channel id. Recording state is computed on demand from the PVR service using the program id,
 * start date and PVR series id, and content playability combines that state with the channel's.
 * Censoring rewrites the title fields as they stand at call time, so a title set afterwards is not
 * censored.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.LinkedChannelItem;
import ca.evtara.fiberemote.core.search.resultitem.ScheduleItemSearchResultItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Date;

public class ScheduleItemSearchResultItemImpl extends BaseSearchResultItem implements ScheduleItemSearchResultItem {

    private boolean hd;
    /**
     * Created by setChannelId; while null, channel id and channel are null, the logo is a no-logo
     * value, and the channel counts as neither playable nor recordable.
     */
    private LinkedChannelItem linkedChannelItem;
    private Date startDate;
    private long durationInMinutes;
    private String programId;
    private String pvrSeriesId;
    private boolean isNew;
    private String title;
    private String episodeTitle;
    private PpvData ppvData;

    @Override
    public void hideAdultContentFields(ParentalControlLockConfiguration lockConfiguration) {
        super.hideAdultContentFields(lockConfiguration);

        if (lockConfiguration.isTitleCensored()) {
            this.title = ParentalControlFieldCensorshipStrategy.censorTitle(this.title);
            this.episodeTitle = ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(this.episodeTitle);
        }
    }

    @Override
    public String getChannelId() {
        return linkedChannelItem == null ? null : linkedChannelItem.getChannelId();
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public long getDurationInMinutes() {
        return durationInMinutes;
    }

    public RecordingState getRecordingState() {
        // Collects the recording states for this channel, program, start date and PVR series, then
        // reduces the set to one state; nothing is cached, so each call queries again.
        return RecordingHelper.getRecordingState(RecordingHelper.getRecordingStates(getPvrService(), getChannel(), programId, startDate, pvrSeriesId));
    }

    @Override
    public String getPvrSeriesId() {
        return pvrSeriesId;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    public PpvData getPpvData() {
        return ppvData;
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(int width, int height) {
        if (linkedChannelItem == null) {
            // Without a channel, returns an observable already holding the no-logo info at the
            // requested size, so callers subscribe the same way in both cases.
            return new SCRATCHObservableImpl<>(true, CardLogoInfoManagerImpl.createNoLogo().getLogoInfo(width, height));
        }
        return linkedChannelItem.channelLogoInfo(width, height);
    }

    @Override
    public boolean isContentPlayable() {
        // A recorded airing counts as playable even when its channel is absent or not playable;
        // this queries the recording state on every call.
        return (getRecordingState() == RecordingState.RECORDED || isChannelPlayable());
    }

    @Override
    public boolean isChannelPlayable() {
        return linkedChannelItem != null && linkedChannelItem.isChannelPlayable();
    }

    @Override
    public boolean isChannelRecordable() {
        return linkedChannelItem != null && linkedChannelItem.isChannelRecordable();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getEpisodeTitle(){
        return episodeTitle;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public void setSeriesId(String seriesId) {

    }

    @Override
    public void setPvrSeriesId(String pvrSeriesId) {
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    public void setPpvData(PpvData ppvData) {
        this.ppvData = ppvData;
    }

    @Override
    public String getTargetRoute() {
        // Program id, channel id and start date are all required; if any is missing there is no
        // card to open and null is returned.
        if (this.getProgramId() != null && this.getChannelId() != null && this.getStartDate() != null) {
            return RouteUtil.createScheduleItemCardRoute(
                    this.getProgramId(),
                    this.getChannelId(),
                    this.getStartDate(),
                    this.getDurationInMinutes(),
                    this.getDateFormatter(),
                    this.isNew,
                    this.getShowType(),
                    this.getTitle(),
                    this.getRatingIdentifier(),
                    this.getPpvData()
            );
        } else {
            return null;
        }
    }

    public void setChannelId(String channelId) {
        // Each call replaces the linked item, built with the channel and artwork services
        // available at that moment.
        this.linkedChannelItem = new LinkedChannelItemImpl(channelId, getChannelService(), getArtworkService());
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setDurationInMinutes(long durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public EpgChannel getChannel(){
        return this.linkedChannelItem != null ? this.linkedChannelItem.getChannel() : null;
    }

    @Override
    public String getLockIdentifier() {
        // Parental locks are keyed by program id, so items with the same program id share one lock
        // identifier.
        return programId;
    }
}

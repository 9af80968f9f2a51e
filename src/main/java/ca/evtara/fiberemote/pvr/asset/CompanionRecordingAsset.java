/*
 * Adapts a program's detail, one schedule slot and its channel into a RecordingAsset, with an
 * optional recording id. Most getters read straight from one of the three required parts.
 * getPvrSeriesId alone checks the PVR service's cache of recorded recordings first. The service
 * reference is not serialized, so it is fetched from the current service factory at construction
 * and again after deserialization.
 */
package ca.evtara.fiberemote.pvr.asset;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.card.impl.WatchOnAssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

import org.apache.commons.lang.Validate;

public class CompanionRecordingAsset implements RecordingAsset
{
    /**
     * Transient, so it is left out of the serialized form; the constructor and readObject both
     * refill it before getPvrSeriesId can need it.
     */
    private transient PvrService pvrService;

    private final ProgramDetail programDetail;
    private final EpgScheduleItem epgScheduleItem;
    private final EpgChannel epgChannel;

    private String recordingId;

    /**
     * Validate.notNull throws IllegalArgumentException if any of the three parts is null;
     * recordingId is stored without a check.
     */
    public CompanionRecordingAsset(ProgramDetail programDetail, EpgScheduleItem epgScheduleItem, EpgChannel epgChannel, String recordingId)
    {
        Validate.notNull(programDetail);
        Validate.notNull(epgScheduleItem);
        Validate.notNull(epgChannel);

        this.programDetail = programDetail;
        this.epgScheduleItem = epgScheduleItem;
        this.epgChannel = epgChannel;
        this.recordingId = recordingId;

        initializeServices();
    }

    /**
     * Restores the non-transient fields the default way, then re-fetches the PVR service, which
     * would otherwise stay null after reading.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeServices();
    }

    /**
     * Reads whichever service factory is current at the moment of the call.
     */
    protected void initializeServices()
    {
        pvrService = EnvironmentFactory.currentServiceFactory.providePvrService();
    }

    @Override
    public Date getStartDate()
    {
        return epgScheduleItem.getStartDate();
    }

    @Override
    public boolean isNew()
    {
        return epgScheduleItem.isNew();
    }

    @Override
    public ShowType getShowType()
    {
        return programDetail.getShowType();
    }

    @Override
    public String getProgramId()
    {
        return programDetail.getProgramId();
    }

    @Override
    public String getSeriesId()
    {
        return epgScheduleItem.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        // Prefers the recorded recording cached under this asset's recording id; when the cache
        // returns null, the schedule item's PVR series id is used instead.
        PvrRecordedRecording recordedRecording = pvrService.getCachedRecordedRecording(getRecordingId());
        return recordedRecording != null ? recordedRecording.getPvrSeriesId() : epgScheduleItem.getPvrSeriesId();
    }

    @Override
    public long getDurationInMinutes()
    {
        return epgScheduleItem.getDurationInMinutes();
    }

    @Override
    public String getChannelId()
    {
        return epgChannel.getId();
    }

    @Override
    public String getTitle()
    {
        return programDetail.getTitle();
    }

    @Override
    public String getRecordingId()
    {
        return recordingId;
    }

    @Override
    public CardArtworkManager getCardArtworkManager()
    {
        // A new manager is built on each call from the program detail's show type and its artwork
        // list, passed through nullSafeList first.
        return WatchOnAssetCardArtworkManagerFactory.createAssetCardManager(programDetail.getShowType(), SCRATCHCollectionUtils.nullSafeList(programDetail.getArtworks()), true);
    }

    @Override
    public String toString()
    {
        return "CompanionRecordingAsset{" +
                "programDetail=" + programDetail +
                ", epgScheduleItem=" + epgScheduleItem +
                ", epgChannel=" + epgChannel +
                ", recordingId=" + recordingId +
                '}';
    }
}

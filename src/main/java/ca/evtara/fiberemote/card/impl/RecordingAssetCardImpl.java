/*
 * Presents a recording asset as a show card. Most getters hand straight through to the wrapped
 * RecordingAsset. Recorded state is fixed to true, conflict state to false and network
 * availability to no access. The artwork manager comes from the asset both in the constructor and
 * whenever the base class asks for it, so program details never change the artwork. Whether the
 * recording belongs to a series recording is answered only from the PVR service's cached recorded
 * and series recordings.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;

import java.util.Date;

import org.apache.commons.lang.Validate;

public class RecordingAssetCardImpl extends BaseShowCardImpl
{
    private final RecordingAsset recordingAsset;

    protected RecordingAssetCardImpl(RecordingAsset recordingAsset)
    {
        // The origin is always WATCH_ON_TV for this card, whatever created it.
        super(ShowCard.Origin.WATCH_ON_TV);
        // A null asset makes Validate throw IllegalArgumentException before any field is set.
        Validate.notNull(recordingAsset);
        this.recordingAsset = recordingAsset;
        this.cardArtworkManager = recordingAsset.getCardArtworkManager();
    }

    @Override
    protected NetworkAvailability getNetworkAvailability()
    {
        return NetworkAvailabilityImpl.NO_ACCESS;
    }

    @Override
    public Date getStartDate()
    {
        return recordingAsset.getStartDate();
    }

    @Override
    public boolean isNew()
    {
        return recordingAsset.isNew();
    }

    @Override
    public ShowType getShowType()
    {
        return recordingAsset.getShowType();
    }

    @Override
    public String getProgramId()
    {
        return recordingAsset.getProgramId();
    }

    @Override
    public String getSeriesId()
    {
        return recordingAsset.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return recordingAsset.getPvrSeriesId();
    }

    @Override
    protected boolean isRecorded()
    {
        return true;
    }

    @Override
    protected boolean isRecordingSeries()
    {
        // The asset's recording id is looked up in the cache first. If nothing is cached, the
        // method returns false without checking series recordings.
        PvrRecordedRecording recordedRecording = pvrService.getCachedRecordedRecording(recordingAsset.getRecordingId());
        // The series lookup uses the channel id of the cached recorded recording, not the asset's
        // own channel id, paired with this card's PVR series id.
        return recordedRecording != null && pvrService.getCachedSeriesRecording(recordedRecording.getChannelId(), getPvrSeriesId())!= null;

    }

    @Override
    protected boolean isInConflict()
    {
        return false;
    }

    @Override
    public long getDurationInMinutes() {
        return recordingAsset.getDurationInMinutes();
    }

    @Override
    public String getChannelId()
    {
        return recordingAsset.getChannelId();
    }

    @Override
    public String getTitle()
    {
        return recordingAsset.getTitle();
    }

    @Override
    protected CardArtworkManager getCardArtworkManager(ProgramDetail programDetail, boolean contentPlayable) {
        // Both arguments are ignored, so the artwork stays the asset's regardless of program
        // detail or playability.
        return recordingAsset.getCardArtworkManager();
    }

    @Override
    public String toString() {
        return "RecordingAssetCardImpl{" +
                "recordingAsset=" + recordingAsset +
                '}';
    }
}

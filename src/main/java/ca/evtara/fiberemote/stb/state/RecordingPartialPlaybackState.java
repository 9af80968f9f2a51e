/*
 * State for a recording known only from its RecordingAsset. It reports the PVR type and takes its
 * title, external id and recording id from the asset, keeping the base defaults for everything
 * else, and it is never playable. Its route looks up the cached recorded recording through
 * PvrService.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;

public class RecordingPartialPlaybackState extends PartialPlaybackState implements RecordingPlaybackState {

    private final RecordingAsset recordingAsset;
    /**
     * Assigned by the initializeServices override, which the base constructor runs before this
     * class's constructor body; having no initializer keeps that assignment.
     */
    private PvrService pvrService;

    public RecordingPartialPlaybackState(RecordingAsset recordingAsset) {
        // The asset is not checked here; the title, external id and recording id getters require
        // it to be non-null.
        this.recordingAsset = recordingAsset;
    }

    @Override
    protected void initializeServices() {
        super.initializeServices();
        this.pvrService = Environment.currentServiceFactory.providePvrService();
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.PVR;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public String getProgramTitle() {
        return recordingAsset.getTitle();
    }

    @Override
    public String getExternalId() {
        return recordingAsset.getProgramId();
    }

    @Override
    public RecordingAsset recordingAsset() {
        return recordingAsset;
    }

    @Override
    public String getTargetRoute() {
        String targetRoute = null;
        if (this.recordingAsset() != null) {
            // Keyed by the asset's recording id; a null result makes the route null.
            final PvrRecordedRecording pvrScheduledRecording = pvrService.getCachedRecordedRecording(this.recordingAsset().getRecordingId());
            targetRoute = PlaybackStateRouteFactory.valueOf(this.getTunedChannel(), this.recordingAsset(), pvrScheduledRecording, dateFormatter);
        }
        return targetRoute;
    }

    @Override
    public String toString() {
        return "RecordingPartialPlaybackState{" +
                "recordingAsset=" + recordingAsset +
                '}';
    }

    @Override
    public String getRecordingId() {
        return this.recordingAsset().getRecordingId();
    }
}

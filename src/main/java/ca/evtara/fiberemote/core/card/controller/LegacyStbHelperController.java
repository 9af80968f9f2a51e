/*
 * Declares what a card controller needs from a set-top box: tuning VOD and recorded assets,
 * stopping playback, choosing a box and powering it on, deciding whether to show a remote, and
 * building a VOD bookmark save operation.
 */
package ca.evtara.fiberemote.core.card.controller;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;

public interface LegacyStbHelperController extends BaseController
{
    void tuneVodAsset( VodAsset vodAsset );

    void tuneRecordingAsset( RecordingAsset asset, int startOverPositionInSeconds );

    boolean shouldShowRemote( VodAsset vodAsset );

    void executeStopOnStb();

    boolean shouldAskWhichStbToUse();

    void ensureFirstStbIsAvailable();

    SetVodBookmarkOperation tryCreateANewSaveBookmarkOperation( VodAsset vodAsset, PlaybackSessionInfo playbackSessionInfo );
}

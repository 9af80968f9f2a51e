package ca.evtara.fiberemote.core.playback.operation;

import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadType;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadUpdateActionType;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadsForTvAccount;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

/**
 * Builds the operations that list, create, delete and update downloads. Every call is scoped by
 * the eci passed first.
 */
public interface DownloadAndGoOperationFactory {
    /**
     * Get a List of all video assets download information for a specific device.
     */
    SCRATCHOperation<List<PlaybackDownloadsForTvAccount>> newFetchDeviceDownloadsOperation(String eci);

    /**
     * Create a new video asset download for a specific serviceID
     */
    SCRATCHOperation<PlaybackDownloadItem> newCreateDownloadOperation(String eci, String serviceId, PlaybackDownloadType downloadType);

    /**
     * Delete a specific download
     */
    SCRATCHOperation<SCRATCHNoContent> newDeleteDownloadOperation(String eci, String downloadId);

    /**
     * Apply an update action to a specific download
     */
    SCRATCHOperation<PlaybackDownloadItem> newUpdateDownloadOperation(String eci, String downloadId, PlaybackDownloadUpdateActionType action);
}

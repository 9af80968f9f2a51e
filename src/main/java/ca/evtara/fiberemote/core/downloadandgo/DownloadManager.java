/*
 * Defines the download service: it starts, pauses, resumes and deletes downloads of VOD assets,
 * exposes the queue, the stored downloads and errors as observables, and hands out monitors for
 * each asset and each provider. AssetDownloadMonitor builds on downloadQueue, downloadStore and
 * onDownloadError.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHError;

import java.io.Serializable;
import java.util.List;

public interface DownloadManager extends Serializable {

    /**
     * Carries the asset the error concerns, so listeners can filter by asset id; the base error is
     * given null as its last argument.
     */
    class DownloadError extends SCRATCHError {
        public PersistedVodAsset playable;

        public DownloadError(String domain, int errorCode, String localizedDescription, PersistedVodAsset playable) {
            super(domain, errorCode, localizedDescription, null);
            this.playable = playable;
        }


    }

    void startDownload(PersistedVodAsset playable, int priority);
    void pauseDownload(PersistedVodAsset playable);
    void resumeDownload(PersistedVodAsset playable);
    void deleteDownload(PersistedVodAsset playable);

    SCRATCHObservable<List<DownloadQueueElement>> downloadQueue();
    SCRATCHObservable<List<Download>> downloadStore();

    SCRATCHObservable<DownloadError> onDownloadError();

    /**
     * Returns a monitor that follows a single asset id.
     */
    AssetDownloadMonitor getAssetDownloadMonitor(String assetId);
    ProviderDownloadMonitor getProviderDownloadMonitor(String providerId);
    void setCurrentTvAccountIdAndDeviceUUID(String currentTvAccountId, String currentDeviceUUID);
}

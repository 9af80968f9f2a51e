/*
 * Implements DownloadManager without doing any work: every command returns at once, and the three
 * observables are created here but never given an event by this class, so subscribers only see
 * what each holds from construction. The monitor getters still return working objects bound to
 * this manager.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public class DummyDownloadManagerImpl implements DownloadManager
{
    private SCRATCHObservableImpl<DownloadError> downloadErrorSCRATCHObservable = new SCRATCHObservableImpl<DownloadError>(true);
    private SCRATCHObservableImpl<List<DownloadQueueElement>> downloadQueueSCRATCHObservable = new SCRATCHObservableImpl<List<DownloadQueueElement>>(true);
    private SCRATCHObservableImpl<List<Download>> downloadStoreSCRATCHObservable = new SCRATCHObservableImpl<List<Download>>(true);

    @Override
    public void setCurrentTvAccountIdAndDeviceUUID(String currentTvAccountId, String deviceUDID)
    {
    }

    @Override
    public void startDownload(PersistedVodAsset playable, int maxBandwidth)
    {
    }

    @Override
    public void pauseDownload(PersistedVodAsset playable)
    {
    }

    @Override
    public void resumeDownload(PersistedVodAsset playable)
    {
    }

    @Override
    public void deleteDownload(PersistedVodAsset playable)
    {
    }

    /**
     * Each call builds a fresh monitor bound to this manager, so two calls for the same asset give
     * separate objects.
     */
    @Override
    public AssetDownloadMonitor getAssetDownloadMonitor(String assetId)
    {
        return new AssetDownloadMonitor(assetId, this);
    }

    @Override
    public ProviderDownloadMonitor getProviderDownloadMonitor(String providerId)
    {
        return new ProviderDownloadMonitor(providerId, this);
    }

    @Override
    public SCRATCHObservable<DownloadError> onDownloadError()
    {
        return downloadErrorSCRATCHObservable;
    }

    @Override
    public SCRATCHObservable<List<DownloadQueueElement>> downloadQueue()
    {
        return downloadQueueSCRATCHObservable;
    }

    @Override
    public SCRATCHObservable<List<Download>> downloadStore()
    {
        return downloadStoreSCRATCHObservable;
    }
}

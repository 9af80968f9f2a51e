/*
 * Runs VOD downloads one at a time from a persisted queue and records finished ones in a persisted
 * store. For the queue head, a server create operation runs first, then the Downloader starts the
 * transfer. On completion, a COMPLETE update operation runs, the head is popped and the next
 * element starts. Queue and store are loaded and saved per TV account through DownloadFileManager
 * subscriptions, so setCurrentTvAccountIdAndDeviceUUID must be given a non-null account before
 * queued work resumes. Failures are published on the downloadError observable.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.downloadandgo.impl.PlaybackDownloadSessionItemImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadType;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadUpdateActionType;
import ca.evtara.fiberemote.core.playback.operation.DownloadAndGoOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.List;

public class DownloadManagerImpl implements DownloadManager
{
    /**
     * Returned by writeReplace in place of this manager when it is serialized.
     */
    private final SerializableStandIn<DownloadManager> standIn;
    private final Downloader downloader;
    private final DownloadFileManager downloadFileManager;
    private final MutableString cytetorUrl;
    private final MutableString cytetorOwnerId;
    private DownloadStore downloadStore;
    private DownloadQueue downloadQueue = new DownloadQueue();
    private final DownloadAndGoOperationFactory downloadAndGoOperationFactory;
    private SCRATCHObservableImpl<DownloadError> downloadError = new SCRATCHObservableImpl<DownloadError>(true);
    private String currentTvAccountId;
    private String deviceUDID;
    private SCRATCHObservable.Token downloadQueueAuthenticationEventListenerToken;
    private SCRATCHObservable.Token downloadStoreAuthenticationEventListenerToken;

    public DownloadManagerImpl(SerializableStandIn<DownloadManager> standIn,
                               final Downloader downloader,
                               final DownloadFileManager downloadFileManager,
                               DownloadAndGoOperationFactory downloadAndGoOperationFactory,
                               MutableString cytetorUrl,
                               MutableString cytetorOwnerId)
    {
        this.standIn = standIn;
        this.downloader = downloader;
        this.downloadFileManager = downloadFileManager;
        this.downloadAndGoOperationFactory = downloadAndGoOperationFactory;
        this.cytetorUrl = cytetorUrl;
        this.cytetorOwnerId = cytetorOwnerId;
        downloadStore = new DownloadStore(downloader, downloadAndGoOperationFactory);
    }

    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void setCurrentTvAccountIdAndDeviceUUID(final String currentTvAccountId, final String deviceUDID)
    {
        this.currentTvAccountId = currentTvAccountId;
        this.deviceUDID = deviceUDID;
        // Drops the previous store-saving subscription so that repeated calls do not stack saving
        // callbacks. With a null account, store saving stays off and nothing is loaded.
        SCRATCHCancelableManager.safeCancel(downloadStoreAuthenticationEventListenerToken);
        downloadStore.setCurrentTvAccountIdAndDeviceUUID(currentTvAccountId, deviceUDID);
        if (currentTvAccountId != null)
        {
            updateDownloadQueue();
            updateDownloadStore();
        }
    }

    /**
     * Replaces the queue contents with the ones saved for the current account, resumes the head if
     * one exists and re-subscribes so every later queue change is saved. It needs
     * currentTvAccountId set first.
     */
    private void updateDownloadQueue()
    {
        // Cancels the previous saving subscription so each account switch leaves exactly one
        // active saver.
        SCRATCHCancelableManager.safeCancel(downloadQueueAuthenticationEventListenerToken);
        downloadFileManager.loadDownloadQueue(this.downloadQueue, this.currentTvAccountId);
        if (downloadQueue.hasNext())
        {
            startDownload(downloadQueue.get());
        }
        // The callback reads the currentTvAccountId field at event time, so it always saves under
        // the account set most recently.
        downloadQueueAuthenticationEventListenerToken = downloadQueue.subscribe(new SCRATCHObservable.Callback<List<DownloadQueueElement>>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DownloadQueueElement> eventData)
            {
                downloadFileManager.saveDownloadQueue(downloadQueue, currentTvAccountId);
            }
        });
    }

    private void updateDownloadStore()
    {
        downloadFileManager.loadDownloadStore(this.downloadStore, this.currentTvAccountId);
        downloadStoreAuthenticationEventListenerToken = downloadStore.subscribe(new SCRATCHObservable.Callback<List<Download>>()
        {

            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData)
            {
                downloadFileManager.saveDownloadStore(downloadStore, currentTvAccountId);
            }
        });

        // Runs after the saving subscription exists, so any store change it causes is written to
        // disk.
        downloadStore.invalidateAndUpdateWithUserData();
    }

    /**
     * Queues the asset, identified by asset id, and starts it at once only when it is the sole
     * element. Otherwise it waits for the completion chain of the element ahead to reach it.
     */
    @Override
    public void startDownload(PersistedVodAsset playable, int maxBandwidth)
    {
        final DownloadQueueElement element = new DownloadQueueElement(playable, maxBandwidth);
        downloadQueue.put(element);

        if (downloadQueue.hasASingleItem())
        {
            startDownload(downloadQueue.get());
        }
    }

    /**
     * Drives one element through create, download and COMPLETE update, then chains to the next
     * head. The element is expected to be the queue head, because the completion callback pops
     * index 0.
     */
    private void startDownload(final DownloadQueueElement element)
    {
        startDownloadOperation(element, new SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<PlaybackDownloadItem> eventData)
            {
                if (eventData.isSuccess())
                {
                    // The session carries the cytetor URL, the account id as user token, and the
                    // owner id. The element's bandwidth cap is passed to the Downloader.
                    element.setActiveDownload(downloader.startDownload(buildPlaybackDownloadSessionItem(eventData.getSuccessValue()), element.getMaxBandwidth()));
                    // The list itself is unchanged, but the element now has an active download, so
                    // its state reads DOWNLOADING or PAUSED. Observers need an event to see that.
                    downloadQueue.notifyChange();

                    element.getActiveDownload().onDownloadCompleted().subscribeOnce(new SCRATCHObservable.Callback<ActiveDownload.DownloadResult>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, final ActiveDownload.DownloadResult downloadResult)
                        {
                            updateDownloadOperation(element, new SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>>()
                            {
                                @Override
                                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<PlaybackDownloadItem> eventData)
                                {
                                    // The head is popped whatever the update result, and the
                                    // next element is then started.
                                    downloadQueue.pop();
                                    // A download is stored only if both the transfer and the
                                    // COMPLETE update succeeded. A failed transfer with error code
                                    // 0 raises no error event.
                                    if (downloadResult.success)
                                    {
                                        if (eventData.isSuccess())
                                        {
                                            downloadStore.addDownload(new Download(currentTvAccountId, eventData.getSuccessValue(), element.getPlayable()));
                                        }
                                    }
                                    else if (downloadResult.errorCode != 0)
                                    {
                                        downloadError.notifyEvent(new DownloadError(null, downloadResult.errorCode, downloadResult.errorMessage, element.getPlayable()));
                                    }
                                    if (downloadQueue.hasNext())
                                    {
                                        startDownload(downloadQueue.get());
                                    }
                                }
                            }, PlaybackDownloadUpdateActionType.COMPLETE);
                        }
                    });
                }
                else
                {
                    // Only the first error is reported, and the element is not popped here, so it
                    // remains at the head of the queue.
                    downloadError.notifyEvent(new DownloadError(eventData.getErrors().get(0).getDomain(),
                                                                eventData.getErrors().get(0).getCode(),
                                                                eventData.getErrors().get(0).getMessage(),
                                                                element.getPlayable()));
                }
            }
        });
    }

    /**
     * Reads the MutableString values at call time, so URL or owner changes made before a download
     * starts are picked up.
     */
    private PlaybackDownloadSessionItem buildPlaybackDownloadSessionItem(PlaybackDownloadItem playbackDownloadItem)
    {
        PlaybackDownloadSessionItemImpl playbackDownloadSessionItem = new PlaybackDownloadSessionItemImpl(playbackDownloadItem);
        playbackDownloadSessionItem.setCytetorUrl(cytetorUrl.getValue());
        playbackDownloadSessionItem.setUserToken(this.currentTvAccountId);
        playbackDownloadSessionItem.setOwnerId(cytetorOwnerId.getValue());
        return playbackDownloadSessionItem;
    }

    private void startDownloadOperation(final DownloadQueueElement element, SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>> callback)
    {
        // The create request is keyed by account id and asset id and always uses type VOD. The
        // one-shot listener is attached before start so the result cannot arrive before the
        // listener exists.
        SCRATCHOperation<PlaybackDownloadItem> operation = downloadAndGoOperationFactory.newCreateDownloadOperation(currentTvAccountId, element.getPlayable().getAssetId(), PlaybackDownloadType.VOD);
        operation.didFinishEvent().subscribeOnce(callback);
        operation.start();
    }

    /**
     * Sends a PAUSE, RESUME or COMPLETE action for the element's asset under the current account.
     */
    private void updateDownloadOperation(final DownloadQueueElement element, SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>> callback, PlaybackDownloadUpdateActionType actionType)
    {
        SCRATCHOperation<PlaybackDownloadItem> operation = downloadAndGoOperationFactory.newUpdateDownloadOperation(currentTvAccountId, element.getPlayable().getAssetId(), actionType);
        operation.didFinishEvent().subscribeOnce(callback);
        operation.start();
    }

    /**
     * Only the queue head can have an active download in this flow. An empty queue gives null.
     */
    private ActiveDownload getActiveDownload()
    {
        DownloadQueueElement element = downloadQueue.get();
        return element != null ? element.getActiveDownload() : null;
    }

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

    /**
     * Acts only when the given asset is the queue head and is downloading. The server PAUSE update
     * runs first, and the local transfer pauses only if it succeeds.
     */
    @Override
    public void pauseDownload(PersistedVodAsset persistedVodAsset)
    {
        final ActiveDownload activeDownload = getActiveDownload();

        if (activeDownload != null &&
            persistedVodAsset.getAssetId().equals(downloadQueue.get().getPlayable().getAssetId()))
        {
            updateDownloadOperation(downloadQueue.get(), new SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<PlaybackDownloadItem> eventData)
                {
                    if (eventData.isSuccess())
                    {
                        activeDownload.pause();
                    }
                }
            }, PlaybackDownloadUpdateActionType.PAUSE);
        }
    }

    /**
     * Mirrors pauseDownload: the server RESUME update must succeed before the local transfer
     * resumes.
     */
    @Override
    public void resumeDownload(PersistedVodAsset persistedVodAsset)
    {
        final ActiveDownload activeDownload = getActiveDownload();

        if (activeDownload != null &&
            persistedVodAsset.getAssetId().equals(downloadQueue.get().getPlayable().getAssetId()))
        {
            updateDownloadOperation(downloadQueue.get(), new SCRATCHObservable.Callback<SCRATCHOperationResult<PlaybackDownloadItem>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<PlaybackDownloadItem> eventData)
                {
                    if (eventData.isSuccess())
                    {
                        activeDownload.resume();
                    }
                }
            }, PlaybackDownloadUpdateActionType.RESUME);
        }
    }

    /**
     * A queued asset is handled entirely by the queue: it is removed, or stopped if it is active,
     * with no server call. Otherwise the entry leaves the store, the server delete runs, and the
     * local files are then deleted whatever that operation returned.
     */
    @Override
    public void deleteDownload(PersistedVodAsset persistedVodAsset)
    {
        if (!downloadQueue.removeForAssetId(persistedVodAsset.getAssetId()))
        {
            final Download download = downloadStore.removeDownloadWithAssedId(persistedVodAsset.getAssetId());
            deleteDownloadOperation(download.getPlaybackDownloadItem().downloadId(), new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData)
                {
                    downloader.deleteDownload(download.getPlayable().getAssetId(), currentTvAccountId);
                }
            });
        }
    }

    /**
     * Deletes by download id instead of asset id, using the id kept in the stored
     * PlaybackDownloadItem.
     */
    private void deleteDownloadOperation(String downloadId, SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>> callback)
    {
        SCRATCHOperation<SCRATCHNoContent> operation = downloadAndGoOperationFactory.newDeleteDownloadOperation(currentTvAccountId, downloadId);
        operation.didFinishEvent().subscribeOnce(callback);
        operation.start();
    }

    @Override
    public SCRATCHObservable<DownloadError> onDownloadError()
    {
        return downloadError;
    }

    @Override
    public SCRATCHObservable<List<DownloadQueueElement>> downloadQueue()
    {
        return downloadQueue;
    }

    @Override
    public SCRATCHObservable<List<Download>> downloadStore()
    {
        return downloadStore;
    }
}

/*
 * Tracks one asset id and publishes a DownloadQueueElement each time that asset's download state
 * changes. On attach it subscribes to both the manager's queue and its store. Each event from one
 * of them fetches the current value of the other once, then searches the pair: first the queue,
 * then the store, and otherwise falls back to an inactive element. The lastState field drops
 * repeats of the same state. Separately, manager errors whose playable has this asset id are
 * forwarded on the error observable.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Iterator;
import java.util.List;

/**
 * Monitors the download state of a single asset across the download queue and download store.
 * Recreate the original notification of a download state change.
 */
public class AssetDownloadMonitor extends AttachableOnce implements Attachable {

    /**
     * Seeded in the constructor, so getDownload returns an inactive element even before the first
     * attach.
     */
    private final SCRATCHObservableImpl<DownloadQueueElement> download = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<String> error = new SCRATCHObservableImpl<>(true);
    private final String assetId;
    private final DownloadManager downloadManager;

    // ---------------------------------------------------------------------------------
    // Optimization data
    // ---------------------------------------------------------------------------------
    private DownloadQueueElement.DownloadState lastState;

    public AssetDownloadMonitor(String assetId, DownloadManager downloadManager) {
        Validate.notNull(assetId);
        Validate.notNull(downloadManager);

        // Notifying before the fields are assigned is fine because createInactiveElement reads no
        // fields.
        this.download.notifyEvent(createInactiveElement());
        this.assetId = assetId;
        this.downloadManager = downloadManager;
    }

    public SCRATCHObservable<DownloadQueueElement> download() {
        return this.download;
    }

    public DownloadQueueElement getDownload() {
        return this.download.getLastResult();
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // Download Manager might have an up-to-date download state.
        lastState = null;

        // A queue change is paired with the store's current value through subscribeOnce, so both
        // lists in each check come from the same moment.
        subscriptionManager.add(downloadManager.downloadQueue().subscribe(new SCRATCHObservable.Callback<List<DownloadQueueElement>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final List<DownloadQueueElement> downloadQueue) {
                downloadManager.downloadStore().subscribeOnce(new SCRATCHObservable.Callback<List<Download>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData) {
                        notifyDownloadChange(downloadQueue, eventData);
                    }
                });
            }
        }));

        // Mirror of the queue subscription: a store change is paired with the current queue.
        subscriptionManager.add(downloadManager.downloadStore().subscribe(new SCRATCHObservable.Callback<List<Download>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final List<Download> downloads) {
                downloadManager.downloadQueue().subscribeOnce(new SCRATCHObservable.Callback<List<DownloadQueueElement>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DownloadQueueElement> eventData) {
                        notifyDownloadChange(eventData, downloads);
                    }
                });
            }
        }));

        subscriptionManager.add(downloadManager.onDownloadError().subscribe(new SCRATCHObservable.Callback<DownloadManager.DownloadError>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final DownloadManager.DownloadError downloadError) {
                if (downloadError.playable.getAssetId().equals(assetId)) {
                    error.notifyEvent(downloadError.getMessage());
                }
            }
        }));
    }



    @Override
    public void doDetach() {
        super.doDetach();
    }

    /**
     * Example: asset "A" is absent from the queue but present in the store. The element is then
     * built from the stored playable with 0 and true, and it is published only if its state
     * differs from lastState.
     */
    private void notifyDownloadChange(List<DownloadQueueElement> downloadQueue, List<Download> downloadStore) {
        DownloadQueueElement element = null;

        for (DownloadQueueElement downloadQueueElement : downloadQueue) {
            if (downloadQueueElement.getPlayable().getAssetId().equals(assetId)) {
                element = downloadQueueElement;
                break;
            }
        }

        if (element == null) {
            for (Download download : downloadStore) {
                if (download.getPlayable().getAssetId().equals(assetId)) {
                    element = new DownloadQueueElement(download.getPlayable(), 0, true);
                    break;
                }
            }
        }

        if (element == null) {
            element = createInactiveElement();
        }
        // Compared with !=, so only a change of state triggers a notification, and events that
        // leave the state unchanged are dropped.
        if (element.getDownloadState() != lastState) {
            lastState = element.getDownloadState();
            download.notifyEvent(element);
        }
    }

    private DownloadQueueElement createInactiveElement() {
        // The inactive element has a null playable.
        return new DownloadQueueElement(null, 0, false);
    }
}

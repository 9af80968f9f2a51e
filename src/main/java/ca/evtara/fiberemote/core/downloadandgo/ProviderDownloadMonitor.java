/*
 * Narrows a DownloadManager's download streams to a single provider. While attached, it listens to
 * the download queue, the store of finished downloads and the download-error stream. From each it
 * keeps only the entries whose playable carries the monitored provider id, and republishes them
 * through its own observables. The downloading observable gets an empty list at construction, so
 * it holds a value before attach. downloaded gets its first value only once the store emits, and
 * every event produces a new list rather than editing the previous one.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class ProviderDownloadMonitor extends AttachableOnce implements Attachable {

    private final String providerId;
    private final DownloadManager downloadManager;
    /**
     * Holds the queue entries for this provider and is replaced as a whole on each queue event.
     */
    private SCRATCHObservableImpl<List<DownloadQueueElement>> downloading = new SCRATCHObservableImpl<List<DownloadQueueElement>>(true);
    private SCRATCHObservableImpl<List<Download>> downloaded = new SCRATCHObservableImpl<List<Download>>(true);
    /**
     * Receives the message of each download error whose playable belongs to this provider.
     */
    private SCRATCHObservableImpl<String> error = new SCRATCHObservableImpl<String>(true);

    public ProviderDownloadMonitor(String providerId, DownloadManager downloadManager) {
        // Both arguments are required, because the attach callbacks call methods on them.
        Validate.notNull(providerId);
        Validate.notNull(downloadManager);

        downloading.notifyEvent(new ArrayList<DownloadQueueElement>());

        this.providerId = providerId;
        this.downloadManager = downloadManager;
    }

    public SCRATCHObservable<List<DownloadQueueElement>> downloading() {
        return downloading;
    }

    public SCRATCHObservable<List<Download>> downloaded() {
        return downloaded;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // The base class attach runs first. The three subscriptions are then added to the manager
        // passed in here.
        super.doAttach(subscriptionManager);

        subscriptionManager.add(downloadManager.downloadQueue().subscribe(new SCRATCHObservable.Callback<List<DownloadQueueElement>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<DownloadQueueElement> eventData) {

                // Suppose a queue event carries three elements and two belong to this provider:
                // downloading then emits a new two-element list. If none match, an empty list is
                // still emitted, which clears what subscribers showed before.
                List<DownloadQueueElement> downloadQueueElements = new ArrayList<DownloadQueueElement>();
                for (DownloadQueueElement downloadQueueElement : eventData) {
                    if (downloadQueueElement.getPlayable().getProviderId().equals(providerId)){
                        downloadQueueElements.add(downloadQueueElement);
                    }
                }

                downloading.notifyEvent(downloadQueueElements);
            }
        }));

        subscriptionManager.add(downloadManager.downloadStore().subscribe(new SCRATCHObservable.Callback<List<Download>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Download> eventData) {
                // Same filtering as the queue callback, applied to the finished downloads held by
                // the store.
                List<Download> downloadedElements = new ArrayList<Download>();
                for (Download downloadedElement : eventData) {
                    if (downloadedElement.getPlayable().getProviderId().equals(providerId)){
                        downloadedElements.add(downloadedElement);
                    }
                }
                downloaded.notifyEvent(downloadedElements);
            }
        }));

        subscriptionManager.add(downloadManager.onDownloadError().subscribe(new SCRATCHObservable.Callback<DownloadManager.DownloadError>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, DownloadManager.DownloadError eventData) {
                // Errors for other providers are dropped and not republished.
                if (eventData.playable.getProviderId().equals(providerId)){
                    error.notifyEvent(eventData.getMessage());
                }
            }
        }));
    }

    @Override
    public void doDetach() {
        // Only the base detach runs. The subscriptions from doAttach are held in the manager given
        // there, not in fields of this class.
        super.doDetach();
    }

}

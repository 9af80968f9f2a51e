/*
 * Holds the downloaded titles as an observable list and keeps a parallel index from TV account id
 * to (provider id, sub-provider id) to asset id, so server records can be matched to local
 * downloads. Each public change updates both structures and then publishes the list to
 * subscribers. setCurrentTvAccountIdAndDeviceUUID clears both and supplies the device id that
 * invalidateAndUpdateWithUserData sends when it fetches the server's download records. After a
 * successful fetch, each local download whose asset id the server did not confirm is handed to the
 * Downloader for deletion.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadsForTvAccount;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadsForVodProvider;
import ca.evtara.fiberemote.core.playback.operation.DownloadAndGoOperationFactory;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadStore extends SCRATCHObservableImpl<List<Download>>
{
    /**
     * Ordered list handed to subscribers; it can hold entries with the same asset id, while the
     * index keeps only the first of them.
     */
    private DownloadList                                           downloads      = new DownloadList();
    /**
     * Index of tvAccountId to VodProviderDownloadKey to assetId, built only from entries of
     * downloads and cleared or rebuilt whenever the list is replaced.
     */
    private HashMap<String, HashMap<VodProviderDownloadKey, HashMap<String, Download>>> downloadMap = new HashMap<>();
    private String                                                 currentTvAccountId;
    /**
     * Sent with the fetch in fetchDownloadsOperation; null until
     * setCurrentTvAccountIdAndDeviceUUID is called.
     */
    private String                                                 deviceUDID;
    private final Downloader                                       downloader;
    private final DownloadAndGoOperationFactory                    downloadAndGoOperationFactory;

    public DownloadStore(Downloader downloader, DownloadAndGoOperationFactory downloadAndGoOperationFactory)
    {
        super(true);
        this.downloader = downloader;
        this.downloadAndGoOperationFactory = downloadAndGoOperationFactory;
        // Publishes the empty list right away so subscribers start from a value.
        notifyEvent(downloads);
    }

    public void setCurrentTvAccountIdAndDeviceUUID(String currentTvAccountId, String deviceUDID)
    {
        this.currentTvAccountId = currentTvAccountId;
        this.deviceUDID = deviceUDID;
        // Switching account or device drops every download, including those stored under other
        // accounts, and notifies with the empty list.
        resetStore();
    }

    private void resetStore()
    {
        downloads.clear();
        downloadMap.clear();
        notifyEvent(downloads);
    }

    public void loadDownloads(List<Download> downloads)
    {
        // Copies into a new DownloadList, so later changes to the caller's list do not reach the
        // store.
        this.downloads = new DownloadList(downloads);
        // The index is rebuilt from scratch to match the new list; with duplicate asset ids under
        // one account and provider, the earliest in the list is indexed.
        downloadMap.clear();
        for (Download download : downloads)
        {
            addDownloadToMap(download);
        }
        notifyEvent(this.downloads);
    }

    /**
     * Creates the account and provider levels on first use, then indexes by asset id. Example: two
     * downloads with asset id A under provider P and sub-provider S for the same account land in
     * the same inner map, and only the first is stored.
     */
    private void addDownloadToMap(Download download)
    {
        HashMap<VodProviderDownloadKey, HashMap<String, Download>> tvAccountDownloads = downloadMap.get(download.getTvAccountId());
        if (tvAccountDownloads == null)
        {
            tvAccountDownloads = new HashMap<>();
            downloadMap.put(download.getTvAccountId(), tvAccountDownloads);
        }
        Playable playable = download.getPlayable();
        VodProviderDownloadKey key = new VodProviderDownloadKey(playable.getProviderId(), playable.getSubProviderId());
        HashMap<String, Download> vodProviderDownloads = tvAccountDownloads.get(key);
        if (vodProviderDownloads == null)
        {
            vodProviderDownloads = new HashMap<>();
            tvAccountDownloads.put(key, vodProviderDownloads);
        }
        // first download conflicts win
        if (!vodProviderDownloads.containsKey(playable.getAssetId()))
        {
            vodProviderDownloads.put(download.getPlayable().getAssetId(), download);
        }
    }

    public void invalidateAndUpdateWithUserData()
    {
        // With nothing stored there is nothing to reconcile, so no server call is made and no
        // event fires.
        if (!downloads.isEmpty())
        {
            fetchDownloadsOperation(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<PlaybackDownloadsForTvAccount>>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<PlaybackDownloadsForTvAccount>> eventData)
                {
                    // On failure the store is left as is and subscribers are not notified.
                    if (eventData.isSuccess())
                    {
                        // Asset ids the server confirmed for an indexed download; accounts,
                        // providers or media ids absent from the index are skipped.
                        List<String> newDownloads = new ArrayList<String>();
                        for (PlaybackDownloadsForTvAccount playbackDownloadsForTvAccount : eventData.getSuccessValue())
                        {
                            HashMap<VodProviderDownloadKey, HashMap<String, Download>> tvAccountDownloads = downloadMap.get(playbackDownloadsForTvAccount.tvAccountId());
                            if (tvAccountDownloads != null)
                            {
                                for (PlaybackDownloadsForVodProvider playbackDownloadsForVodProvider : playbackDownloadsForTvAccount.vodProviderDownloads())
                                {
                                    VodProviderDownloadKey key = new VodProviderDownloadKey(playbackDownloadsForVodProvider.providerId(), playbackDownloadsForVodProvider.subProviderId());
                                    HashMap<String, Download> vodProviderDownloads = tvAccountDownloads.get(key);
                                    if (vodProviderDownloads != null)
                                    {
                                        for (PlaybackDownloadItem item : playbackDownloadsForVodProvider.downloadItems())
                                        {
                                            // The server's cytetorMediaId is looked up against the
                                            // asset-id keys of the index, so the two ids must
                                            // match for a download to survive.
                                            Download download = vodProviderDownloads.get(item.cytetorMediaId());
                                            if (download != null)
                                            {
                                                // Attaches the server record to the stored download
                                                // so subscribers see it with the next event.
                                                download.setPlaybackDownloadItem(item);
                                                newDownloads.add(item.cytetorMediaId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Example: local assets A, B and C with the server confirming only A and C
                        // give [B].
                        List<String> downloadsToDelete = filterDownloadsToDeleteOut(newDownloads);
                        for (String downloadAssetId : downloadsToDelete)
                        {
                            // Every deletion uses the current account id, whatever account the
                            // download was stored under; the list itself is not changed here.
                            downloader.deleteDownload(downloadAssetId, currentTvAccountId);
                        }
                        notifyEvent(downloads);
                    }
                }
            });
        }
    }

    private void fetchDownloadsOperation(SCRATCHObservable.Callback<SCRATCHOperationResult<List<PlaybackDownloadsForTvAccount>>> callback)
    {
        SCRATCHOperation<List<PlaybackDownloadsForTvAccount>> operation = (SCRATCHOperation)downloadAndGoOperationFactory.newFetchDeviceDownloadsOperation(deviceUDID);
        // The callback is attached before start so a finish that happens during start is not
        // missed.
        operation.didFinishEvent().subscribeOnce(callback);
        operation.start();
    }

    /**
     * Scans the whole list against the confirmed ids with List.contains, so the cost grows with
     * both sizes; an asset id held by two downloads is returned twice.
     */
    private List<String> filterDownloadsToDeleteOut(List<String> newDownloads)
    {
        List<String> downloadsToDelete = new ArrayList<>();
        for (Download download : downloads)
        {
            String downloadAssetId = download.getPlayable().getAssetId();
            if (!newDownloads.contains(downloadAssetId))
            {
                downloadsToDelete.add(downloadAssetId);
            }
        }
        return downloadsToDelete;
    }

    public void addDownload(Download download)
    {
        // No duplicate check: the list always takes the download, while the index keeps an earlier
        // one with the same account, provider and asset id.
        downloads.add(download);
        addDownloadToMap(download);
        notifyEvent(downloads);
    }

    /**
     * Removes only the first download with this asset id and returns it, or returns null without
     * notifying when none matches.
     */
    public Download removeDownloadWithAssedId(String assetId)
    {
        Download result = null;
        for (Iterator<Download> iterator = downloads.iterator(); iterator.hasNext();)
        {
            Download download = iterator.next();
            if (download.getPlayable().getAssetId().equals(assetId))
            {
                // Relies on every listed download having been indexed by addDownload or
                // loadDownloads; it removes whatever the index holds under this asset id for that
                // provider.
                downloadMap.get(download.getTvAccountId()).get(new VodProviderDownloadKey(download.getPlayable().getProviderId(), download.getPlayable().getSubProviderId())).remove(assetId);
                iterator.remove();
                result = download;
                notifyEvent(downloads);
                break;
            }
        }
        return result;
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the index and send no event.
     */
    public DownloadList getDownloads()
    {
        return downloads;
    }

    /**
     * Serializes through FonseObjectOutputStreamHelper instead of ArrayList's default form; the
     * public no-argument constructor is what Externalizable needs to rebuild it.
     */
    public static class DownloadList extends ArrayList<Download> implements Externalizable
    {
        public DownloadList()
        {
            super();
        }

        public DownloadList(List<Download> downloads)
        {
            super(downloads);
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException
        {
            FonseObjectOutputStreamHelper.writeObjectCollection(out, this);
        }

        @Override
        public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
        {
            FonseObjectOutputStreamHelper.readCollection(objectInput, this);
        }
    }

    /**
     * Value key for the provider level of the index; two keys are equal when both provider id and
     * sub-provider id are equal.
     */
    private final static class VodProviderDownloadKey
    {
        public String providerId;
        public String subProviderId;

        public VodProviderDownloadKey(String providerId, String subProviderId)
        {
            this.providerId = providerId;
            this.subProviderId = subProviderId;
        }

        @Override
        public boolean equals(final Object other)
        {
            boolean result = true;
            if (this != other)
            {
                if (other == null || !(other instanceof VodProviderDownloadKey))
                {
                    result = false;
                }
                else
                {
                    VodProviderDownloadKey otherKey = (VodProviderDownloadKey) other;
                    if (!providerId.equals(otherKey.providerId) || !subProviderId.equals(otherKey.subProviderId))
                    {
                        result = false;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            // Example: hash = 31 * (31 + providerId.hashCode()) + subProviderId.hashCode(), so
            // swapping the two ids generally gives a different hash.
            int result = prime + providerId.hashCode();
            result = prime * result + subProviderId.hashCode();
            return result;
        }
    }
}

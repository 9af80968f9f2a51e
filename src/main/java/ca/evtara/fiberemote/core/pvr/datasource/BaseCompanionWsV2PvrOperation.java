/*
 * Base for PVR HTTP operations that hold back the authenticated request until the filtered channel
 * service reports a full channel list that is no longer pending. start subscribes to the service's
 * channel-list updates on the dispatch queue, and the first qualifying event cancels that
 * subscription and runs the parent start. cancel stops both the request and any wait still
 * pending. Subclasses use the mapping helpers to translate channel ids in parsed recordings
 * against one snapshot of the channel list.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.NullCancellable;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;

import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class BaseCompanionWsV2PvrOperation<T extends OperationResult> extends AbstractAuthenticatedHttpOperation<T>
{
    /**
     * Starts as the shared no-op cancellable, so cancel has something to call even before start
     * has subscribed.
     */
    private SCRATCHCancelable subscriptionTokenOnAllChannelListUpdated = NullCancellable.sharedInstance;
    protected final FilteredEpgChannelService channelService;

    public BaseCompanionWsV2PvrOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
            FilteredEpgChannelService channelService, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(channelService);
        this.channelService = channelService;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Cancelling the subscription as well keeps a later channel-list event from starting the
        // request after the operation was cancelled.
        subscriptionTokenOnAllChannelListUpdated.cancel();
    }

    @Override
    public synchronized void start()
    {
        // Wait until the all channel list is available and no longer pending
        // before actually starting the operation.
        subscriptionTokenOnAllChannelListUpdated = channelService.onAllChannelListUpdated().subscribe(new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult operationResult) {
                // Events with no channel list, or with one still pending, are ignored, and the
                // subscription stays open for the next update.
                if (operationResult.getAllChannels() != null && !operationResult.getAllChannels().isPending()) {
                    // The token is cancelled before starting so that later list updates do not
                    // start the request again.
                    subscriptionToken.cancel();
                    internalStart();
                }
            }
        }, dispatchQueue);
    }

    /**
     * Calling start() from the callback would reach this class's override and subscribe again;
     * this helper reaches the parent start instead.
     */
    private void internalStart()
    {
        super.start();
    }

    protected void mapRecordedRecordingsChannelId(List<PvrRecordedRecordingImpl> recordings)
    {
        // One snapshot is taken per call and reused for every recording, so all ids in the list
        // resolve against the same channel list.
        List<EpgChannel> allChannelListCopy = channelService.getAllChannelListCopy();
        for (PvrRecordedRecordingImpl recording : recordings)
        {
            // Overwrites the recording's channel id in place with the id the service resolves from
            // its PVR channel id.
            recording.setChannelId(channelService.getChannelIdForPvrChannelIdInAllChannelListCopy(recording.getChannelId(), allChannelListCopy));
        }
    }

    protected void mapSeriesRecordingsChannelId(List<PvrSeriesRecordingDto> recordings)
    {
        // Same in-place id translation as for recorded recordings, applied here to series entries.
        List<EpgChannel> allChannelListCopy = channelService.getAllChannelListCopy();
        for (PvrSeriesRecordingDto recording : recordings)
        {
            String channelId = channelService.getChannelIdForPvrChannelIdInAllChannelListCopy(recording.getChannelId(), allChannelListCopy);
            recording.setChannelId(channelId);
        }
    }

    protected void mapScheduledRecordingsChannelId(List<PvrScheduledRecordingImpl> recordings)
    {
        List<EpgChannel> allChannelListCopy = channelService.getAllChannelListCopy();
        for (PvrScheduledRecordingImpl recording : recordings)
        {
            String channelId = channelService.getChannelIdForPvrChannelIdInAllChannelListCopy(recording.getChannelId(), allChannelListCopy);
            recording.setChannelId(channelId);
        }
    }

    protected SCRATCHJsonFactory getJsonFactory()
    {
        // Asks the platform singleton for a new JSON factory on each call.
        return PlatformSpecificImplementations.getInstance().createJsonFactory();
    }
}

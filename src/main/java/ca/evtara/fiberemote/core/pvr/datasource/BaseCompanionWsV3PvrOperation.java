/*
 * Runs a PVR web-service request only once the filtered EPG channel list has finished loading, and
 * gives subclasses helpers that rewrite PVR channel ids in parsed recordings into EPG channel ids.
 * start() subscribes to the channel service's all-channel-list updates on the dispatch queue. The
 * first event with a non-null list that is no longer pending cancels that subscription and calls
 * the inherited start through internalStart. cancel() stops the inherited operation and also drops
 * any subscription still waiting. Subclasses call the map helpers while converting a response,
 * when the channel list is already loaded.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;

public abstract class BaseCompanionWsV3PvrOperation<T extends OperationResult> extends AbstractAuthenticatedHttpOperation<T>
{
    protected final FilteredEpgChannelService channelService;
    /**
     * Holds the channel-list subscription from start() until the first usable event or cancel().
     * It is set to null by cancel().
     */
    private SCRATCHCancelable subscriptionTokenOnAllChannelListUpdated;

    public BaseCompanionWsV3PvrOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, FilteredEpgChannelService channelService, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(channelService);
        this.channelService = channelService;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Stops the wait for the channel list, so an operation cancelled before the list arrives
        // never reaches internalStart.
        SCRATCHCancelableManager.safeCancel(subscriptionTokenOnAllChannelListUpdated);
        subscriptionTokenOnAllChannelListUpdated = null;
    }

    @Override
    public synchronized void start()
    {
        // Drops any earlier subscription, so calling start() twice cannot leave two listeners that
        // would each send the request.
        SCRATCHCancelableManager.safeCancel(subscriptionTokenOnAllChannelListUpdated);
        // Wait until the channel list is available before running the request
        subscriptionTokenOnAllChannelListUpdated = channelService.onAllChannelListUpdated().subscribe(new SCRATCHObservable.Callback<EpgAllChannelsData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData operationResult)
            {
                // A null or still-pending list is ignored and the subscription stays open for the
                // next update.
                if (operationResult.getAllChannels() != null && !operationResult.getAllChannels().isPending())
                {
                    // The subscription is cancelled before starting, so later channel-list updates
                    // cannot start the same request again.
                    subscriptionToken.cancel();
                    internalStart();
                }
            }
        }, dispatchQueue);
    }

    /**
     * Lets the callback reach the inherited start directly, instead of this class's start()
     * override, which would only subscribe again.
     */
    private void internalStart()
    {
        super.start();
    }

    /**
     * Replaces each recording's PVR channel id in place with the EPG channel id the channel
     * service returns for it. The list's size and order are unchanged.
     */
    protected void mapRecordedRecordingsChannelId(List<PvrRecordedRecordingImpl> recordings)
    {
        for (PvrRecordedRecordingImpl recording : recordings)
        {
            recording.setChannelId(channelService.getChannelIdForPvrChannelId((recording).getChannelId()));
        }
    }

    /**
     * Does the same in-place PVR-to-EPG channel id rewrite for series recordings.
     */
    protected void mapSeriesRecordingsChannelId(List<PvrSeriesRecordingDto> recordings)
    {
        for (PvrSeriesRecordingDto recording : recordings)
        {
            String channelId = channelService.getChannelIdForPvrChannelId(recording.getChannelId());
            recording.setChannelId(channelId);
        }
    }

    /**
     * Does the same in-place PVR-to-EPG channel id rewrite for scheduled recordings.
     */
    protected void mapScheduledRecordingsChannelId(List<PvrScheduledRecordingImpl> recordings)
    {
        for (PvrScheduledRecordingImpl recording : recordings)
        {
            String channelId = channelService.getChannelIdForPvrChannelId(recording.getChannelId());
            recording.setChannelId(channelId);
        }
    }

    /**
     * Get the JsonFactory to be used to generate all the requests.
     *
     * @return the json factory
     */
    protected SCRATCHJsonFactory getJsonFactory()
    {
        return SCRATCHConfiguration.jsonFactory();
    }
}

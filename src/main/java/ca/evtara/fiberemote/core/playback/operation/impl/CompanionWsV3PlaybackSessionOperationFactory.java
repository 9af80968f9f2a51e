/*
 * Builds the live create, update and delete playback-session operations. Each gets the shared HTTP
 * settings from HttpOperationFactory: the base URL, the three queues, the request factory, the
 * header provider and the token resolver. Create and update also get this factory's three cytetor
 * values. Those values are set through setters after construction, and the CDN profile must be set
 * before any build call, because every build method first runs validateMandatoryParameters. The
 * base URL is read at each build, so a changed value applies only to operations built afterwards.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;

import com.dralanor.scratch.core.Validate;

public class CompanionWsV3PlaybackSessionOperationFactory extends HttpOperationFactory implements PlaybackSessionOperationFactory
{
    /**
     * Only the CDN profile is checked by validateMandatoryParameters, so the ACC URL and owner id
     * may still be null when they are passed on to the operations.
     */
    private String cytetorAccUrl;
    private String cytetorCdnProfile;
    private String cytetorOwnerId;

    @Override
    protected void validateMandatoryParameters()
    {
        Validate.notNull(cytetorCdnProfile);
    }

    public void setCytetorCdnProfile(String cytetorCdnProfile)
    {
        this.cytetorCdnProfile = cytetorCdnProfile;
    }

    public void setCytetorAccUrl(String cytetorAccUrl)
    {
        this.cytetorAccUrl = cytetorAccUrl;
    }

    public void setCytetorOwnerId(String cytetorOwnerId)
    {
        this.cytetorOwnerId = cytetorOwnerId;
    }
    
    @Override
    public CreatePlaybackSessionOperation buildCreateSessionOperation(CreatePlaybackSessionParameter parameter, SessionConfiguration sessionConfiguration)
    {
        validateMandatoryParameters();
        Validate.notNull(parameter);
        // sessionConfiguration is dereferenced without a check, so it must not be null. It
        // supplies the master TV account id and whether the WATCH_CONTENT feature is on. The
        // literal true is always passed as a fixed argument.
        return new CompanionWsV3CreatePlaybackSessionOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, parameter, 
                cytetorCdnProfile, cytetorAccUrl, cytetorOwnerId, tokenResolver, sessionConfiguration.getMasterTvAccount().getTvAccountId(), true, sessionConfiguration.isFeatureEnabled(Feature.WATCH_CONTENT));
    }
    
    @Override
    public UpdatePlaybackSessionOperation buildUpdateSessionOperation(UpdatePlaybackSessionParameter parameter)
    {
        validateMandatoryParameters();
        Validate.notNull(parameter);
        // The update operation receives the same cytetor values as create, which it needs later to
        // map the returned session.
        return new CompanionWsV3UpdatePlaybackSessionOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, parameter, 
                cytetorCdnProfile, cytetorAccUrl, cytetorOwnerId, tokenResolver);
    }

    @Override
    public DeletePlaybackSessionOperation buildDeleteSessionOperation(DeletePlaybackSessionParameter parameter)
    {
        // Delete does not use the cytetor settings, but it still fails without a CDN profile because
        // the same check runs first.
        validateMandatoryParameters();
        Validate.notNull(parameter);
        return new CompanionWsV3DeletePlaybackSessionOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, parameter, tokenResolver);
    }
}

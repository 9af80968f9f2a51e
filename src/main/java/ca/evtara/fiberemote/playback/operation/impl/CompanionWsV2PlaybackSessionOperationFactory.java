/*
 * Builds the CompanionWsV2 create, update, delete and bookmark update operations from the HTTP
 * settings held by HttpOperationFactory. Every build method first runs validateMandatoryParameters
 * and then checks its own argument, throwing IllegalArgumentException when a required value is
 * missing. setCytetorCdnProfile must therefore be called before any build, and setCytetorCdnUrl
 * before building a create. The base URL value is read at each build, so operations built later
 * pick up its current value.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;

import org.apache.commons.lang.Validate;

/**
 * Creates the CompanionWsV2 playback session operations. It uses the shared HTTP settings of
 * HttpOperationFactory plus the cytetorCdnProfile and cytetorCdnUrl setters.
 */
public class CompanionWsV2PlaybackSessionOperationFactory extends HttpOperationFactory implements PlaybackSessionOperationFactory
{
    /**
     * Kept as a MutableString reference. The create operation reads its value once, when it is
     * constructed.
     */
    private MutableString cytetorCdnProfile;
    private MutableString cytetorCdnUrl;

    @Override
    protected void validateMandatoryParameters()
    {
        // Only cytetorCdnProfile is required for every build. cytetorCdnUrl is checked only when a
        // create operation is built.
        Validate.notNull(cytetorCdnProfile);
    }

    /**
     * The reference is stored without any check. A null only surfaces at the next build, through
     * validateMandatoryParameters.
     */
    public void setCytetorCdnProfile(final MutableString cytetorCdnProfile)
    {
        this.cytetorCdnProfile = cytetorCdnProfile;
    }

    /**
     * Stored without any check. A null makes the next create build throw.
     */
    public void setCytetorCdnUrl(final MutableString cytetorCdnUrl)
    {
        this.cytetorCdnUrl = cytetorCdnUrl;
    }


    @Override
    public CreatePlaybackSessionOperation buildCreateSessionOperation(final Playable sessionParameter)
    {
        // Runs the shared profile check, then the argument and create-specific checks. Any failure
        // throws before an operation is constructed.
        validateMandatoryParameters();
        Validate.notNull(sessionParameter);
        Validate.notNull(cytetorCdnProfile);
        Validate.notNull(cytetorCdnUrl);

        // The last argument is isWarmup, fixed to true, so every create request built here asks
        // for warmup=true.
        return new CompanionWsV2CreatePlaybackSessionOperation(baseUrl.getValue(),
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                sessionParameter,
                cytetorCdnProfile,
                tokenResolver,
                true);
    }

    @Override
    public UpdatePlaybackSessionOperation buildUpdateSessionOperation(final UpdatePlaybackSessionParameter parameter)
    {
        validateMandatoryParameters();
        Validate.notNull(parameter);

        // The update operation is built with the same shared settings, and the parameter is passed
        // on unchanged.
        return new CompanionWsV2UpdatePlaybackSessionOperation(baseUrl.getValue(),
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                parameter,
                tokenResolver);
    }

    @Override
    public DeletePlaybackSessionOperation buildDeleteSessionOperation(final DeletePlaybackSessionParameter parameter)
    {
        validateMandatoryParameters();
        Validate.notNull(parameter);

        // The delete operation's constructor checks the parameter again and also requires its
        // account and streaming ids.
        return new CompanionWsV2DeletePlaybackSessionOperation(baseUrl.getValue(),
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                parameter,
                tokenResolver);
    }

    @Override
    public UpdatePlaybackSessionBookmarkOperation buildUpdatePlaybackSessionBookmarkOperation(final UpdatePlaybackSessionParameter parameter)
    {
        validateMandatoryParameters();
        Validate.notNull(parameter);

        // Bookmark updates take the same UpdatePlaybackSessionParameter as session updates but
        // produce a separate operation type with its own callback.
        return new CompanionWsV2UpdatePlaybackSessionBookmarkOperation(baseUrl.getValue(),
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                parameter,
                tokenResolver);
    }
    
}

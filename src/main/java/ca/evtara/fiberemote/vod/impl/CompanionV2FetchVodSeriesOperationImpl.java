/*
 * Requests one VOD series over authenticated HTTP and turns the JSON reply into a
 * FetchVodSeriesOperation.Result. The nested Factory collects the base URL, queues, request
 * factory, header provider and token resolver from HttpOperationFactory. It also reads the current
 * parental control bundle from Environment, and passes all of these to the private constructor.
 * The overridden hooks supply the request path, the query parameters, the empty result and the
 * mapping of the JSON root. That mapping goes through a CompanionV2VodSeriesMapper built with the
 * same parental control bundle.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class CompanionV2FetchVodSeriesOperationImpl extends AbstractAuthenticatedHttpOperation<FetchVodSeriesOperation.Result> implements FetchVodSeriesOperation
{
    private final String providerId;
    private final String vodSeriesId;
    private final String platforms;

    private final CompanionV2VodSeriesMapper vodSeriesMapper;

    /**
     * The constructor is private, so instances come only from Factory. providerId and vodSeriesId
     * must be non-null, while platforms may be null and is checked again in getParameters.
     */
    private CompanionV2FetchVodSeriesOperationImpl(String providerId, String vodSeriesId, String platforms,
                                                   String baseUrl,
                                                   NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                   HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider,
                                                   TokenResolver tokenResolver,
                                                   ParentalControlBundle parentalControlBundle)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);

        // Validate.notNull throws IllegalArgumentException on null, so a bad id fails here, before
        // any field is assigned.
        Validate.notNull(providerId);
        Validate.notNull(vodSeriesId);
        this.platforms = platforms;
        this.providerId = providerId;
        this.vodSeriesId = vodSeriesId;
        // Each operation gets its own series mapper, which holds the bundle used to turn asset
        // rating identifiers into display text.
        this.vodSeriesMapper = new CompanionV2VodSeriesMapper(parentalControlBundle);
    }

    /**
     * Narrows the accepted callback to FetchVodSeriesOperation.Callback and hands it to the base
     * class unchanged.
     */
    @Override
    public void setCallback(FetchVodSeriesOperation.Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new FetchVodSeriesOperation.Result();
    }

    @Override
    protected String getRequestPath()
    {
        // For example, providerId "p1" and vodSeriesId "s9" give the path /series/p1/s9.
        return new UriBuilder()
                .setBasePath("/series")
                .addPathSegment(providerId)
                .addPathSegment(vodSeriesId)
                .toString();
    }

    @Override
    protected Map<String, Object> getParameters()
    {
        // The base parameters are copied into a new HashMap, so adding platforms changes only this
        // copy and not the map returned by super.
        Map<String, Object> params = new HashMap<String, Object>(super.getParameters());
        // The two-argument createNew passes null platforms, so the parameter is added only when
        // isNotBlank accepts the value.
        if (StringUtils.isNotBlank(platforms))
        {
            params.put("platforms", platforms);
        }
        return params;
    }

    @Override
    protected FetchVodSeriesOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The whole JSON root object is read as the series, and its nested assets are mapped along
        // with it.
        VodSeries vodSeries = vodSeriesMapper.mapObject(jsonRootNode.getObject());
        return FetchVodSeriesOperation.Result.createWithVodSeries(vodSeries);
    }

    public static class Factory extends HttpOperationFactory implements FetchVodSeriesOperation.Factory
    {
        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms)
        {
            // baseUrl.getValue() and the parental control bundle are both read each time an
            // operation is created, so an operation keeps the values that were current at
            // creation.
            return new CompanionV2FetchVodSeriesOperationImpl(providerId, vodSeriesId, platforms, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, Environment.currentServiceFactory.getParentalControlBundle());
        }

        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId)
        {
            // Same as the three-argument form, but with null platforms, so no platforms query
            // parameter is sent.
            return new CompanionV2FetchVodSeriesOperationImpl(providerId, vodSeriesId, null, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, Environment.currentServiceFactory.getParentalControlBundle());
        }
    }


}

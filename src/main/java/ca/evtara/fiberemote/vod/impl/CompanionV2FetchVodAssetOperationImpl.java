/*
 * Fetches one VOD asset by id and hides adult details when parental control requires it. The class
 * overrides the base class hooks for the request path and for the conversion of the JSON response.
 * The asset id is appended as a path segment to the service path. The JSON is mapped into a
 * VodAssetImpl by a mapper built with the parental control bundle. If the parental control service
 * hides adult content for the asset's rating, its artworks, series name, episode title and
 * description are replaced by censored versions before the result is returned.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionV2FetchVodAssetOperationImpl extends BaseCompanionV2FetchVodAssetOperation {

    /**
     * Created per operation from the parental control bundle given to the constructor.
     */
    private final CompanionV2VodAssetMapper vodAssetMapper;
    protected final String vodAssetId;
    private final String servicePath;

    private final ParentalControlService parentalControlService;

    protected CompanionV2FetchVodAssetOperationImpl(final String servicePath, final String vodAssetId, String baseUrl, NetworkQueue networkQueue,
                                                    final OperationQueue operationQueue, DispatchQueue dispatchQueue, final HttpRequestFactory httpRequestFactory,
                                                    final HttpHeaderProvider authenticationProvider, final TokenResolver tokenResolver,
                                                    final ParentalControlBundle parentalControlBundle, final ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Rejects a null id at construction with commons-lang's IllegalArgumentException, so
        // getRequestPath never builds a path with a null segment.
        Validate.notNull(vodAssetId);
        this.servicePath = servicePath;
        this.vodAssetId = vodAssetId;
        this.vodAssetMapper = new CompanionV2VodAssetMapper(parentalControlBundle);
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected FetchVodAssetOperation.Result createEmptyOperationResult() {
        return new FetchVodAssetOperation.Result();
    }

    @Override
    protected String getRequestPath() {
        // Builds the path from the service path with the asset id as one extra segment. The base
        // URL is not part of this value.
        return new UriBuilder().setBasePath(servicePath)
                .addPathSegment(vodAssetId).toString();
    }

    @Override
    protected FetchVodAssetOperation.Result convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode) {
        // The cast is needed because the censoring below writes VodAssetImpl fields directly.
        final VodAssetImpl vodAsset = (VodAssetImpl) vodAssetMapper.mapObject(jsonRootNode.getObject());

        // A null mapping result skips censoring, and the result is then initialized with null.
        // Censoring happens only when the service reports adult content hidden for this rating
        // identifier.
        if (vodAsset != null && parentalControlService.isAdultContentHiddenFor(vodAsset.getRatingIdentifier())) {
            vodAsset.artworks = ParentalControlFieldCensorshipStrategy.censorArtworks(vodAsset.getArtworks());
            vodAsset.seriesName = ParentalControlFieldCensorshipStrategy.censorTitle(vodAsset.seriesName);
            vodAsset.episodeTitle = ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(vodAsset.episodeTitle);
            vodAsset.description = ParentalControlFieldCensorshipStrategy.censorDescription(vodAsset.description);
        }

        FetchVodAssetOperation.Result result = new FetchVodAssetOperation.Result();
        result.initializeWithResultValue(vodAsset);
        return result;
    }
}

/*
 * Turns one VOD series into a list of per-season groups, each with a localized header title,
 * ordered from the highest season number down. internalRun creates an inner series fetch through
 * the injected factory and starts it. Its callback either forwards the first error or regroups the
 * returned assets with wrapSeries and categoriseBySeason. The inner operation is kept in a field
 * so that cancel can stop it. internalRun and cancel are both synchronized, so cancel sees the
 * field either unset or set.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodAssets;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionV2FetchGroupedVodSeriesOperationImpl extends AbstractOperation<FetchGroupedVodSeriesOperation.Result> implements FetchGroupedVodSeriesOperation {

    /**
     * Passed unchanged to the inner series fetch factory in internalRun.
     */
    private final String providerId;
    private final String vodSeriesId;

    /**
     * Null until internalRun runs; cancel relies on this to tell whether there is anything to
     * stop.
     */
    private FetchVodSeriesOperation fetchVodAssetOperation;
    private final FetchVodSeriesOperation.Factory operationFactory;

    private CompanionV2FetchGroupedVodSeriesOperationImpl(String providerId, String vodSeriesId, String baseUrl,
                                                          OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                          HttpRequestFactory httpRequestFactory,
                                                          HttpHeaderProvider authenticationProvider,
                                                          TokenResolver tokenResolver,
                                                          FetchVodSeriesOperation.Factory operationFactory) {
        super(operationQueue, dispatchQueue);

        this.operationFactory = operationFactory;
        this.providerId = providerId;
        this.vodSeriesId = vodSeriesId;
    }

    /**
     * Fallback used only when an asset has no show type: any positive season or episode means
     * TV_SHOW. For example, season 0 with episode 3 gives TV_SHOW, and 0/0 gives MOVIE.
     */
    private static ShowType evaluateShowType(int season, int episode) {
        boolean hasEpisodeInfo = season > 0 || episode > 0;
        return hasEpisodeInfo ? ShowType.TV_SHOW : ShowType.MOVIE;
    }

    @Override
    protected synchronized void internalRun() {
        fetchVodAssetOperation = operationFactory.createNew(providerId, vodSeriesId);
        fetchVodAssetOperation.start(new FetchVodSeriesOperation.Callback() {
            @Override
            public void didFinish(FetchVodSeriesOperation.Result operationResult) {
                // Only the first error is forwarded, even when the inner result carries several.
                if (operationResult.hasErrors()) {
                    dispatchOperationResultWithError(operationResult.getErrors().get(0));
                } else {
                    dispatchResult(FetchGroupedVodSeriesOperation.Result.createWithVodAssets(wrapSeries(operationResult.getVodSeries())));
                }
            }
        });
    }

    @Override
    public synchronized void cancel() {
        super.cancel();
        if (fetchVodAssetOperation != null) {
            fetchVodAssetOperation.cancel();
        }
    }

    /**
     * The map has no order, so its season keys are sorted in descending order. Seasons {1, 3, 0}
     * come out as groups 3, 1, 0, which puts season 0 (no season) after every positive season.
     */
    private List<VodAssets> wrapSeries(final VodSeries vodSeries) {
        Map<Integer, VodAssets> vodAssetsMap = categoriseBySeason(vodSeries.getAssets());
        List<Integer> seasons = new ArrayList<>(vodAssetsMap.keySet());

        Collections.sort(seasons, Collections.reverseOrder());

        List<VodAssets> vodAssetsList = new ArrayList<>();
        for (Integer season : seasons) {
            vodAssetsList.add(vodAssetsMap.get(season));
        }
        return vodAssetsList;
    }

    /**
     * Groups assets by season number in a HashMap, with one VodAssets per distinct season. Within
     * a season, assets keep their input order. An empty asset list yields an empty map and
     * therefore an empty result.
     */
    private Map<Integer, VodAssets> categoriseBySeason(List<VodAsset> assets) {
        Map<Integer, VodAssets> vodAssetsMap = new HashMap<>();
        for (final VodAsset asset : assets) {
            VodAssets vodAssets = vodAssetsMap.get(asset.getSeasonNumber());
            if (vodAssets == null) {
                List<VodAsset> newAssets = new ArrayList<>();
                newAssets.add(asset);
                // The header is computed only from the first asset seen for a season. Later assets
                // in that season are appended without changing it, even if their show type
                // differs.
                String headerTitle = createHeaderTitle(asset.getSeasonNumber(), asset.getEpisodeNumber(), asset.getShowType());
                VodAssets newVodAssets = new VodAssets(headerTitle, newAssets);
                vodAssetsMap.put(asset.getSeasonNumber(), newVodAssets);
            } else {
                // Appends to the list created just above, so every group's list is owned and
                // mutable here.
                vodAssets.assets.add(asset);
            }
        }
        return vodAssetsMap;
    }

    /**
     * When no show type is given, it is derived first, and the header is then chosen by type.
     * TV_SHOW with season 2 gives the seasons header formatted with "2". TV_SHOW with season 0
     * gives the other-episodes header. MOVIE gives the movies header. Any other enum value gives
     * the generic others header.
     */
    private String createHeaderTitle(int season, int episode, ShowType showType) {
        String headerTitle;
        if (showType == null) {
            showType = evaluateShowType(season, episode);
        }
        switch (showType) {
            case TV_SHOW:
                headerTitle = season > 0 ?
                        CoreLocalizedStrings.ON_DEMAND_SERIES_SEASONS_TAB_HEADER_TITLE.getFormatted(String.valueOf(season)) :
                        CoreLocalizedStrings.ON_DEMAND_OTHER_EPISODE_TAB_HEADER_TITLE.get();
                break;
            case MOVIE:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
                break;
            default:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHERS_TAB_HEADER_TITLE.get();
                break;
        }
        return headerTitle;
    }

    @Override
    protected FetchGroupedVodSeriesOperation.Result createEmptyOperationResult() {
        return new FetchGroupedVodSeriesOperation.Result();
    }

    /**
     * Builds the operation from the shared HTTP factory fields. The caller supplies the series
     * fetch factory that internalRun will use.
     */
    public static class Factory extends HttpOperationFactory implements FetchGroupedVodSeriesOperation.Factory {
        @Override
        public FetchGroupedVodSeriesOperation createNew(String providerId, String vodSeriesId, FetchVodSeriesOperation.Factory operationFactory) {
            return new CompanionV2FetchGroupedVodSeriesOperationImpl(providerId, vodSeriesId, baseUrl.getValue(), operationQueue, dispatchQueue,
                    httpRequestFactory, headerProvider, tokenResolver, operationFactory);
        }
    }
}

/*
 * Turns one VOD series fetch into a list of season groups for display. internalRun creates an
 * inner series fetch from the factory. That fetch's callback forwards an error or a cancellation,
 * or buckets the series' assets by season number with categoriseBySeason, after which wrapSeries
 * orders the buckets by descending season. Each bucket carries a localized header that
 * createHeaderTitle picks from the first asset placed in it. cancel and internalRun are both
 * synchronized on this object and share the inner operation field, so a cancel cannot slip in
 * between creating the inner fetch and storing it.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodAssets;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionV3FetchGroupedVodSeriesOperationImpl extends AbstractOperation<FetchGroupedVodSeriesOperation.Result> implements FetchGroupedVodSeriesOperation
{
    /**
     * Builds the inner series fetch; the other final fields are passed to it unchanged.
     */
    private final FetchVodSeriesOperation.Factory operationFactory;
    private final String providerId;
    private final String vodSeriesId;
    private final String platforms;
    private final Filter<VodAsset> vodAssetFilter;

    /**
     * Null until internalRun runs, which is why cancel checks it first.
     */
    private FetchVodSeriesOperation fetchVodAssetOperation;

    private CompanionV3FetchGroupedVodSeriesOperationImpl(String providerId,
                                                          String vodSeriesId,
                                                          String platforms,
                                                          SCRATCHOperationQueue operationQueue,
                                                          SCRATCHDispatchQueue dispatchQueue,
                                                          FetchVodSeriesOperation.Factory operationFactory,
                                                          Filter<VodAsset> vodAssetFilter)
    {
        super(operationQueue, dispatchQueue);

        this.operationFactory = operationFactory;
        this.providerId = providerId;
        this.vodSeriesId = vodSeriesId;
        this.platforms = platforms;
        this.vodAssetFilter = vodAssetFilter;
    }

    /**
     * Fallback used only when an asset carries no show type: any positive season or episode number
     * means a TV show. For example, season 0 with episode 4 gives TV_SHOW, while season 0 with
     * episode 0 gives MOVIE.
     */
    private static ShowType evaluateShowType(int seasonNumber, int episodeNumber)
    {
        boolean hasEpisodeInfo = seasonNumber > 0 || episodeNumber > 0;
        return hasEpisodeInfo ? ShowType.TV_SHOW : ShowType.MOVIE;
    }

    @Override
    protected synchronized void internalRun()
    {
        fetchVodAssetOperation = operationFactory.createNew(providerId, vodSeriesId, platforms, vodAssetFilter);
        fetchVodAssetOperation.setCallback(new FetchVodSeriesOperation.Callback()
        {
            @Override
            public void didFinish(FetchVodSeriesOperation.Result operationResult)
            {
                // Errors take precedence over cancellation, and only the first error in the list
                // is reported; any others are dropped.
                if (operationResult.hasErrors())
                {
                    List<ca.evtara.fiberemote.core.Error> errors = operationResult.getErrors();
                    dispatchOperationResultWithError(errors.get(0));
                }
                else if (operationResult.isCancelled())
                {
                    dispatchCancelledOperationResult();
                }
                else
                {
                    dispatchResult(FetchGroupedVodSeriesOperation.Result.createWithVodAssets(wrapSeries(operationResult.getVodSeries())));
                }
            }
        });
        fetchVodAssetOperation.start();
    }

    @Override
    public synchronized void cancel()
    {
        // The parent's cancel runs first, then the inner fetch is cancelled if internalRun has
        // already created it.
        super.cancel();

        if (fetchVodAssetOperation != null)
        {
            fetchVodAssetOperation.cancel();
        }
    }

    private List<VodAssets> wrapSeries(VodSeries vodSeries)
    {
        Map<Integer, VodAssets> vodAssetsMap = categoriseBySeason(vodSeries.getAssets());

        List<Integer> seasons = new ArrayList<>(vodAssetsMap.keySet());
        // Reverse order puts the highest season first and season 0, or any negative number, last;
        // for seasons {1, 3, 0} the groups come out as 3, 1, 0.
        Collections.sort(seasons, Collections.<Integer>reverseOrder());

        List<VodAssets> vodAssetses = new ArrayList<>();
        for (Integer season : seasons)
        {
            vodAssetses.add(vodAssetsMap.get(season));
        }
        return vodAssetses;
    }

    /**
     * Assets are grouped in a HashMap keyed by season number and keep their input order within
     * each group. A group's header comes from the first asset seen for that season, so later
     * assets of the same season never change it, even if their show type differs.
     */
    private Map<Integer, VodAssets> categoriseBySeason(List<VodAsset> assets)
    {
        Map<Integer, VodAssets> vodAssetsMap = new HashMap<>();

        for (VodAsset asset : assets)
        {
            VodAssets vodAssets = vodAssetsMap.get(asset.getSeasonNumber());
            if (vodAssets == null)
            {
                List<VodAsset> newAssets = new ArrayList<>();
                newAssets.add(asset);

                String headerTitle = createHeaderTitle(asset.getSeasonNumber(), asset.getEpisodeNumber(), asset.getShowType());

                VodAssets newVodAssets = new VodAssets(headerTitle, newAssets);
                vodAssetsMap.put(asset.getSeasonNumber(), newVodAssets);

            }
            else
            {
                // Appends straight into the existing group's asset list.
                vodAssets.assets.add(asset);
            }
        }
        return vodAssetsMap;
    }

    private String createHeaderTitle(int seasonNumber, int episodeNumber, ShowType showType)
    {
        String headerTitle;

        // Inferring the type here also keeps null out of the switch below, since a Java switch on
        // a null enum throws.
        if (showType == null)
        {
            showType = evaluateShowType(seasonNumber, episodeNumber);
        }

        switch (showType)
        {
            // A season above 0 gets the formatted season header; season 2, for instance, is
            // formatted with "2". A TV show with season 0 or less gets the other-episodes header
            // instead.
            case TV_SHOW:
                if (seasonNumber > 0)
                {
                    headerTitle = CoreLocalizedStrings.ON_DEMAND_SERIES_SEASONS_TAB_HEADER_TITLE.getFormatted(String.valueOf(seasonNumber));
                }
                else
                {
                    headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHER_EPISODE_TAB_HEADER_TITLE.get();
                }
                break;
            case MOVIE:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_MOVIES_TAB_HEADER_TITLE.get();
                break;
            // Any show type other than TV_SHOW or MOVIE gets the generic header.
            default:
                headerTitle = CoreLocalizedStrings.ON_DEMAND_OTHERS_TAB_HEADER_TITLE.get();
                break;
        }
        return headerTitle;
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    public static class Factory extends HttpOperationFactory implements FetchGroupedVodSeriesOperation.Factory
    {
        @Override
        public FetchGroupedVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms, FetchVodSeriesOperation.Factory operationFactory, Filter<VodAsset> vodAssetFilter)
        {
            // The operation and dispatch queues come from the inherited HttpOperationFactory
            // state, not from the caller.
            return new CompanionV3FetchGroupedVodSeriesOperationImpl(providerId, vodSeriesId, platforms, operationQueue, dispatchQueue, operationFactory, vodAssetFilter);
        }
    }
}

/*
 * Shows a series' on-demand assets as a card section of grouped cells, fetched by series id and
 * provider id. Both ids are normalized to empty strings when null, and a change to either one
 * calls updateContent, which leads to fetchSectionData. A fetch with a blank id completes at once
 * with no items. Otherwise it waits for the VOD provider collection and then the session
 * configuration, builds an availability filter and runs a grouped series fetch for all platforms.
 * Each returned group becomes one AssetsSearchResultItem, and that list completes the operation,
 * updates assetsSearchResultItems and is turned into cells. Services are set in
 * initializeServices, which a fetch with non-blank ids relies on.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.ObservableFilter;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.CardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.helper.CardSectionHelper;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItemUtils;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.impl.AssetsSearchResultItemImpl;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.AssetAvailabilityFilter;
import ca.evtara.fiberemote.core.vod.VodAssets;
import ca.evtara.fiberemote.core.vod.VodPlatform;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesOnDemandCardSection extends CardSectionImpl<List<AssetsSearchResultItem>, List<CardSubSection<List<Cell>>>> implements VodAssetsListCardSection
{

    /**
     * A single shared empty list, used for blank ids and for failures that end as an empty
     * success.
     */
    private static final List<AssetsSearchResultItem> NO_RESULT_ITEMS = Collections.emptyList();

    /**
     * Holds the latest result list, published through notifyEventIfChanged in
     * updateAssetsSearchResultItems.
     */
    private final SCRATCHObservableImpl<List<AssetsSearchResultItem>> assetsSearchResultItems = new SCRATCHObservableImpl<>(true);

    /**
     * Starts as an empty string, the same value that null normalizes to. A constructor call with
     * null or empty ids therefore finds no change and does not call updateContent. With seriesId
     * S1 and a null providerId, only the series id changes, so a load starts.
     */
    private String seriesId = "";
    private String providerId = "";
    /**
     * Stays null until initializeServices runs; fetchSectionData uses these only when both ids are
     * non-blank.
     */
    private transient FetchGroupedVodSeriesOperation.Factory fetchGroupedVodSeriesOperationFactory;
    private transient FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory;
    private transient VodProvidersService vodProvidersService;
    private transient VodPlatformProvider vodPlatformProvider;

    private final NavigationService navigationService;
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    public SeriesOnDemandCardSection(String seriesId, String providerId, NavigationService navigationService,  SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        super(CardSection.Type.ON_DEMAND, FonseAnalyticsEventName.VIEW_ON_DEMAND);
        this.navigationService = navigationService;
        this.sessionConfiguration = sessionConfiguration;
        setSeriesIdAndProviderId(seriesId, providerId);
    }

    public SeriesOnDemandCardSection(SeriesSearchResultItem series, NavigationService navigationService, SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        // A series without a channel passes a null provider id, which becomes an empty string, so
        // fetches for it end with no items.
        this(series.getSeriesId(), series.getChannel() != null ? series.getChannel().getProviderId() : null, navigationService, sessionConfiguration);
    }

    /**
     * Synchronized on this section, as programDetailReceived is, so concurrent setters cannot
     * interleave their read, compare and write. Passing the values already held, or null where an
     * empty string is held, starts no reload.
     */
    public synchronized void setSeriesIdAndProviderId(String seriesId, String providerId) {
        String oldSeriesId = this.seriesId;
        this.seriesId = StringUtils.defaultString(seriesId, "");
        String oldProviderId = this.providerId;
        this.providerId = StringUtils.defaultString(providerId, "");
        // Neither field can be null after normalization, so this is a plain equality check on each
        // id. A change in either one reloads.
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldSeriesId, this.seriesId) || !SCRATCHObjectUtils.nullSafeObjectEquals(oldProviderId, this.providerId)) {
            updateContent();
        }
    }

    /**
     * A null detail is ignored. Otherwise only the series id is taken from the detail and the
     * current provider id is kept.
     */
    public synchronized void programDetailReceived(final ProgramDetail programDetail)
    {
        if (programDetail != null) {
            setSeriesIdAndProviderId(programDetail.getSeriesId(), providerId);
        }
    }

    @Override
    protected void initializeServices()
    {
        // Each factory and service is read from the current service factory here, not in the
        // constructor.
        fetchGroupedVodSeriesOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchGroupedVodSeriesOperationFactory();
        fetchVodSeriesOperationFactory = EnvironmentFactory.currentServiceFactory.provideFetchVodSeriesOperationFactory();
        vodProvidersService = EnvironmentFactory.currentServiceFactory.provideVodProvidersService();
        vodPlatformProvider = EnvironmentFactory.currentServiceFactory.provideVodPlatformProvider();
    }

    @Override
    protected SCRATCHOperation<List<AssetsSearchResultItem>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<AssetsSearchResultItem>> shallowOperation = new SCRATCHShallowOperation<>();

        // Snapshot of the ids at call time. The callbacks below run later and use these copies, so
        // an id change during the fetch does not alter this fetch's request.
        final String finalSeriesId = seriesId;
        final String finalProviderId = providerId;

        // A blank id leaves nothing to look up, so the operation succeeds at once with the empty
        // list, and the empty list is also pushed to the cells.
        if (StringUtils.isBlank(seriesId) || StringUtils.isBlank(providerId)) {
            shallowOperation.dispatchSuccess(NO_RESULT_ITEMS);
            updateAssetsSearchResultItems(NO_RESULT_ITEMS);
        } else {
            // Two waits in sequence: first the provider collection, filtered through
            // ignoreInitialPendingState, then the session configuration. The fetch starts only
            // after both have delivered a value.
            SCRATCHObservable.Token token = ObservableFilter.ignoreInitialPendingState(vodProvidersService.vodProviderCollection())
                    .subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, final SCRATCHObservableStateData<VodProviderCollection> vodProviders) {
                            sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                                @Override
                                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                                    startFetchVodSeriesOperation(finalSeriesId, finalProviderId, vodProviders.getData(), shallowOperation, eventData);
                                }
                            });
                        }
                    });
            // Registering the token lets cancellation of the shallow operation also cancel the
            // pending provider wait.
            shallowOperation.registerCancelable(token);
        }

        return shallowOperation;
    }

    private void updateAssetsSearchResultItems(List<AssetsSearchResultItem> assetsSearchResultItems)
    {
        this.assetsSearchResultItems.notifyEventIfChanged(assetsSearchResultItems);
        CardSectionHelper.updateObservableContent(assetsSearchResultItems, observableContent, navigationService);
    }

    private void startFetchVodSeriesOperation(String seriesId, String providerId, final VodProviderCollection vodProviders,
            final SCRATCHShallowOperation<List<AssetsSearchResultItem>> shallowOperation, final SessionConfiguration sessionConfiguration)
    {
        // A new filter is built for each fetch, from the session configuration just delivered and
        // from services read from the current service factory.
        AssetAvailabilityFilter assetAvailabilityFilter = new AssetAvailabilityFilter(
                sessionConfiguration,
                EnvironmentFactory.currentServiceFactory.provideNetworkStateService(),
                EnvironmentFactory.currentServiceFactory.provideApplicationPreferences(),
                EnvironmentFactory.currentServiceFactory.provideRightsService(),
                EnvironmentFactory.currentServiceFactory.provideAuthenticationService()
        );

        // Requests the series' assets using the key of VodPlatform.ALL, and passes the VodSeries
        // factory into the grouped operation.
        final FetchGroupedVodSeriesOperation fetchVodSeriesOperation = fetchGroupedVodSeriesOperationFactory.createNew(providerId, seriesId, vodPlatformProvider.getKey(VodPlatform.ALL), fetchVodSeriesOperationFactory, assetAvailabilityFilter);
        // Cancelling the shallow operation now also cancels this fetch.
        shallowOperation.registerCancelable(fetchVodSeriesOperation);
        // The finish handler is attached before start() below, so it is already in place whenever
        // the operation reports its result.
        fetchVodSeriesOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<FetchGroupedVodSeriesOperation.Result>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchGroupedVodSeriesOperation.Result operationResult) {
                // Only a result with no errors that was not cancelled counts as success. A
                // cancelled result falls to the else branch and, if it carries no error list,
                // still completes as an empty success.
                if (!operationResult.hasErrors() && !operationResult.isCancelled())
                {
                    final List<AssetsSearchResultItem> resultItems = wrapResult(operationResult.getSuccessValue(), vodProviders);
                    shallowOperation.dispatchSuccess(resultItems);
                    updateAssetsSearchResultItems(resultItems);
                }
                else
                {
                    // Only the first error's code is checked. For example, errors coded 404 then
                    // 500 end as an empty success, while 500 then 404 are dispatched as a failure.
                    final List<ca.evtara.fiberemote.core.Error> errors = operationResult.getErrors();
                    // A missing error list or a not-found error is treated as an empty result
                    if (errors == null || errors.get(0).getCode() == HttpURLConnection.HTTP_NOT_FOUND)
                    {
                        shallowOperation.dispatchSuccess(NO_RESULT_ITEMS);
                        updateAssetsSearchResultItems(NO_RESULT_ITEMS);
                    } else {
                        // All errors are copied into a new list for the failed result.
                        // assetsSearchResultItems and the cells keep their previous values.
                        shallowOperation.dispatchResult(new SCRATCHOperationResultResponse<>(new ArrayList<>(errors)));
                    }
                }
            }
        });
        fetchVodSeriesOperation.start();
    }

    /**
     * Builds one item per VodAssets group, in the order received. Each item takes its title from
     * headerTitle and holds that group's assets wrapped against the provider collection.
     */
    private List<AssetsSearchResultItem> wrapResult(List<VodAssets> resultValue, VodProviderCollection vodProviders)
    {
        List<AssetsSearchResultItem> resultItems = new ArrayList<>(resultValue.size());
        for (VodAssets vodAssets : resultValue) {
            resultItems.add(new AssetsSearchResultItemImpl(vodAssets.headerTitle, AssetSearchResultItemUtils.wrapVodAssets(vodAssets.assets, vodProviders)));
        }
        return resultItems;
    }

}

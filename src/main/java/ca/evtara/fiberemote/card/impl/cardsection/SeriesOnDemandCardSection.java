/*
 * Card section listing a series' on-demand assets grouped by header, built from a series id and a
 * provider id. fetchSectionData waits once on the VOD provider event, stops any earlier fetch, and
 * then either delivers an empty list or starts a grouped series fetch. Each group is wrapped into
 * an AssetsSearchResultItem. initializeServices must have run first, because fetchSectionData uses
 * vodProvidersService and the factories it sets.
 */
package ca.evtara.fiberemote.card.impl.cardsection;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.VodAssetsListCardSection;
import ca.evtara.fiberemote.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItemUtils;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.vod.VodAssets;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesOnDemandCardSection extends CardSectionImpl implements VodAssetsListCardSection {

    /**
     * Holds the latest operation so the next provider event can cancel it before starting another.
     */
    private transient FetchGroupedVodSeriesOperation fetchVodSeriesOperation;
    private transient FetchGroupedVodSeriesOperation.Factory groupedVodOperationFactory;
    private transient FetchVodSeriesOperation.Factory vodOperationfactory;
    private transient VodProvidersService vodProvidersService;

    private String seriesId;
    private String providerId;

    /**
     * providerId stays null when the series has no channel, which makes fetchSectionData deliver
     * an empty list.
     */
    public SeriesOnDemandCardSection(CardSection.Type type, SeriesSearchResultItem series) {
        super(type);
        this.seriesId = series.getSeriesId();
        if (series.getChannel() != null) {
            this.providerId = series.getChannel().getProviderId();
        }
    }

    public SeriesOnDemandCardSection(CardSection.Type type, String seriesId, String providerId) {
        super(type);
        this.seriesId = seriesId;
        this.providerId = providerId;
    }

    /**
     * Calls the base setup first, then pulls both fetch factories and the provider service from
     * Environment.currentServiceFactory.
     */
    @Override
    protected void initializeServices() {
        super.initializeServices();
        groupedVodOperationFactory = Environment.currentServiceFactory.provideFetchGroupedVodSeriesOperationFactory();
        vodOperationfactory = Environment.currentServiceFactory.provideFetchVodSeriesOperationFactory();
        vodProvidersService = Environment.currentServiceFactory.provideVodProvidersService();
    }

    @Override
    public void fetchSectionData(final VodAssetsListCardSection.CardSectionDataListener cardSectionDataListener) {

        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData) {
                VodProviderCollection vodProviders = eventData.getData();
                // Stops the previous operation before a new one can begin, so two fetches are not
                // left running side by side.
                if (fetchVodSeriesOperation != null) {
                    fetchVodSeriesOperation.removeCallbackAndCancel();
                }
                // providerId is read when the event fires, so setSeriesIdAndProviderId called
                // before then affects this fetch.
                if (StringUtils.isBlank(providerId)) {
                    List<AssetsSearchResultItem> objects = Collections.emptyList();
                    cardSectionDataListener.onSectionDataLoaded(objects);
                } else {
                    startFetchVodSeriesOperation(cardSectionDataListener, providerId, vodProviders);
                }
            }
        });
    }

    /**
     * Updates only seriesId, and ignores a null detail. providerId is left unchanged.
     */
    public void programDetailReceived(ProgramDetail programDetail) {
        if (programDetail != null) {
            seriesId = programDetail.getSeriesId();
        }
    }

    private void startFetchVodSeriesOperation(final VodAssetsListCardSection.CardSectionDataListener cardSectionDataListener, String providerId, final VodProviderCollection vodProviders) {
        // A blank seriesId skips the operation and answers with an empty list at once.
        if (StringUtils.isNotBlank(seriesId)) {
            // The single-series factory is handed to the grouped operation, which receives it
            // through createNew.
            fetchVodSeriesOperation = groupedVodOperationFactory.createNew(providerId, seriesId, vodOperationfactory);

            fetchVodSeriesOperation.start(new FetchGroupedVodSeriesOperation.Callback() {
                @Override
                public void didFinish(FetchGroupedVodSeriesOperation.Result operationResult) {
                    if (operationResult.hasErrors()) {
                        // Only the first error's code is checked. Errors [404, 500] give an empty
                        // list, while [500, 404] give onSectionDataError.
                        if (operationResult.getErrors().get(0).getCode() == 404) {
                            cardSectionDataListener.onSectionDataLoaded(Collections.<AssetsSearchResultItem>emptyList());
                        } else {
                            cardSectionDataListener.onSectionDataError();
                        }
                    } else if (!operationResult.isCancelled()) {
                        List<VodAssets> resultValue = operationResult.getResultValue();
                        cardSectionDataListener.onSectionDataLoaded(wrapResult(resultValue, vodProviders));
                    }
                }
            });
        } else {
            cardSectionDataListener.onSectionDataLoaded(Collections.<AssetsSearchResultItem>emptyList());
        }
    }

    /**
     * Produces one item per VodAssets group, in the same order, titled with its headerTitle. For
     * example, two groups of 5 and 3 assets give two items holding 5 and 3 wrapped assets.
     */
    private List<AssetsSearchResultItem> wrapResult(List<VodAssets> resultValue, VodProviderCollection providers) {
        List<AssetsSearchResultItem> resultItems = new ArrayList<>(resultValue.size());
        for (VodAssets vodAssets : resultValue) {
            AssetsSearchResultItem resultItem = new AssetsSearchResultItem(vodAssets.headerTitle,
                AssetSearchResultItemUtils.wrapVodAssets(vodAssets.assets, providers));
            resultItems.add(resultItem);
        }
        return resultItems;
    }

    /**
     * Only stores the values. No fetch starts here, so they take effect on the next
     * fetchSectionData.
     */
    public void setSeriesIdAndProviderId(String seriesId, String providerId) {
        this.seriesId = seriesId;
        this.providerId = providerId;
    }

}

/*
 * Turns VOD series into display cells. createCellsFromList waits until the provider collection is
 * no longer pending and stores it in vodProviders. It then builds every cell synchronously through
 * createCell, which looks up the series' provider, checks playability and passes route, artworks,
 * provider name and a NEW marker to ProgramCellFactory. Because createCell reads vodProviders, the
 * synchronous methods only work after that subscription has delivered at least once.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.ui.dynamic.AssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.ProgramCellFactory;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.VodUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.List;

public class CellDecoratorVodSeries implements CellDecorator<VodSeries>
{
    /**
     * Shared state: written by the provider subscription and read by createCell. It is null until
     * the first delivery and never null afterwards, since a missing collection is replaced by the
     * empty one.
     */
    private VodProviderCollection vodProviders;
    private final PageService pageService;
    private final VodProvidersService vodProvidersService;

    public CellDecoratorVodSeries(PageService pageService, VodProvidersService vodProvidersService)
    {
        this.pageService = pageService;
        this.vodProvidersService = vodProvidersService;
    }

    public Cell createCell(VodSeriesExcerpt vodSeriesExcerpt)
    {
        String route = pageService.createSeriesPageRoute(vodSeriesExcerpt.getProviderId(), vodSeriesExcerpt.getSubProviderId(), vodSeriesExcerpt.getSeriesId(), vodSeriesExcerpt.getName());
        VodProvider vodProvider = vodProviders.findById(vodSeriesExcerpt.getProviderId(), vodSeriesExcerpt.getSubProviderId());
        // An unknown provider leaves both the provider artworks and the provider name null rather
        // than failing, and the cell is still built.
        List<Artwork> vodProviderArtworks = vodProvider == null ? null : vodProvider.getArtworks();
        String providerName = vodProvider == null ? null : vodProvider.getName();
        boolean canPlay = VodUtils.canPlay(vodProviders, vodSeriesExcerpt);
        // Every series cell is typed as SVOD whatever the excerpt contains.
        ProductType productType = ProductType.SVOD;
        CellMarker marker = CellMarker.NONE;
        if (vodSeriesExcerpt.isNew())
        {
            marker = CellMarker.NEW;
        }
        AssetCellImpl vodAssetCell = ProgramCellFactory.createCell(ShowType.TV_SHOW, vodSeriesExcerpt.getName(), null, route, vodSeriesExcerpt.getArtworks(), vodProviderArtworks, providerName, canPlay, productType, marker);
        return vodAssetCell;
    }

    /**
     * One cell per series, in list order; an empty list gives an empty result.
     */
    public List<Cell> synchronousCreateCellsFromList(List<VodSeries> list)
    {
        ArrayList<Cell> cells = new ArrayList<Cell>();
        for (VodSeries vodSeriesExcerpt : list)
        {
            Cell cell = createCell(vodSeriesExcerpt);
            cells.add(cell);
        }
        return cells;
    }

    @Override
    public void createCellsFromList(final List<VodSeries> itemsList, final CellCreatedCallback cellCreatedCallback)
    {
        // The callback runs once, when the provider state stops being pending, and both stores the
        // providers and delivers the cells.
        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                vodProviders = eventData.getData();
                // A null collection becomes EMPTY_COLLECTION so that findById and canPlay in
                // createCell still have a collection to work on.
                if (vodProviders == null)
                {
                    vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                }
                cellCreatedCallback.onCellsCreated(synchronousCreateCellsFromList(itemsList));
            }
        });
    }
}

/*
 * Builds cells for subscription VOD provider links, adding each matching provider's subscription
 * state and artworks. The asynchronous entry waits for the provider collection to stop pending,
 * stores it in a field, then hands off to the parent decorator; createCell reads that field. The
 * synchronous path reorders the parent's cells so subscribed providers come first.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.VodProviderCell;
import ca.evtara.fiberemote.ui.dynamic.VodProviderCellImpl;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.List;

public class CellDecoratorSvodProvider extends CellDecoratorCmsLinks
{
    /**
     * Set by createCellsFromList before the parent builds cells; createCell reads it without a
     * null check, so it must be set first.
     */
    private VodProviderCollection vodProviders;
    private final VodProvidersService vodProvidersService;
    
    public CellDecoratorSvodProvider(final String itemsBaseUrl, final VodProvidersService vodProvidersService)
    {
        super(itemsBaseUrl);
        this.vodProvidersService = vodProvidersService;
    }
    
    @Override
    public void createCellsFromList(final List<CmsLinkNodeImpl> itemsList, final CellDecorator.CellCreatedCallback cellCreatedCallback)
    {
        vodProvidersService.getVodProviderUpdatedEvent().subscribeOnceForNotPending(new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData)
            {
                // A failed event leaves any collection from an earlier call in place; only when
                // none exists does it fall back to the empty collection.
                if (eventData.isSuccess())
                {
                    vodProviders = eventData.getData();
                }
                if (vodProviders == null)
                {
                    vodProviders = VodProviderCollection.EMPTY_COLLECTION;
                }
                superCreateCellsFromList(itemsList, cellCreatedCallback);
            }
        });
    }

    /**
     * Inside the anonymous callback, super would refer to the callback's own superclass, so this
     * helper is how the callback reaches the parent's createCellsFromList.
     */
    private void superCreateCellsFromList(final List<CmsLinkNodeImpl> itemsList, final CellDecorator.CellCreatedCallback cellCreatedCallback)
    {
        super.createCellsFromList(itemsList, cellCreatedCallback);
    }
    
    @Override
    public List<Cell> synchronousCreateCellsFromList(List<CmsLinkNodeImpl> list)
    {
        final List<Cell> cellList = super.synchronousCreateCellsFromList(list);
        return sortSubscribedChannelsFirst(cellList);
        
    }

    /**
     * Stable partition that keeps the order within each group. Example: [A unsubscribed, B
     * subscribed, C unsubscribed, D subscribed] becomes [B, D, A, C]. Every cell must be a
     * VodProviderCell, or the cast throws.
     */
    private List<Cell> sortSubscribedChannelsFirst(List<Cell> cellList)
    {
        List<Cell> subscribedChannels = new ArrayList<Cell>();
        List<Cell> notSubscribedChannels = new ArrayList<Cell>();
        for(Cell cell : cellList)
        {
            VodProviderCell vodProviderCell = (VodProviderCell) cell;
            if (vodProviderCell.isSubscribed())
            {
                subscribedChannels.add(cell);
            }
            else
            {
                notSubscribedChannels.add(cell);
            }
        }

        List<Cell> sortedChannels = new ArrayList<Cell>();
        sortedChannels.addAll(subscribedChannels);
        sortedChannels.addAll(notSubscribedChannels);

        return sortedChannels;
    }
    
    @Override
    public Cell createCell(final CmsLinkNodeImpl linkNode)
    {
        final String url = CmsContentType.PANELS_PAGE.getUrl(linkNode.path);
        // Overwrites the link's path with the resolved panels-page URL, so the node is changed as
        // a side effect.
        linkNode.path = url;
        final String route = RouteUtil.createCmsPageQueryPageRoute(linkNode.title, url);
        final VodProvider provider = vodProviders.findById(linkNode.qualifiers.get("providerId"), linkNode.qualifiers.get("subProviderId"));
        // The link's own artworks come first and a matching provider's artworks are appended after
        // them; without a match, the cell is not subscribed.
        List<Artwork> allArtworks = SCRATCHCollectionUtils.safeAddAll(null, linkNode.artworks);
        boolean isSubscribed = false;
        if (provider != null)
        {
            isSubscribed = provider.isSubscribed();
            allArtworks = SCRATCHCollectionUtils.safeAddAll(allArtworks, provider.getArtworks());
        }
        return new VodProviderCellImpl(linkNode.title, route, allArtworks, isSubscribed, allArtworks);
    }
}

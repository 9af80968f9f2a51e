/*
 * Turns a parsed VOD asset into a search index item for one VOD provider, and yields null when the
 * asset belongs to another provider or its rating is adult content. The provider ids go to the
 * parent mapper class along with a new JSON parser and the delegate mapper.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.route.RouteRootSection;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

public class MapperConverterVodAssetToIndexItem extends MapperConverterVodItemToIndexItem<VodAsset> {

    private final PageService pageService;
    private ParentalControlService parentalControlService;
    private final VodProvider vodProvider;

    public MapperConverterVodAssetToIndexItem(PageService pageService, ParentalControlService parentalControlService, VodProvider vodProvider, SCRATCHJsonMapper<VodAsset> delegate) {
        super(vodProvider.getId(), vodProvider.getSubProviderId(), SCRATCHConfiguration.createNewJsonParser(), delegate);
        this.pageService = pageService;
        this.parentalControlService = parentalControlService;
        this.vodProvider = vodProvider;
    }

    /**
     * Returns null when the inherited provider check rejects the asset's provider and sub-provider
     * ids, or when the parental control service flags its rating identifier as adult; otherwise it
     * fills every field of the item.
     */
    @Override
    protected IndexItem doConvertObject(VodAsset vodAsset) {

        IndexItemImpl indexItem = null;

        if (vodProviderMatches(vodAsset.getProviderId(), vodAsset.getSubProviderId())) {

            if (!parentalControlService.isAdultContentForRatingIdentifier(vodAsset.getRatingIdentifier())) {
                indexItem = new IndexItemImpl();
                indexItem.titleField = vodAsset.getEpisodeTitle();
                indexItem.itemDescriptionField = formatDescription(vodProvider, vodAsset.getDescription());
                // The route chains three parts, the on-demand root, the provider page and the
                // asset card, so an item opens the asset inside its provider's page.
                indexItem.targetRouteField = RouteUtil.concatenateRoutes(RouteRootSection.ON_DEMAND.getRoutePart(),
                        RouteUtil.createVodProviderPageRoute(vodProvider.getId(), vodProvider.getSubProviderId(), vodProvider.getName()),
                        RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName(), vodAsset.getShowType()));
                // Reusing the route as the unique id means the same asset under the same provider
                // always gets the same id.
                indexItem.uniqueIdField = indexItem.targetRouteField;
            }
        }

        return indexItem;
    }
}

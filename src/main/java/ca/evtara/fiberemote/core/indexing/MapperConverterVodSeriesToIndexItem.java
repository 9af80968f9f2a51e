/*
 * Turns a VodSeries into an IndexItem for search indexing, or into null when the series belongs to
 * a different VOD provider than the one given at construction. The item's title is the series
 * name, its description starts with the provider's name, and its target route leads from the
 * on-demand root through the provider page to the series page; that route doubles as the unique
 * id.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.route.RouteRootSection;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodSeries;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;

public class MapperConverterVodSeriesToIndexItem extends MapperConverterVodItemToIndexItem<VodSeries>
{
    private final VodProvider vodProvider;
    private PageService pageService;
    
    public MapperConverterVodSeriesToIndexItem(VodProvider vodProvider, SCRATCHJsonMapper<VodSeries> delegate, PageService pageService)
    {
        // The provider's id and sub-provider id go to the base class, where vodProviderMatches
        // compares each series against them; every converter gets its own new JSON parser.
        super(vodProvider.getId(), vodProvider.getSubProviderId(), SCRATCHConfiguration.createNewJsonParser(), delegate);
        this.vodProvider = vodProvider;
        this.pageService = pageService;
    }

    @Override
    protected IndexItem doConvertObject(VodSeries vodSeries)
    {
        IndexItem indexItem = null;

        // A series from another provider yields null rather than an item, so callers must expect
        // null results.
        if (vodProviderMatches(vodSeries.getProviderId(), vodSeries.getSubProviderId()))
        {
            IndexItemImpl indexItemImpl = new IndexItemImpl();
            indexItemImpl.titleField = vodSeries.getName();
            // With a provider named "P", a description "D" gives "P - D"; an empty description
            // gives just "P".
            indexItemImpl.itemDescriptionField = formatDescription(vodProvider, vodSeries.getDescription());

            // target route
            String route = RouteUtil.concatenateRoutes(RouteRootSection.ON_DEMAND.getRoutePart(),
                                                       RouteUtil.createVodProviderPageRoute(vodSeries.getProviderId(),
                                                                                            vodSeries.getSubProviderId(),
                                                                                            vodProvider.getName()),
                                                       RouteUtil.createSeriesPageRoute(vodSeries.getProviderId(),
                                                                                       vodSeries.getSubProviderId(),
                                                                                       vodSeries.getSeriesId(),
                                                                                       vodSeries.getName()));
            // Provider and sub-provider ids, the series id and the names all feed the route, so
            // two series giving the same route also share the unique id set just below.
            indexItemImpl.targetRouteField = route;

            // uniqueId
            indexItemImpl.uniqueIdField = indexItemImpl.targetRouteField;

            indexItem = indexItemImpl;
        }
        return indexItem;
    }

}

/*
 * Renders CMS links as link cells marked as TV shows, each opening a CMS panels page for the
 * linked path.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.AssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.LinkCellImpl;

public class CellDecoratorPageLinks extends CellDecoratorCmsLinks {
    public CellDecoratorPageLinks(String itemsBaseUrl) {
        super(itemsBaseUrl);
    }

    @Override
    public Cell createCell(CmsLinkNodeImpl cmsLinkNodeImpl) {
        String url = CmsContentType.PANELS_PAGE.getUrl(cmsLinkNodeImpl.path);
        String route = RouteUtil.createCmsPageQueryPageRoute(cmsLinkNodeImpl.title, url);
        // Builds the page route the same way as CellDecoratorGenre, but wraps it in a
        // LinkCellImpl. The two nulls and the true are passed positionally to LinkCellImpl's
        // constructor.
        AssetCellImpl vodAssetCellImpl = new LinkCellImpl(cmsLinkNodeImpl.title,
                route,
                cmsLinkNodeImpl.artworks,
                null,
                null,
                true);

        // Every cell from this decorator is tagged as ShowType.TV_SHOW, whatever content the link
        // targets.
        vodAssetCellImpl.setShowType(ShowType.TV_SHOW);

        return vodAssetCellImpl;
    }
}

/*
 * Renders CMS links as genre cells that open a CMS panels page for the linked path.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.GenreCellImpl;

public class CellDecoratorGenre extends CellDecoratorCmsLinks {
    public CellDecoratorGenre(String itemsBaseUrl) {
        super(itemsBaseUrl);
    }

    @Override
    public Cell createCell(CmsLinkNodeImpl cmsLinkNodeImpl) {
        // Converts the resolved link path into a panels-page URL. The route then pairs that URL
        // with the link title, and the genre cell carries the title, route and artworks.
        String url = CmsContentType.PANELS_PAGE.getUrl(cmsLinkNodeImpl.path);
        String route = RouteUtil.createCmsPageQueryPageRoute(cmsLinkNodeImpl.title, url);
        GenreCellImpl genreCellImpl = new GenreCellImpl(cmsLinkNodeImpl.title, route, cmsLinkNodeImpl.artworks);
        return genreCellImpl;
    }
}

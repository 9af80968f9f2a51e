/*
 * A CMS-link decorator that turns every link node into a genre action cell. All the cells it
 * creates share the same navigation and artwork services, and itemsBaseUrl goes to the base
 * decorator.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.impl.CellDecoratorCmsLinks;
import ca.evtara.fiberemote.core.vod.impl.CmsLinkNodeImpl;

public class PageLinksGenreToActionItemCellDecorator extends CellDecoratorCmsLinks {
    private final NavigationService navigationService;
    private final ArtworkService artworkService;

    public PageLinksGenreToActionItemCellDecorator(String itemsBaseUrl,
                                                   NavigationService navigationService, ArtworkService artworkService) {
        super(itemsBaseUrl);
        this.navigationService = navigationService;
        this.artworkService = artworkService;
    }

    @Override
    public Cell createCell(CmsLinkNodeImpl linkNode) {
        // A new item is built on each call and the result is never null.
        return new PageLinksGenreActionItem(linkNode, navigationService, artworkService);
    }

}

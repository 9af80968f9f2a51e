package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Extract common behavior of decorators which use the CMS link
 * JSON mapping.
 */
public abstract class CellDecoratorCmsLinks extends SynchronousCellDecorator<CmsLinkNodeImpl> implements CellDecorator<CmsLinkNodeImpl> {
    protected final String itemsBaseUrl;

    protected CellDecoratorCmsLinks(String itemsBaseUrl) {
        this.itemsBaseUrl = itemsBaseUrl;
    }

    @Override
    public List<Cell> synchronousCreateCellsFromList(List<? extends CmsLinkNodeImpl> cellInformationList) {
        // The result may be shorter than the input, because null cells are dropped. Empty input
        // gives an empty list.
        List<Cell> result = new ArrayList<>();

        for (CmsLinkNodeImpl cmsLinkNode : cellInformationList) {
            // Relative paths get the base URL prepended. This changes the node itself, so the
            // caller's list sees the new path afterwards.
            if (UrlUtils.isRelativeUrl(cmsLinkNode.path)) {
                cmsLinkNode.path = itemsBaseUrl + cmsLinkNode.path;
            }

            // createCell runs after the path rewrite, so implementations see the prefixed path.
            Cell linkContentItem = createCell(cmsLinkNode);
            if (linkContentItem != null) {
                result.add(linkContentItem);
            }
        }

        return result;
    }

    /**
     *
     * @param cmsLinkNode the cell information parsed from JSON
     * @return a new cell whose type depends on the implementation, or null if the cell is to be skipped
     */
    @Override
    abstract public Cell createCell(CmsLinkNodeImpl cmsLinkNode);
}

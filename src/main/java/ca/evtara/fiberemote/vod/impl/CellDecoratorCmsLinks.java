/*
 * Turns CMS link nodes into UI cells in one synchronous pass. Each node's path is first made
 * absolute against itemsBaseUrl, and then the subclass's createCell builds the cell, so subclasses
 * always see the resolved path.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.http.UrlUtils;
import ca.evtara.fiberemote.ui.dynamic.Cell;

import java.util.ArrayList;
import java.util.List;

public abstract class CellDecoratorCmsLinks extends SynchronousCellDecorator<CmsLinkNodeImpl> implements CellDecorator<CmsLinkNodeImpl> {
    /**
     * Prefix for relative link paths; it is joined by plain string concatenation, so any separator
     * must already be part of the base or the path.
     */
    protected final String itemsBaseUrl;

    protected CellDecoratorCmsLinks(String itemsBaseUrl) {
        this.itemsBaseUrl = itemsBaseUrl;
    }

    @Override
    public List<Cell> synchronousCreateCellsFromList(List<CmsLinkNodeImpl> values) {
        List<Cell> cells = new ArrayList<>();
        for (CmsLinkNodeImpl cmsLinkNode : values) {
            // if the url is relative, we need to transform it to full url
            if (UrlUtils.isRelativeUrl(cmsLinkNode.path)) {
                // For example, a base of "media" and a relative path "/genres" become
                // "media/genres". Absolute paths are left as they are.
                cmsLinkNode.path = itemsBaseUrl + cmsLinkNode.path;
            }

            Cell cell = createCell(cmsLinkNode);

            cells.add(cell);
        }
        return cells;
    }

    /**
     * Builds a cell from a node whose path has already been resolved; it is called once per node.
     */
    public abstract Cell createCell(CmsLinkNodeImpl cmsLinkNodeImpl);
}

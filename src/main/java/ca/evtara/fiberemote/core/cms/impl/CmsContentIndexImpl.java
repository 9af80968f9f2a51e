/*
 * Holds the entries of a CMS content index and looks them up by filter, either collecting every
 * match or taking the first one.
 */
package ca.evtara.fiberemote.core.cms.impl;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CmsContentIndexImpl implements CmsContentIndex
{
    public List<CmsContentFile> items;

    public List<CmsContentFile> findItems(CmsContentIndexFileItemFilter filter)
    {
        List<CmsContentFile> matchingItem = new ArrayList<CmsContentFile>();
        // Linear scan that keeps index order, so findItem's result is the earliest matching entry
        // in the list.
        for (CmsContentFile page : items)
        {
            if (filter.passesFilter(page))
            {
                matchingItem.add(page);
            }
        }
        return matchingItem;
    }

    @Override
    public CmsContentFile findItem(CmsContentIndexFileItemFilter filter)
    {
        List<CmsContentFile> links = findItems(filter);
        return SCRATCHCollectionUtils.firstOrNull(links);
    }
}

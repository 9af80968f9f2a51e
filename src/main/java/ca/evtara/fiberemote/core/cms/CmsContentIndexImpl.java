/*
 * Holds the content index entries and returns those accepted by a filter.
 */
package ca.evtara.fiberemote.core.cms;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CmsContentIndexImpl implements CmsContentIndex {
    
    /**
     * Must be set before any search, since findItems iterates it directly and a null list throws
     * NullPointerException.
     */
    public List<CmsContentFile> items;
 
    public CmsContentIndexImpl() {}
    
    public List<CmsContentFile> findItems(CmsContentIndexFileItemFilter filter) {
        // Keeps index order, so the first match below is the earliest matching entry.
        List<CmsContentFile> matchingItem = new ArrayList<CmsContentFile>();
        for (CmsContentFile page : items) {
            if (filter.passesFilter(page)) {
                matchingItem.add(page);
            }
        }
        return matchingItem;
    }

    @Override
    public CmsContentFile findItem(CmsContentIndexFileItemFilter filter) {
        List<CmsContentFile> links = findItems(filter);
        // Returns null when nothing matches.
        return SCRATCHCollectionUtils.firstOrNull(links);
    }

}

/*
 * Index of CMS entries that returns the entry matched by a filter.
 */
package ca.evtara.fiberemote.core.cms;

public interface CmsContentIndex
{
    CmsContentFile findItem(CmsContentIndexFileItemFilter filter);
}

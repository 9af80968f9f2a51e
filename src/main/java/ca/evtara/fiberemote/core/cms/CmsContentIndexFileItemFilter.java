/*
 * Serializable filter that selects one CmsContentFile from a CmsContentIndex.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.filters.Filter;

import java.io.Serializable;

public interface CmsContentIndexFileItemFilter extends Filter<CmsContentFile>, Serializable
{
}

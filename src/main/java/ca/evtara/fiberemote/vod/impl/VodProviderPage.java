/*
 * A CMS page whose content comes from index entries selected by provider. All the page logic lives
 * in CmsPageFromIndexAndFilter; this class only builds the filter from providerId and an optional
 * subProviderId and passes it to the superclass constructor along with the other arguments.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;

public class VodProviderPage extends CmsPageFromIndexAndFilter {

    public VodProviderPage(final OperationQueue operationFetchQueue, final DispatchQueue dispatchOnUiThread,
                           final CmsIndexService cmsIndexService,
                           final String providerId, final String subProviderId,
                           final String title, final PageFilters pageFilters, final String emptyPageErrorMessage) {
        // The filter must be built inside the super(...) call, which is why generateFilter is
        // static: no instance methods can run before the superclass constructor.
        super(operationFetchQueue, dispatchOnUiThread, cmsIndexService, title, generateFilter(providerId, subProviderId), pageFilters, emptyPageErrorMessage);
    }

    /**
     * Always adds the providerId qualifier, even when providerId is null; the subProviderId
     * qualifier is added only when one is given, so a null subProviderId leaves only the
     * providerId constraint.
     */
    private static CmsContentIndexFileItemFilter generateFilter(final String providerId, final String subProviderId) {
        final CmsContentIndexFileItemFilterImpl filter = new CmsContentIndexFileItemFilterImpl();
        filter.findAPage();
        filter.hasQualifier("providerId", providerId);
        if (subProviderId != null) {
            filter.hasQualifier("subProviderId", subProviderId);
        }
        return filter;
    }

}

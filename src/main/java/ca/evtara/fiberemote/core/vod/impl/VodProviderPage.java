/*
 * Builds a CMS page whose content comes from the index, limited to pages qualified for one
 * provider and, when given, one sub-provider. The constructor hands everything else straight to
 * the parent page and adds only the filter, which generateFilter builds from the ids. The filter
 * is made before the parent exists, so it depends only on its arguments.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;
import ca.evtara.fiberemote.core.cms.impl.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class VodProviderPage extends CmsPageFromIndexAndFilter {

    public VodProviderPage(SCRATCHOperationQueue operationQueue,
                           SCRATCHDispatchQueue dispatchQueue,
                           CmsIndexService indexService,
                           String providerId,
                           String subProviderId,
                           String pageTitle,
                           PageFilters pageFilters,
                           String allEmptyFlowPanelsText, String subRoute,
                           SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection,
                           ExpressionMappingsProvider expressionMappingsProvider,
                           NavigationService navigationService,
                           ApplicationPreferences applicationPreferences) {
        // The filter comes from a static call because instance members cannot be used before super
        // runs.
        super(operationQueue,
                dispatchQueue,
                indexService,
                pageTitle,
                generateFilter(providerId, subProviderId),
                pageFilters,
                allEmptyFlowPanelsText,
                subRoute,
                vodProviderCollection,
                expressionMappingsProvider,
                navigationService,
                applicationPreferences);
    }

    /**
     * The filter matches pages only, and their providerId qualifier must equal the given id. For
     * example, ("p", null) matches a page with providerId "p" and no subProviderId, but not one
     * with subProviderId "s".
     */
    public static CmsContentIndexFileItemFilter generateFilter(String providerId, String subProviderId) {
        CmsContentIndexFileItemFilterImpl filter = new CmsContentIndexFileItemFilterImpl();
        filter.findAPage();
        filter.hasQualifier("providerId", providerId);
        if (subProviderId == null) {
            // A null subProviderId means the provider's own page, so pages that carry any
            // subProviderId are excluded rather than matched.
            filter.hasNotQualifier("subProviderId");
        } else {
            filter.hasQualifier("subProviderId", subProviderId);
        }
        return filter;
    }
}

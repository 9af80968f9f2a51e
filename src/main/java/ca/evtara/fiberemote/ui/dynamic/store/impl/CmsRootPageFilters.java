/*
 * A PageFilters subtype, returned by the CMS root store's buildPageFilter; its constructor passes
 * the evaluator and option groups straight to PageFilters.
 */
package ca.evtara.fiberemote.ui.dynamic.store.impl;

import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;

import java.util.List;

public class CmsRootPageFilters extends PageFilters
{

    public CmsRootPageFilters(PageFilters.FilteredEvaluator visibilityFilteredEvaluator, List<OptionGroup> optionGroups)
    {
        super(visibilityFilteredEvaluator, optionGroups);
    }
}

/*
 * Page filters for the CMS root store; it adds no behaviour of its own and hands the evaluator and
 * option groups to PageFiltersImpl unchanged.
 */
package ca.evtara.fiberemote.core.ui.dynamic.store.impl;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageFiltersImpl;

import java.util.List;

public class CmsRootPageFiltersImpl extends PageFiltersImpl
{
    public CmsRootPageFiltersImpl(PageFilters.FilteredEvaluator filteredEvaluator, List<OptionGroup> optionGroups)
    {
        super(filteredEvaluator, optionGroups);
    }
}

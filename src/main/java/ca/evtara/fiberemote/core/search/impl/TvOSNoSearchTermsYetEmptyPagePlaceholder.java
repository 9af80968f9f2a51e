/*
 * Changes only the description of the no-search-terms placeholder, to a TV-specific localized
 * suggestion.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public class TvOSNoSearchTermsYetEmptyPagePlaceholder extends NoSearchTermsYetEmptyPagePlaceholder
{

    @Override
    public String getDescription()
    {
        return CoreLocalizedStrings.APP_SEARCH_RESULTS_NEW_SEARCH_SOLUTION_TV.get();
    }

}

/*
 * A dynamic content root that accepts a search string with a useDelay flag; SearchControllerImpl
 * forwards its calls here.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface SearchRoot extends DynamicContentRoot {

    void setSearchString(String seachString, boolean useDelay);

}

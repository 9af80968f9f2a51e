/*
 * A dynamic content root controller that also takes a search string along with a useDelay flag.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

public interface SearchController extends DynamicContentRootController {

    void setSearchString(String seachString, boolean useDelay);

}

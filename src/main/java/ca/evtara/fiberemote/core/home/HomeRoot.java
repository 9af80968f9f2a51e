/*
 * Adds no members of its own; it only types a dynamic content root as the home root.
 */
package ca.evtara.fiberemote.core.home;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface HomeRoot extends DynamicContentRoot {

}

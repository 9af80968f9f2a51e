/*
 * Marker interface that gives the home screen its own DynamicContentRoot type.
 */
package ca.evtara.fiberemote.home;

import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;

public interface HomeRoot extends DynamicContentRoot
{
}

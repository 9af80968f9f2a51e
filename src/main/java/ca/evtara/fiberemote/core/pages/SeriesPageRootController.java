/*
 * Marker type for the controller of a series page root; it adds no members.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

public interface SeriesPageRootController extends DynamicContentRootController
{
}

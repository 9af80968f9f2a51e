/*
 * Marker type for the controller of a RecordingsPage; it adds nothing to PageController.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.PageController;

public interface RecordingsPageController extends PageController
{
}

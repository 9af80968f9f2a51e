/*
 * Declares a root controller type for dynamic content, with no members of its own.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

public interface RecordingsController extends DynamicContentRootController
{
}

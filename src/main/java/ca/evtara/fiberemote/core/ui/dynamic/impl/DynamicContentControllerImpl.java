/*
 * Abstract base that joins BaseControllerImpl behaviour to the DynamicContentController interface,
 * adding no members of its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentController;

public abstract class DynamicContentControllerImpl extends BaseControllerImpl implements DynamicContentController
{
}

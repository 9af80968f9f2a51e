package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.BaseController;

/**
 * This class is intended to abstract all presentation logic for the card dynamic controller
 */
public interface DynamicContentController extends BaseController {
}

/*
 * Marker interface linking card controllers to the base controller contract, adding no methods.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.BaseController;

public interface CardController extends BaseController {
}

/*
 * Declares the zero-page root controller, which also exposes an observable service address string.
 */
package ca.evtara.fiberemote.core.zeropage;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ZeroPageController extends DynamicContentRootController
{
    SCRATCHObservable<String> getServiceAddress();
}

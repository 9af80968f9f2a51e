/*
 * Declares a controller that publishes the list of backend service statuses shown on the
 * diagnostic help tab.
 */
package ca.evtara.fiberemote.core.diagnostic;

import ca.evtara.fiberemote.core.BaseController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface DiagnosticController extends BaseController
{
    SCRATCHObservable<List<FonseServiceInfo>> serviceStatusInfos();
}

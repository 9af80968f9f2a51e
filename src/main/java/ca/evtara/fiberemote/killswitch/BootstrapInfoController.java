/*
 * Contract for a controller that exposes bootstrap alert info as an observable and lets callers
 * reset that info.
 */
package ca.evtara.fiberemote.killswitch;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface BootstrapInfoController extends BaseController
{
    public SCRATCHObservable<BootstrapAlertInfo> getBootstrapAlertInfo();
    public void resetBootstrapAlertInfo();
}

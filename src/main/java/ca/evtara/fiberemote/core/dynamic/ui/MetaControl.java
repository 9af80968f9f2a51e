/*
 * Adds an observable enabled flag on top of the basic view contract.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaControl extends MetaView
{
    SCRATCHObservable<Boolean> isEnabled();
}

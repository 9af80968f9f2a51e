/*
 * An executable, enableable control whose only added property is observable text.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.Executable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaLink extends Executable, MetaControl
{
    SCRATCHObservable<String> text();
}

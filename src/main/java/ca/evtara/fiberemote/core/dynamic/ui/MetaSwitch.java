package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * A control whose on state can be changed both by the user and from code through updateOn.
 */
public interface MetaSwitch extends MetaControl
{
    SCRATCHObservable<String> text();

    /**
     * Can be modified from user interface or programmatically by updating it
     * @see #updateOn(boolean)
     */
    SCRATCHObservable<Boolean> on();

    /**
     * Should only be used to modify programmatically. To respond to user action, observe {@link #on()}
     * @param on
     * @see #on()
     */
    void updateOn(boolean on);
}

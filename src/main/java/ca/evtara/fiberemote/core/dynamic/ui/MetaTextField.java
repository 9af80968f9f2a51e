package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaTextField extends MetaControl
{
    SCRATCHObservable<String> prompt();

    /**
     * Can be modified from user interface or programmatically by updating it
     * @see #updateText(String)
     */
    SCRATCHObservable<String> text();

    /**
     * The password and error flags are observables, so masking and error display can follow
     * changes.
     */
    SCRATCHObservable<Boolean> isPassword();

    SCRATCHObservable<Boolean> isInError();

    /**
     * Should only be used to modify programmatically. To respond to user action, observe {@link #text()}
     * @see #text()
     */
    void updateText(String text);
}

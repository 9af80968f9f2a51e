/*
 * A control built up one digit at a time and then confirmed, exposing an observable error flag.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaPinEntry extends MetaControl
{
    SCRATCHObservable<Boolean> isInError();

    void addDigit(int digit);

    void removeDigit();

    void confirmLastEntry();
}

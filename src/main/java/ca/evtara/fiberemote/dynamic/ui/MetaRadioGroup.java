/*
 * Declares a single-choice radio group view that also exposes its item size, SMALL or MEDIUM, as
 * an observable.
 */
package ca.evtara.fiberemote.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaRadioGroup extends MetaViewSingleChoice
{
    enum RadioItemSize
    {
        SMALL,
        MEDIUM
    }

    SCRATCHObservable<RadioItemSize> itemsSize();

}

/*
 * Single-choice view that adds an observable item size, which is either small or medium.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MetaRadioGroup extends MetaViewSingleChoice
{
    public enum RadioItemSize
    {
        SMALL,
        MEDIUM
    }

    SCRATCHObservable<RadioItemSize> itemsSize();
}

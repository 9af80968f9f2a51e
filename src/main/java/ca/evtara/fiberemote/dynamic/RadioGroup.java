package ca.evtara.fiberemote.dynamic;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface RadioGroup extends OptionGroup
{
    /**
     * Emits the new index only when the selection actually changes. getSelectedIndex returns its
     * latest value.
     */
    @ObjectiveCName("selectedIndexObservable")
    SCRATCHObservable<Integer> selectedIndex();

    @ObjectiveCName("selectedIndex")
    int getSelectedIndex();

    @ObjectiveCName("setSelectedIndex:")
    /**
     * Programmatically set the selected index.
     * Set it to the same value as the current selected index has no effect
     */
    void setSelectedIndex(int newSelectedIndex);
}

package ca.evtara.fiberemote.core.dynamic;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * A collection of options where only one option can be selected at a time.
 */
public interface RadioGroup extends OptionGroup {

    /**
     * @return the index corresponding to {@link #itemCount()}
     */
    int getSelectedIndex();

    /**
     * @param index index corresponding to {@link #itemCount()}
     */
    void setSelectedIndex(int index);

    /**
     * Key of the selected item, matched the same way as getItemKey. It can be null when items were
     * added without a key.
     */
    Object getSelectedKey();

    /**
     * Setup the key of the item that should be selected
     *
     * @param keyToSelect key of the item to be selected by default
     * @return true if a match was found
     */
    boolean setSelectedKey(Object keyToSelect);

    /**
     * Observable form of getSelectedIndex, for listeners that follow selection changes.
     */
    SCRATCHObservable<Integer> selectedIndex();

}

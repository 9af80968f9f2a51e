package ca.evtara.fiberemote.core.dynamic;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * A collection of grouped options where each option can be in a checked, unchecked or indeterminate ({@link CheckedState}) state
 */
public interface CheckboxGroup<K> extends OptionGroup {

    /**
     * Reports a checked-state change with the item index and its new CheckedState, as carried by
     * ItemCheckedStateChangedEventData.
     */
    SCRATCHObservable<ItemCheckedStateChangedEventData> onItemCheckedStateChanged();

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @param checkedState the checked state to set
     */
    void setCheckedState(int index, CheckedState checkedState);

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @return checked state for option
     */
    CheckedState checkedStateAtIndex(int index);

    /**
     *
     * Sets the selected state for the item at index if the CheckboxItem supports is. If the item is not selectable,
     * nothing will happen
     *
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @param selected the selected state to set
     */
    void setSelected(int index, boolean selected);

    /**
     * Payload of onItemCheckedStateChanged. The constructor takes a CheckboxGroup, but the field
     * is typed OptionGroup, so a listener must cast sender to reach the checkbox methods.
     */
    class ItemCheckedStateChangedEventData {
        public final OptionGroup sender;
        public final int itemIndex;
        public final CheckedState newCheckedState;

        public ItemCheckedStateChangedEventData(CheckboxGroup sender, int itemIndex, CheckedState newCheckedState) {
            this.sender = sender;
            this.itemIndex = itemIndex;
            this.newCheckedState = newCheckedState;
        }
    }
}

package ca.evtara.fiberemote.core.dynamic;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

/**
 * Base contract for radio and checkbox groups. Every index parameter below is a position from 0 up
 * to itemCount() - 1.
 */
public interface OptionGroup extends MetaView {

    SCRATCHObservable<ItemSelectedStateChangedEventData> onItemSelectedStateChanged();

    /**
     * Tells the UI whether to show headerTitle and headerMessage. StreamingQualityDialog turns
     * this off through displayGroupHeaderField.
     */
    boolean displayGroupHeader();

    /**
     * Both item types extend Serializable, so implementations must hold only serializable state.
     */
    interface Item<K> extends Serializable {
        K getKey();
    }

    interface ItemSource<K> extends Serializable {
        String getLabel();
    }

    /**
     * Payload of onItemSelectedStateChanged. The fields are final, so a listener sees the values
     * as they were when the event was built.
     */
    class ItemSelectedStateChangedEventData {
        public final OptionGroup sender;
        public final int itemIndex;
        public final boolean newSelectedState;

        public ItemSelectedStateChangedEventData(OptionGroup sender, int itemIndex, boolean newSelectedState) {
            this.sender = sender;
            this.itemIndex = itemIndex;
            this.newSelectedState = newSelectedState;
        }
    }

    /**
     * Exclusive upper bound for every index taken here and in subinterfaces. For example, with 4
     * items the valid indexes are 0 to 3.
     */
    int itemCount();

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @return true if item is selected, otherwise false
     */
    boolean isSelected(int index);

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @return string label corresponding to {@link OptionGroup.ItemSource#getLabel()} for the
     * subitem for given item and index
     */
    String getItemLabel(int index);

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @return string message corresponding to the value for the subitem
     * {@link OptionGroup}
     */
    String getItemMessage(int index);

    /**
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     * @return key for the item, null if none were provided
     */
    Object getItemKey(int index);

    /**
     *
     * @return string that contains the current header message, if any
     */
    String headerMessage();

    /**
     *
     * @return string that contains the current header title, if any
     */
    String headerTitle();

    /**
     * React to the click behavior for an item
     *
     * For radio group, this will select the current item. For checkbox group, this will toggle the current item from
     * checked to unchecked.
     *
     * @param index index corresponding to {@link OptionGroup#itemCount()}
     */
    void itemClicked(int index);

    /**
     * @return current visibility of the section
     */
    SCRATCHObservable<Boolean> isSectionVisible();


    /**
     *
     * @return all the possible item labels
     */
    List<String> getAllItemLabels();

    /**
     *
     * @return all the possible item keys
     */
    List<Object> getAllItemKeys();

}

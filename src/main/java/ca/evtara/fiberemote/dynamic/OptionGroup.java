package ca.evtara.fiberemote.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.dynamic.ui.MetaView;

import com.google.j2objc.annotations.ObjectiveCName;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

/**
 * A group of options (i.e. {@link Item}) of the same type
 */
public interface OptionGroup extends MetaView, Serializable
{

    /**
     * A selectable option. Its key identifies what the option stands for and is what selection
     * lookups return.
     */
    public interface Item<K> extends Serializable
    {
        @ObjectiveCName("key")
        public K getKey();
    }

    /**
     * Source for an item. OptionGroupImpl.addItemSource uses the source object itself as the item
     * key.
     */
    public interface ItemSource<K> extends Serializable
    {
        @ObjectiveCName("label")
        public String getLabel();
    }

    /**
     * Event payload carrying the group that fired it, the affected index, and that index's new
     * selected state.
     */
    public class ItemSelectedStateChangedEventData
    {
        @ObjectiveCName("initWithSender:itemIndex:newSelectedState:")
        public ItemSelectedStateChangedEventData(OptionGroup sender, int itemIndex, boolean newSelectedState)
        {
            this.sender = sender;
            this.itemIndex = itemIndex;
            this.newSelectedState = newSelectedState;
        }

        public final OptionGroup sender;
        public final int itemIndex;
        public final boolean newSelectedState;
    }


    /**
     * @return the group header title.
     */
    String headerTitle();

    /**
     * @return true to display the group header, false to hide it.
     */
    boolean displayGroupHeader();

    /**
     * @return the number of options in the group.
     */
    int itemCount();

    /**
     * @return the displayable text for the ith option.
     */
    @ObjectiveCName("itemLabelAtIndex:")
    String getItemLabel(int index);

    /**
     * @return the message for the ith option
     */
    @ObjectiveCName("itemMessageAtIndex:")
    String getItemMessage(int index);

    /**
     * @return true if the ith option is selected
     */
    @ObjectiveCName("isSelectedAtIndex:")
    boolean isSelected(int index);

    SCRATCHObservable<Boolean> isSectionVisible();

    /**
     * RadioGroupImpl fires this twice per selection change: the old index with false, then the new
     * index with true.
     */
    ScratchEvent<ItemSelectedStateChangedEventData> onItemSelectedStateChanged();

    /**
     * @return all labels, in order
     */
    @ObjectiveCName("itemsLabels")
    List<String> getAllItemLabels();

    /**
     * Handles a tap on the option at index. Radio groups select it and checkbox groups toggle it.
     */
    @ObjectiveCName("selectItemAtIndex:")
    void itemClicked(int index);

}

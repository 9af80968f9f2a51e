/*
 * Supplies each item's dimensions, the container's padding and margins, and the divider width.
 */
package ca.evtara.fiberemote.internal.adapter;

public interface FlowLayoutDimensionProvider<T> {

    FlowLayoutItemDimension getItemDimension(T object);

    FlowLayoutViewDimension getViewDimension();

    int getItemDividerWidth();
}

/*
 * Reports the height and width an item requires.
 */
package ca.evtara.fiberemote.internal.adapter;

public interface FlowLayoutItemDimension {
    int getRequiredHeight();

    int getRequiredWidth();
}

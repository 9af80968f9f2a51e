/*
 * Stores a height and width given once at construction and returns them unchanged; no method here
 * changes them.
 */
package ca.evtara.fiberemote.internal.adapter;

public class FlowLayoutItemDimensionImpl implements FlowLayoutItemDimension {

    private int height;
    private int width;

    /**
     * Height comes first, then width, the reverse of many size APIs.
     */
    public FlowLayoutItemDimensionImpl(int height, int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public int getRequiredHeight() {
        return height;
    }

    @Override
    public int getRequiredWidth() {
        return width;
    }
}

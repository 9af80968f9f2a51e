/*
 * Holds an immutable set of layout measurements: items per row, item width and height, text band
 * height, side padding, spacing between items and spacing between lines. Only code in the same
 * package can build one, because the constructor is package-private. Value equality, hashing and
 * toString all cover the same seven fields.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item;

import java.io.Serializable;

public class ItemSize implements Serializable
{

    public final int numberOfItemsPerRow;

    public final int itemWidth;
    public final int itemHeight;

    public final int linesBandHeight;

    public final int leftRightPadding;
    public final int interItemSpacing;
    public final int lineSpacing;

    /**
     * Stores each argument unchanged with no range checks, so zero or negative sizes pass through.
     */
    ItemSize(int numberOfItemsPerRow, int itemWidth, int itemHeight, int linesBandHeight, int leftRightPadding, int interItemSpacing, int lineSpacing)
    {
        this.numberOfItemsPerRow = numberOfItemsPerRow;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.linesBandHeight = linesBandHeight;
        this.leftRightPadding = leftRightPadding;
        this.interItemSpacing = interItemSpacing;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Two sizes are equal only when both are exactly ItemSize and all seven fields match. The
     * getClass check means subclasses never match, and null gives false.
     */
    @Override
    public boolean equals(final Object o)
    {
        boolean result = false;
        if (this == o)
        {
            result = true;
        }
        else if (o != null && getClass() == o.getClass())
        {
            final ItemSize itemSize = (ItemSize) o;
            if (numberOfItemsPerRow == itemSize.numberOfItemsPerRow
                && itemWidth == itemSize.itemWidth
                && itemHeight == itemSize.itemHeight
                && linesBandHeight == itemSize.linesBandHeight
                && leftRightPadding == itemSize.leftRightPadding
                && interItemSpacing == itemSize.interItemSpacing)
            {
                result = !(lineSpacing != itemSize.lineSpacing);
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Folds the seven fields in declaration order as result = 31 * result + field, with int
        // overflow wrapping. For example, (1, 0, 0, 0, 0, 0, 0) hashes to 31^6 = 887503681, which
        // is consistent with equals.
        int result;
        result = numberOfItemsPerRow;
        result = (31 * result) + itemWidth;
        result = (31 * result) + itemHeight;
        result = (31 * result) + linesBandHeight;
        result = (31 * result) + leftRightPadding;
        result = (31 * result) + interItemSpacing;
        result = (31 * result) + lineSpacing;
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ItemSize");
        sb.append("{numberOfItemsPerRow=").append(numberOfItemsPerRow);
        sb.append(", itemWidth=").append(itemWidth);
        sb.append(", itemHeight=").append(itemHeight);
        sb.append(", linesBandHeight=").append(linesBandHeight);
        sb.append(", leftRightPadding=").append(leftRightPadding);
        sb.append(", interItemSpacing=").append(interItemSpacing);
        sb.append(", lineSpacing=").append(lineSpacing);
        sb.append('}');
        return sb.toString();
    }
}

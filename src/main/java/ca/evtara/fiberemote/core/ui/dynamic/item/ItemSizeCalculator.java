package ca.evtara.fiberemote.core.ui.dynamic.item;

import ca.evtara.fiberemote.core.artwork.ArtworkRatio;

/**
 * Computes item sizes for a vertical flow layout from the height of a cell, the ratio of its artwork and the
 * available width.
 */
public final class ItemSizeCalculator
{

    /**
     * Sentinel meaning one item per row with all sizes zero. It is returned whenever fewer than
     * two columns fit, and it tells callers to use a row layout instead of a grid.
     */
    public static ItemSize USE_ROW_LAYOUT = new ItemSize(1, 0, 0, 0, 0, 0, 0);

    private ItemSizeCalculator()
    {

    }

    /**
     * Calculate the itemSize to use for this screen depending on the given height of the cell, the artwork ratio
     * and the available width. See {@link #USE_ROW_LAYOUT}.
     *
     * @param height height of the cell
     * @param artworkRatio ratio of the artwork
     * @param linesBandHeight height of the band of text lines
     * @param width available width
     * @param minimumHorizontalPadding left and right padding
     * @param minimumInterItemSpacing minimum horizontal spacing between items
     * @return the itemSize to use
     */
    public static ItemSize getItemSizeForVerticalFlowLayout(
            int height,
            ArtworkRatio artworkRatio,
            int linesBandHeight,
            int width,
            int minimumHorizontalPadding,
            int minimumInterItemSpacing
    )
    {
        // Narrowest cell width, taken from the artwork part of the height only. For example,
        // height 200 with a 50 band sizes a 150-high image.
        final int minimalCellWidth = artworkRatio.calculateWidth(height - linesBandHeight);

        // Columns that fit at minimal width plus spacing inside both paddings. For example,
        // width 1000, padding 20, cell 150 and spacing 10 give 6 columns.
        final int numberOfColumns = (width - (minimumHorizontalPadding * 2) + minimumInterItemSpacing) / (minimalCellWidth + minimumInterItemSpacing);
        // Any result of one or fewer columns falls back to row layout. This includes a width
        // smaller than one cell, and it avoids dividing by numberOfColumns - 1 = 0 below.
        if (numberOfColumns <= 1)
        {
            return USE_ROW_LAYOUT;
        }
        else
        {
            // Width left after both paddings and the gaps. For example, 1000 - 40 - 50 = 910, and
            // 910 / 6 gives 151.
            final int actualHorizontalSpace = width - (minimumHorizontalPadding * 2) - ((numberOfColumns - 1) * minimumInterItemSpacing);
            int newItemWidth = actualHorizontalSpace / numberOfColumns;

            // Some artwork ratio can produce something that does not divide well by the width. Fix that.
            final int adjustedItemWidth = newItemWidth + (artworkRatio.getHeight() * newItemWidth) % artworkRatio.getWidth();
            if (adjustedItemWidth * numberOfColumns <= actualHorizontalSpace)
            {
                newItemWidth = adjustedItemWidth;
            }

            // Item height is the image height plus the text band.
            final int imageHeight = artworkRatio.calculateHeight(newItemWidth);
            final int newItemHeight = imageHeight + linesBandHeight;

            final int leftRightPadding = minimumHorizontalPadding;
            // Leftover width is spread into the gaps, so spacing can exceed the minimum. Integer
            // division may leave a remainder unused.
            final int interItemSpacing = (width - (leftRightPadding * 2) - (newItemWidth * numberOfColumns)) / (numberOfColumns - 1);
            final int lineSpacing = interItemSpacing; // Use the same spacing for both horizontal and vertical.

            return new ItemSize(
                    numberOfColumns,
                    newItemWidth,
                    newItemHeight,
                    linesBandHeight,
                    leftRightPadding,
                    interItemSpacing,
                    lineSpacing
            );
        }
    }
}

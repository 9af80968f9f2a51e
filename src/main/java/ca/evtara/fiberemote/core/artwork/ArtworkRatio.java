/*
 * Lists the supported width:height ratios, each keeping its integer terms and their quotient.
 * Helpers match a pixel size to a ratio and derive one side of a size from the other.
 */
package ca.evtara.fiberemote.core.artwork;

/**
 * Enum that contains all the different ratio that we support for our artworks.
 */
public enum ArtworkRatio {
    RATIO_4x3(4, 3),
    RATIO_2x3(2, 3),
    RATIO_3x4(3, 4),
    RATIO_2x1(2, 1),
    RATIO_3x1(3, 1),
    RATIO_3x2(3, 2),
    RATIO_9x4(9, 4),
    RATIO_4x1(4, 1),
    RATIO_16x9(16, 9),
    RATIO_1x1(1, 1);

    private final int width;
    private final int height;
    private final double ratio;

    ArtworkRatio(final int width, final int height) {
        this.width = width;
        this.height = height;

        this.ratio = (double) width / height;
    }

    /**
     * Returns the first constant in declaration order whose quotient lies within 6% of
     * width/height, or null if none does. For example, 17x8 (2.125) fits both 2:1 and 9:4 and
     * yields 2:1.
     */
    public static ArtworkRatio findMatchingRatioForSize(final int width, final int height) {
        final double DEFAULT_ERROR_MARGIN = 0.06;

        for (ArtworkRatio ratio : values()) {
            if (ratio.isSizeWithinRatioWithErrorMargin(width, height, DEFAULT_ERROR_MARGIN)) {
                return ratio;
            }
        }

        return null;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the ratio
     */
    public double getRatio() {
        return ratio;
    }

    /**
     * Integer arithmetic multiplies before dividing and truncates: 16:9 with width 1000 gives
     * 9000/16 = 562.
     */
    public int calculateHeight(final int imageWidth) {
        return (this.height * imageWidth) / this.width;
    }

    public int calculateWidth(final int imageHeight) {
        return (this.width * imageHeight) / this.height;
    }

    /**
     * The margin is applied to the requested quotient, not to this ratio. A zero height makes the
     * quotient infinite, or NaN for 0/0, so no ratio matches.
     */
    public boolean isSizeWithinRatioWithErrorMargin(final int width, final int height, final double errorMargin) {

        final double requestedRatioDouble = (double) width / height;

        final double requestedRatioLowMargin = requestedRatioDouble * (1.0 - errorMargin);
        final double requestedRatioHighMargin = requestedRatioDouble * (1.0 + errorMargin);

        return this.ratio >= requestedRatioLowMargin && this.ratio <= requestedRatioHighMargin;
    }
}

package ca.evtara.fiberemote.core.artwork;

/**
 * Class that represents the different filters you can apply on an artwork.
 */
public abstract class ArtworkFilter {

    /**
     * Each filter contributes one token string. Subclasses must return a constant or a pure
     * function of their fields.
     */
    public abstract String getFilterStr();

    /**
     * Filter will resize keeping the aspect ratio and will fit inside the picture given.
     */
    public static ArtworkFilter ASPECT_FIT = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "scale@fit";
        }
    };

    /**
     * Filter will resize keeping the aspect ratio and will fill the entire picture given.
     */
    public static ArtworkFilter ASPECT_FILL = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "scale@fill";
        }
    };

    /**
     * Filter will apply a blur to the artwork.
     */
    public static ArtworkFilter BLUR = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "stackblur@8";
        }
    };

    /**
     * Filter will darken the image.
     */
    public static ArtworkFilter DARKEN = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "mask@rgba(0,0,0,0.8)";
        }
    };

    /**
     * Filter will convert the image to grayscale.
     */
    public static ArtworkFilter GRAYSCALE = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "grayscale";
        }
    };

    /**
     * Produces the fit filter with a pixel margin taken from a fraction of one dimension.
     */
    public static class PaddingPercentageFilter extends ArtworkFilter {
        private final int size;
        private final double marginPercentage;

        /**
         * Filter will add a specific margin to the image used on the constructor
         *
         * @param size             image size that it will be applied (width or height)
         * @param marginPercentage percentage size of margin that will be applied
         */
        public PaddingPercentageFilter(int size, double marginPercentage) {
            super();
            this.size = size;
            this.marginPercentage = marginPercentage;
        }

        @Override
        public String getFilterStr() {
            // The cast truncates toward zero, e.g. size 400 and 0.05 give 20, so the result is
            // "scale@fit(20)". With 0.004 the margin is 1.6, truncated to 1.
            int marginToApplyInPixels = (int) (size * marginPercentage);
            return ArtworkFilter.ASPECT_FIT.getFilterStr() + "(" + String.valueOf(marginToApplyInPixels) + ")";
        }
    }

    /**
     * Filter will fill the background with a blurry picture at 20% opacity while fitting the image.
     */
    public static ArtworkFilter FILL_BACKGROUND_WITH_BLURRY_PICTURE = new ArtworkFilter() {

        @Override
        public String getFilterStr() {
            // This is a chain of underscore-separated steps. Steps prefixed "bg:" act on the
            // background copy, and the last step fits the foreground.
            return "bg:blur@8_bg:mask@rgba(0,0,0,0.2)_bg:scale@fill(-4)_scale@fit(FILL_BACKGROUND_WITH_BLURRY_PICTURE_TOP_BOTTOM)";
        }
    };

    /**
     * Filter will apply a grayscale effect to the artwork's background.
     */
    public static ArtworkFilter BACKGROUND_GRAYSCALE = new ArtworkFilter() {
        @Override
        public String getFilterStr() {
            return "bg:grayscale";
        }
    };

}

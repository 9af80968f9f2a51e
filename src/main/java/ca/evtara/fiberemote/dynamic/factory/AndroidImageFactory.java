/*
 * Maps label-image and TV-service-logo enum values to drawable resource ids, throwing a
 * RuntimeException for any value without a mapping.
 */
package ca.evtara.fiberemote.dynamic.factory;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.authentication.TvServiceLogo;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;

public class AndroidImageFactory {
    public static int findResourceId(MetaLabel.Image image) {
        switch (image) {
            case NONE:
                // Zero is the no-drawable id, so a label with NONE shows no left image.
                return 0;
            case ICON_WARNING:
                return R.drawable.label_icon_warning;
            default:
                throw new RuntimeException("Switch case not found: " + image);
        }
    }

    public static int findResourceId(TvServiceLogo value) {
        switch (value) {
            // Both logos share the same home icon.
            case OTTO:
            case FIBE:
                return R.drawable.icon_home_fibe_tv;
            default:
                throw new RuntimeException("No image resource mapped for TvServiceType.Logo " + value);
        }
    }
}

package ca.evtara.fiberemote.util;

import android.content.Context;

import ca.evtara.fiberemote.R;

public class FibeLayoutUtil {

    /**
     * Finds out if the app is running on a tablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean((R.bool.portrait_only));
    }

    /**
     * Reads a boolean resource, so the result follows the resource qualifiers of the current
     * configuration.
     */
    public static OrientationType getOrientation(Context context) {
        return context.getResources().getBoolean(R.bool.landscape_orientation) ? OrientationType.LANDSCAPE : OrientationType.PORTRAIT;
    }
}

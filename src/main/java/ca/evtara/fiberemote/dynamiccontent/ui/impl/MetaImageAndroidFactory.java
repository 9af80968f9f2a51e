/*
 * Maps a MetaImage constant to a drawable resource id. NONE gives 0, which leaves a compound
 * drawable slot empty.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamic.ui.MetaImage;

public class MetaImageAndroidFactory
{
    public static int findResourceId(final MetaImage metaImage)
    {
        switch (metaImage)
        {
            case NONE: return 0;
            case LABEL_ICON_WARNING: return R.drawable.information_warning;
        }
        // Any constant without a case throws.
        throw new RuntimeException("Switch case not found: " + metaImage);
    }
}

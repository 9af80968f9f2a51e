/*
 * Declares the recordings screen as a dynamic content root, with three panel layout styles:
 * horizontal, horizontal with grouped series, and vertical with grouped series.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface PvrStore extends DynamicContentRoot
{
    enum Style
    {
        HORIZONTAL_PANELS,
        HORIZONTAL_PANELS_WITH_GROUPED_SERIES,
        VERTICAL_PANELS_WITH_GROUPED_SERIES
    }
}

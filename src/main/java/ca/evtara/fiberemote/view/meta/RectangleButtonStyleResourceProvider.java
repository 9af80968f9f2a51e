/*
 * Picks rectangle button backgrounds: DESTRUCTIVE gets button_cancel, CANCEL and NORMAL share
 * button_grey, and every other style falls through to button_red.
 */
package ca.evtara.fiberemote.view.meta;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

public class RectangleButtonStyleResourceProvider implements ButtonStyleResourceProvider
{
    @Override
    public int getDrawableForStyle(MetaButton.ButtonStyle style)
    {
        int drawableRes;
        // A null style makes this switch throw a NullPointerException.
        switch (style)
        {
            case DESTRUCTIVE:
                drawableRes = R.drawable.button_cancel;
                break;
            case CANCEL:
            case NORMAL:
                drawableRes = R.drawable.button_grey;
                break;
            default:
                drawableRes = R.drawable.button_red;
                break;
        }
        return drawableRes;
    }
}

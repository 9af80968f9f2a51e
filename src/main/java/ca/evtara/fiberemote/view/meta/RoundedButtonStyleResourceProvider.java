/*
 * Maps a button style to a drawable resource id: NORMAL, CANCEL and DESTRUCTIVE share one
 * drawable, and every other style gets the second one.
 */
package ca.evtara.fiberemote.view.meta;

import android.support.annotation.DrawableRes;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

public class RoundedButtonStyleResourceProvider implements ButtonStyleResourceProvider
{

    @Override
    @DrawableRes
    public int getDrawableForStyle(final MetaButton.ButtonStyle buttonStyle)
    {
        switch (buttonStyle)
        {
            case NORMAL:
            case CANCEL:
            case DESTRUCTIVE:
                return 2130837607;
            default:
                return 2130837603;
        }
    }

}

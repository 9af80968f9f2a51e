/*
 * Maps a button style to the drawable resource used as that button's background.
 */
package ca.evtara.fiberemote.view.meta;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

public interface ButtonStyleResourceProvider
{
    int getDrawableForStyle(MetaButton.ButtonStyle style);
}

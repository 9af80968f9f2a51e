/*
 * A toast supplies message text, an optional button action and a display style.
 */
package ca.evtara.fiberemote.core.toast;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

public interface Toast
{
    public String getMessage();

    public MetaButton getAction();

    public Style getStyle();

    public enum Style
    {
        INFO, WARNING, STICKY
    }
}

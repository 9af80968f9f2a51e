/*
 * Serializable cell text that carries its style, TITLE or DETAILS, and a maximum line count.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public interface CellText extends Serializable
{
    public static enum Style {
        TITLE,

        DETAILS
    }

    String getText();
    int getMaxLines();
    Style getStyle();
}

/*
 * Serializable text for a cell, with a style and a maximum line count.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import java.io.Serializable;

public interface CellText extends Serializable {

    enum Style {
        TITLE,
        DETAILS
    }

    String getText();
    Style getStyle();
    int getMaxLines();
}

package ca.evtara.fiberemote.core.ui.dynamic.item;

/**
 * To control if a UI element should be displayed.
 */
public enum Visibility
{
    /**
     * Specifies that this UI element should be visible
     */
    VISIBLE,

    /**
     * Specifies that this UI element should be invisible
     */
    INVISIBLE,

    /**
     * Specifies that this UI element should be gone
     */
    GONE
}

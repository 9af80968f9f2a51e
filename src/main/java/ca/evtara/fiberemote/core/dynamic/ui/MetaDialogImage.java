/*
 * Image choices for dialogs, with NONE as an explicit no-image value.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

public enum MetaDialogImage
{
    NONE,
    FEEDBACK_REQUEST,
    FEEDBACK_REQUEST_RATE
}

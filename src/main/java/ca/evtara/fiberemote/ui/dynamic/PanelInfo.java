/*
 * Read-only pair of an identifier and a display title for one panel.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface PanelInfo
{
    String getId();

    String getTitle();
}

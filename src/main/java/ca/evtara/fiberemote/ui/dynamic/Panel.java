/*
 * Serializable panel contract that declares getTitle again on top of PanelInfo.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public interface Panel extends PanelInfo, Serializable
{
    @Override
    String getTitle();
}

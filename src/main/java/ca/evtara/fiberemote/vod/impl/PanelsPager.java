/*
 * Pager of Panel items that adds no members of its own.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.ui.dynamic.Pager;
import ca.evtara.fiberemote.ui.dynamic.Panel;

public interface PanelsPager extends Pager<Panel>
{

}

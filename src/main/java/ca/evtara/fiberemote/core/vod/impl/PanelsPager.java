/*
 * Combines panel paging with empty-page placeholder support into one contract for panel pages.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholderProvider;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;

public interface PanelsPager extends EmptyPagePlaceholderProvider, Pager<Panel> {

}

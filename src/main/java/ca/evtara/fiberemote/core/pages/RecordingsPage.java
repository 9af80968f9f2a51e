/*
 * Marker type for a panels page that lists recordings; it adds no members.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;

public interface RecordingsPage extends PanelsPage
{
}

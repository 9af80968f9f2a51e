/*
 * Marker panels page type with no members beyond PanelsPage.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;

public interface VodProviderDownloadAndGoPage extends PanelsPage
{

}

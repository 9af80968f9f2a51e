/*
 * Marker type that adds no members to DynamicContentRoot, typing the download store root.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;

public interface DownloadAndGoStore extends DynamicContentRoot
{
}

/*
 * Serializable description of a panel: title, id and content type.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import java.io.Serializable;

public interface PanelInfo extends Serializable
{
    String getTitle();

    String getId();

    CmsContentType getContentType();
}

/*
 * Immutable value holder for a panel's title, id and content type, all set by the constructor;
 * getTitle and getId return the stored strings as given, null included.
 */
package ca.evtara.fiberemote.vod.impl.page;

import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.vod.impl.CmsContentType;

public class PanelInfoImpl implements PanelInfo
{

    private final String title;
    private final String id;
    private final CmsContentType contentType;

    public PanelInfoImpl(String title, String id, CmsContentType contentType)
    {
        this.title = title;
        this.id = id;
        this.contentType = contentType;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return id;
    }
}

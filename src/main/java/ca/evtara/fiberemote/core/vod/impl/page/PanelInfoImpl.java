/*
 * Immutable holder for a panel's title, id and CMS content type, exposed through the PanelInfo
 * getters. The values are stored exactly as given, nulls included, and never change after
 * construction.
 */
package ca.evtara.fiberemote.core.vod.impl.page;

import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

public class PanelInfoImpl implements PanelInfo {

    private final String title;
    private final String id;
    private final CmsContentType contentType;

    public PanelInfoImpl(String title, String id, CmsContentType contentType) {
        this.title = title;
        this.id = id;
        this.contentType = contentType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CmsContentType getContentType() {
        return contentType;
    }
}

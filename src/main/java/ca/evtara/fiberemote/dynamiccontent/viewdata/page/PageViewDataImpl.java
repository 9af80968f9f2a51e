/*
 * Base for page views that wrap a page object and read the title straight from it; subclasses
 * supply the filters.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.ui.dynamic.Page;

public abstract class PageViewDataImpl<T extends Page> implements PageViewData
{
    protected T pageBO;

    public PageViewDataImpl(T pageBO)
    {
        this.pageBO = pageBO;
    }

    @Override
    public String getTitle()
    {
        return pageBO.getTitle();
    }
}

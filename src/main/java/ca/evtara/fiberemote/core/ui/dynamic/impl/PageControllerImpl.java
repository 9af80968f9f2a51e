/*
 * Controller for a single Page. On attach it runs the base attach, hands the page's own attach
 * subscription to the controller's manager and marks the page visible. Detach marks the page
 * hidden.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class PageControllerImpl extends DynamicContentControllerImpl implements PageController
{

    private final Page page;

    public PageControllerImpl(Page page)
    {
        // A null page is rejected here, so later calls can use page without checks.
        Validate.notNull(page);
        this.page = page;
    }

    @Override
    public String getTitle()
    {
        return page.getTitle();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // Registering the page's subscription here ties its lifetime to this attachment.
        subscriptionManager.add(page.attach());
        page.setVisibility(true);
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();

        page.setVisibility(false);
    }

    @Override
    public Page getPage()
    {
        return page;
    }

}

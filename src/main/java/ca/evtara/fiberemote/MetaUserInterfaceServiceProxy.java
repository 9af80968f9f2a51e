/*
 * A single-instance enum that implements the UI service by forwarding each call to a delegate that
 * can be swapped. With no delegate set, the support queries return false and the action methods do
 * nothing.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;

public enum MetaUserInterfaceServiceProxy implements MetaUserInterfaceService
{
    INSTANCE;

    /**
     * Null until setDelegate is called; each call replaces it, and passing null brings back the
     * no-op behaviour.
     */
    private MetaUserInterfaceService delegate;

    public void setDelegate(MetaUserInterfaceService delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public boolean supportAskConfirmation()
    {
        // Returns false when no delegate is set, and otherwise returns whatever the delegate
        // reports.
        return delegate != null && delegate.supportAskConfirmation();
    }

    @Override
    public void askConfirmation(MetaConfirmationDialogEx confirmationDialog)
    {
        if(delegate != null)
            delegate.askConfirmation(confirmationDialog);
    }

    @Override
    public boolean supportShowAppModalActivityIndicator()
    {
        return delegate != null && delegate.supportShowAppModalActivityIndicator();
    }

    @Override
    public void showAppModalActivityIndicator(String reason)
    {
        if(delegate != null)
            delegate.showAppModalActivityIndicator(reason);
    }

    @Override
    public void hideAppModalActivityIndicator()
    {
        if(delegate != null)
            delegate.hideAppModalActivityIndicator();
    }
}

/*
 * Immutable holder for one bootstrap alert: dismiss action, message and button list. Its
 * value-based equals and hashCode let the kill switch service tell whether a freshly fetched alert
 * is the same as the one it last saw, which decides whether to show it again.
 */
package ca.evtara.fiberemote.core.killswitch.impl;

import ca.evtara.fiberemote.core.killswitch.BootstrapAlertButton;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertDismissAction;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;

import java.util.List;

public class BootstrapAlertInfoImpl implements BootstrapAlertInfo
{
    private final BootstrapAlertDismissAction dismissAction;
    private final String message;
    private final List<BootstrapAlertButton> buttons;

    public BootstrapAlertInfoImpl(final BootstrapAlertDismissAction dismissAction, final String message, final List<BootstrapAlertButton> buttons)
    {
        this.dismissAction = dismissAction;
        this.message = message;
        // The list is stored as passed in, not copied, so getButtons returns that same instance
        // and any later change to it also changes the result of equals and hashCode.
        this.buttons = buttons;
    }

    @Override
    public BootstrapAlertDismissAction getDismissAction()
    {
        return dismissAction;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public List<BootstrapAlertButton> getButtons()
    {
        return buttons;
    }

    /**
     * Button lists are compared with List.equals, so order matters and each pair of elements must
     * be equal; with BootstrapAlertButtonImpl elements this is a field-by-field comparison.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BootstrapAlertInfoImpl)) return false;

        BootstrapAlertInfoImpl that = (BootstrapAlertInfoImpl) o;

        if (buttons != null ? !buttons.equals(that.buttons) : that.buttons != null) return false;
        if (dismissAction != that.dismissAction) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;

        return true;
    }

    /**
     * Hashes the same three fields that equals compares, treating null as 0, which keeps hashCode
     * consistent with equals.
     */
    @Override
    public int hashCode()
    {
        int result = dismissAction != null ? dismissAction.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (buttons != null ? buttons.hashCode() : 0);
        return result;
    }
}

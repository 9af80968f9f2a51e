/*
 * Deprecated holder of a dialog's title, message, positive and cancel buttons, and a callback for
 * when user credentials are validated. Each setter stores its value, replacing any earlier one,
 * and returns this instance so calls can be chained.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogWithUserCredentials;

/**
 * {@link MetaConfirmationDialogWithUserCredentials} implementation holding the title, message, buttons and
 * validation callback of the dialog.
 *
 */
@Deprecated
public class MetaConfirmationDialogWithUserCredentialsImpl implements MetaConfirmationDialogWithUserCredentials
{
    private String title;
    private String message;
    /**
     * The button shown as the confirming action, kept apart from the cancel button.
     */
    private MetaButton positiveButton;
    private MetaButton cancelButton;
    /**
     * A Runnable with no arguments, meant to be invoked once the user's credentials are validated.
     */
    private Runnable userCredentialsValidatedCallback;
    
    public MetaConfirmationDialogWithUserCredentialsImpl setTitle(final String title)
    {
        this.title = title;
        return this;
    }

    public MetaConfirmationDialogWithUserCredentialsImpl setMessage(final String message)
    {
        this.message = message;
        return this;
    }

    public MetaConfirmationDialogWithUserCredentialsImpl setPositiveButton(final MetaButton positiveButton)
    {
        this.positiveButton = positiveButton;
        return this;
    }

    public MetaConfirmationDialogWithUserCredentialsImpl setCancelButton(final MetaButton cancelButton)
    {
        this.cancelButton = cancelButton;
        return this;
    }

    /**
     * Any value is accepted, null included; it replaces the earlier callback.
     */
    public MetaConfirmationDialogWithUserCredentialsImpl setUserCredentialsValidatedCallback(final Runnable userCredentialsValidatedCallback)
    {
        this.userCredentialsValidatedCallback = userCredentialsValidatedCallback;
        return this;
    }
}

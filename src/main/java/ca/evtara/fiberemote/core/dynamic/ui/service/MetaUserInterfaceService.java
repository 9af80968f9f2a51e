/*
 * Describes UI actions a platform may or may not provide, pairing each action with a support check
 * that callers can consult before calling it.
 */
package ca.evtara.fiberemote.core.dynamic.ui.service;

import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;

import java.io.Serializable;

public interface MetaUserInterfaceService extends Serializable {

    boolean supportAskConfirmation();

    void askConfirmation(MetaConfirmationDialogEx confirmationDialog);

    boolean supportShowAppModalActivityIndicator();

    void showAppModalActivityIndicator(String message);

    void hideAppModalActivityIndicator();
}

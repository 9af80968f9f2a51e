package ca.evtara.fiberemote.core.dynamic.ui.service.impl;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;

public class NoMetaUserInterfaceService extends BaseMetaUserInterfaceService {

    public NoMetaUserInterfaceService(SerializableStandIn<MetaUserInterfaceService> standIn) {
        super(standIn);
    }

    @Override
    public boolean supportAskConfirmation() {
        // A caller that checks this first never reaches askConfirmation, which ignores the dialog
        // anyway.
        return false;
    }

    @Override
    public void askConfirmation(MetaConfirmationDialogEx confirmationDialog) {
        // no-op
    }

    @Override
    public boolean supportShowAppModalActivityIndicator() {
        return false;
    }

    @Override
    public void showAppModalActivityIndicator(String message) {
        // no-op
    }

    @Override
    public void hideAppModalActivityIndicator() {
        // no-op
    }
}

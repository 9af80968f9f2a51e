package ca.evtara.fiberemote.core.dynamic;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface WhatsNewInfoController extends Attachable {

    /**
     * Emits only when the MetaUserInterfaceService cannot ask for confirmation itself. Otherwise
     * the dialog goes through that service and nothing arrives here.
     */
    @Deprecated
    /**
     * @deprecated This is only used if the {@link MetaUserInterfaceService} couldn't support {@link MetaUserInterfaceService#askConfirmation(MetaConfirmationDialog)}, otherwise it will simply call its method.
     */
    SCRATCHObservable<MetaConfirmationDialog> confirmationDialogEvent();

}

/*
 * Describes the account settings screen: a button that clears watch history and a deprecated
 * observable of confirmation dialogs to show.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface AccountSettingsController extends BaseController
{
    MetaButton getClearWatchHistoryButton();

    @Deprecated
    SCRATCHObservable<MetaConfirmationDialog> showDialogEvent();
}

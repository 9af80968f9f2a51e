/*
 * Exposes the account settings screen's title and a single clear-watch-history button, and carries
 * out the clearing once the user confirms. Each press builds a fresh confirmation dialog. When the
 * UI service supports confirmations, the dialog goes to askConfirmation; otherwise a legacy dialog
 * is published through showDialogEvent for the view to display. Both dialogs put a
 * ClearWatchHistoryButtonExecuteCallback on their destructive button. That callback waits for a
 * session configuration, deletes every watched VOD asset of its master TV account, invalidates the
 * recently watched lists and toasts the outcome.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.core.settings.WatchedVodAssetOperationFactory;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class AccountSettingsControllerImpl extends BaseControllerImpl implements AccountSettingsController
{
    /**
     * Carries legacy confirmation dialogs to whoever subscribes through showDialogEvent(); it is
     * only notified on platforms where askConfirmation is not supported.
     */
    private final SCRATCHObservableImpl<MetaConfirmationDialog> showDialogEvent = new SCRATCHObservableImpl<MetaConfirmationDialog>(false);

    private final Toaster toaster;
    private final WatchedVodAssetOperationFactory watchedVodAssetOperationFactory;
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final RecentlyWatchedService recentlyWatchedService;
    private final MetaUserInterfaceService metaUserInterfaceService;
    
    /**
     * Built once and returned as the same instance on every getClearWatchHistoryButton() call.
     */
    private final MetaButton clearWatchHistoryButton;

    public AccountSettingsControllerImpl(Toaster toaster, WatchedVodAssetOperationFactory watchedVodAssetOperationFactory, SCRATCHObservable<SessionConfiguration> sessionConfiguration, 
            RecentlyWatchedService recentlyWatchedService, MetaUserInterfaceService metaUserInterfaceService)
    {
        this.toaster = toaster;
        this.watchedVodAssetOperationFactory = watchedVodAssetOperationFactory;
        this.sessionConfiguration = sessionConfiguration;
        this.recentlyWatchedService = recentlyWatchedService;
        this.metaUserInterfaceService = metaUserInterfaceService;
        // This must stay the last assignment, because buildClearWatchHistoryButton captures
        // this.metaUserInterfaceService, which would still be null if the button were built
        // earlier; showDialogEvent is already set by its field initializer.
        this.clearWatchHistoryButton = buildClearWatchHistoryButton();
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SETTINGS_MY_ACCOUNT_TITLE.get();
    }
    
    private MetaButton buildClearWatchHistoryButton()
    {
        // These fields are copied into final locals so the anonymous callback below captures the
        // values directly.
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        final SCRATCHObservableImpl<MetaConfirmationDialog> showDialogEvent = this.showDialogEvent;
        final MetaButton metaButton = new MetaButtonImpl()
                .setText(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_CLEAR_BUTTON.get())
                .setButtonStyle(MetaButton.ButtonStyle.NORMAL)
                .setExecuteCallback(new Executable.Callback<MetaButton>() {
                    @Override
                    public void onExecute(MetaButton sender)
                    {
                        // The capability is checked on every press rather than once at
                        // construction, and each press builds a new dialog, so no dialog or
                        // callback is reused between presses.
                        if (metaUserInterfaceService.supportAskConfirmation())
                        {
                            metaUserInterfaceService.askConfirmation(buildMetaConfirmationDialog());
                        }
                        else
                        {
                            // Platforms without confirmation support get the legacy dialog through the event
                            showDialogEvent.notifyEvent(buildLegacyMetaConfirmationDialog());
                        }
                    }
                });
        
        return metaButton;
    }
    
    @Override
    public MetaButton getClearWatchHistoryButton()
    {
        return clearWatchHistoryButton;
    }

    @Override
    public SCRATCHObservable<MetaConfirmationDialog> showDialogEvent()
    {
        return showDialogEvent;
    }
    
    private MetaConfirmationDialogEx buildMetaConfirmationDialog()
    {
        // This dialog uses the custom state API: title, message, a destructive confirm button and
        // the dialog's own cancel button.
        final MetaConfirmationDialogWithCustomState confirmationDialog = new MetaConfirmationDialogWithCustomState();
        confirmationDialog.setState(confirmationDialog.newCustomState()
                .setTitle(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_MESSAGE.get())
                .addButton(confirmationDialog.newButton()
                        .setText(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_POSITIVE_BUTTON.get())
                        .setButtonStyle(MetaButton.ButtonStyle.DESTRUCTIVE)
                        .setExecuteCallback(new ClearWatchHistoryButtonExecuteCallback(sessionConfiguration, watchedVodAssetOperationFactory, recentlyWatchedService, toaster)))
                .addButton(confirmationDialog.newCancelButton()));

        return confirmationDialog;
    }
    
    private MetaConfirmationDialog buildLegacyMetaConfirmationDialog()
    {
        // This is the fallback dialog; unlike the custom-state dialog it needs an explicit
        // negative button.
        return new MetaConfirmationDialogImpl(
                    CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_TITLE.get(), 
                    CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_MESSAGE.get(), 
                    new MetaButtonImpl()
                            .setButtonStyle(MetaButton.ButtonStyle.DESTRUCTIVE)
                            .setText(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_POSITIVE_BUTTON.get())
                            .setExecuteCallback(new ClearWatchHistoryButtonExecuteCallback(sessionConfiguration, watchedVodAssetOperationFactory, recentlyWatchedService, toaster)),
                    new MetaButtonImpl()
                            .setButtonStyle(MetaButton.ButtonStyle.CANCEL)
                            .setText(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_DIALOG_NEGATIVE_BUTTON.get())
                            .setExecuteCallback(new Executable.Callback<MetaButton>() {
                                // Cancelling intentionally does nothing, so no deletion,
                                // invalidation or toast happens.
                                @Override
                                public void onExecute(MetaButton sender)
                                {
                                }
                            }));
    }
    
    /**
     * A static nested class holds only the four dependencies it needs instead of a reference to
     * the enclosing controller. It is shared by both dialog variants, so clearing behaves the same
     * on every platform.
     */
    private static class ClearWatchHistoryButtonExecuteCallback implements Executable.Callback<MetaButton>
    {
        private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
        private final WatchedVodAssetOperationFactory watchedVodAssetOperationFactory;
        private final RecentlyWatchedService recentlyWatchedService;
        private final Toaster toaster;
        
        ClearWatchHistoryButtonExecuteCallback(SCRATCHObservable<SessionConfiguration> sessionConfiguration, WatchedVodAssetOperationFactory watchedVodAssetOperationFactory,
                RecentlyWatchedService recentlyWatchedService, Toaster toaster)
        {
            this.sessionConfiguration = sessionConfiguration;
            this.watchedVodAssetOperationFactory = watchedVodAssetOperationFactory;
            this.recentlyWatchedService = recentlyWatchedService;
            this.toaster = toaster;
        }

        @Override
        public void onExecute(MetaButton sender)
        {
            // These are copied into final locals for capture by the nested anonymous callbacks.
            final WatchedVodAssetOperationFactory watchedVodAssetOperationFactory = this.watchedVodAssetOperationFactory;
            final RecentlyWatchedService recentlyWatchedService = this.recentlyWatchedService;
            final Toaster toaster = this.toaster;
    
            // Deletion waits until a session configuration arrives, because the account to clear
            // comes from it; subscribeOnce is used rather than subscribe, so a later configuration
            // does not trigger another deletion from this press.
            sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
                {
                    // Only the master TV account's watched VOD assets are targeted; the operation
                    // is created here but does nothing until start() below.
                    SCRATCHOperation<SCRATCHNoContent> operation = watchedVodAssetOperationFactory.deleteAllWatchedVodAssetsOperation(sessionConfiguration.getMasterTvAccount().getTvAccountId());
                    // The finish listener is attached before start(), so the result is observed
                    // even if the operation completes immediately.
                    operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
                        @Override
                        public void onEvent(final SCRATCHObservable.Token subscriptionToken1, final SCRATCHOperationResult<SCRATCHNoContent> operationResult)
                        {
                            // Both lists are invalidated whether the deletion succeeded or failed,
                            // so cached recently watched data is dropped either way.
                            recentlyWatchedService.invalidateContinueEnjoyingAssets();
                            recentlyWatchedService.invalidateRecentChannels();
                            
                            // Success shows an INFO toast and failure a WARNING toast; for
                            // example, a failed result yields the CLEAR_ALL_FAILED message in
                            // warning style.
                            toaster.make(
                                operationResult.isSuccess() ? 
                                    new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_CLEAR_ALL_SUCCESS, Toast.Style.INFO) : 
                                    new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_SETTINGS_WATCH_HISTORY_CLEAR_ALL_FAILED, Toast.Style.WARNING));
                        }
                    });
                    // Starting last ensures the finish subscription above is already in place.
                    operation.start();
                }
            });
        }
    }
}

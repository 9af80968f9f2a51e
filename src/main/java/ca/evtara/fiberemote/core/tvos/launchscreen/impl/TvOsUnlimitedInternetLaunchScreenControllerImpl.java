/*
 * Presentation controller for a launch pop-up. The constructor validates the navigation service,
 * reads the localized title and description once, and builds a default-style close button with
 * localized text. Pressing the button runs a callback that captured the navigation service and
 * goes back when possible.
 */
package ca.evtara.fiberemote.core.tvos.launchscreen.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.tvos.launchscreen.TvOsUnlimitedInternetLaunchScreenController;

import com.dralanor.scratch.core.Validate;

public class TvOsUnlimitedInternetLaunchScreenControllerImpl extends BaseControllerImpl implements TvOsUnlimitedInternetLaunchScreenController {

    private final String title;
    private final String description;
    private final MetaButtonImpl closeButton;

    public TvOsUnlimitedInternetLaunchScreenControllerImpl(final NavigationService navigationService) {
        // Checked up front because the callback dereferences it only later, when the button is
        // pressed, so a null would otherwise surface only at click time.
        Validate.notNull(navigationService);
        this.title = CoreLocalizedStrings.UNLIMITED_INTERNET_LAUNCH_SCREEN_TITLE.get();
        this.description = CoreLocalizedStrings.UNLIMITED_INTERNET_LAUNCH_SCREEN_DESCRIPTION.get();
        this.closeButton = new MetaButtonImpl()
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setText(CoreLocalizedStrings.UNLIMITED_INTERNET_LAUNCH_SCREEN_CLOSE_BUTTON_TITLE.get())
                .setExecuteCallback(new Executable.Callback<MetaButton>() {
                    @Override
                    public void onExecute(MetaButton sender) {
                        // Goes back only when the service reports it can, so pressing close with
                        // nothing to go back to does nothing.
                        if (navigationService.supportGoBack()) {
                            navigationService.goBack();
                        }
                    }
                });
    }
}

/*
 * Warns the user when the device clock drifts from the server clock. Each attach subscribes to the
 * authentication service's server-time observable and adds that subscription to the manager given
 * to doAttach. Every server-time event compares the device's current time with the server's. If
 * they differ by more than a configured number of minutes, it asks the toaster for a sticky
 * out-of-sync toast whose close button hides the sticky toast. The threshold preference is read on
 * each event rather than cached.
 */
package ca.evtara.fiberemote.core.time;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.dateprovider.impl.DeviceTimeDateProviderImpl;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ServerTimeMonitorImpl extends AttachableMultipleTimes implements ServerTimeMonitor
{
    private final SCRATCHDateProvider deviceTimeDateProvider;
    private final AuthenticationService authenticationService;
    private final ApplicationPreferences applicationPreferences;
    private final Toaster toaster;

    public ServerTimeMonitorImpl(AuthenticationService authenticationService, ApplicationPreferences applicationPreferences, Toaster toaster)
    {
        // The device clock comes from a provider built here rather than passed to the constructor,
        // so callers cannot substitute it.
        this.deviceTimeDateProvider = new DeviceTimeDateProviderImpl();
        this.authenticationService = authenticationService;
        this.applicationPreferences = applicationPreferences;
        this.toaster = toaster;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        final ApplicationPreferences applicationPreferences = this.applicationPreferences;
        final Toaster toaster = this.toaster;
        final SCRATCHDateProvider deviceTimeDateProvider = this.deviceTimeDateProvider;
        subscriptionManager.add(this.authenticationService.serverTime().subscribe(new SCRATCHObservable.Callback<SCRATCHDateProvider>()
            {
                @Override
                public void onEvent(final SCRATCHObservable.Token subscriptionToken, final SCRATCHDateProvider serverTimeDateProvider)
                {
                    // Math.abs makes the check symmetric. A device at 10:00 and a server at 10:07
                    // give 7, and so does a device at 10:07 with a server at 10:00.
                    long timeDifferenceInMinutes = Math.abs(DateUtils.minutesBetweenDates(deviceTimeDateProvider.now(), serverTimeDateProvider.now()));
                    int thresholdsInMinutes = applicationPreferences.getInt(FonseApplicationPreferenceKeys.TIME_DIFFERENCE_THRESHOLD_IN_MINUTES);
                    // The comparison is strictly greater. With a threshold of 5, a 5-minute gap
                    // shows nothing and a 6-minute gap shows the toast. Every qualifying event
                    // builds a new toast.
                    if (timeDifferenceInMinutes > thresholdsInMinutes)
                    {
                        MetaButtonImpl closeButton = new MetaButtonImpl();
                        closeButton.setText(CoreLocalizedStrings.TOAST_CLOSE_BUTTON_MESSAGE.get());
                        closeButton.setButtonStyle(MetaButton.ButtonStyle.NORMAL);
                        closeButton.setIsVisible(true);
                        closeButton.setIsEnabled(true);
                        closeButton.setImage(MetaButton.Image.TOAST_CLOSE);
                        // The close action hides whatever sticky toast the toaster currently
                        // holds, not only this one.
                        closeButton.setExecuteCallback(new Executable.Callback<MetaButton>()
                        {
                            @Override
                            public void onExecute(MetaButton sender)
                            {
                                toaster.hideStickyToast();
                            }
                        });
                        toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_CLIENT_DATE_OUT_OF_SYNC, closeButton, Toast.Style.STICKY));
                    }
                }
            }));
    }

    /**
     * Left empty so this monitor skips the base class check that detach was called.
     */
    @Override
    protected void validateThatDetachWasCalled()
    {
        // Don't check for detach
    }
}

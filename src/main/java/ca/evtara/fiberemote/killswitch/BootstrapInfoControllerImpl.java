/*
 * Relays bootstrap alerts from the kill-switch service into its own observable and clears them on
 * request. While attached, each event from shouldDisplayKillSwitch is passed to
 * notifyEventIfChanged on that observable. resetBootstrapAlertInfo first invalidates the
 * observable's last result and then asks the service to clear its alert.
 */
package ca.evtara.fiberemote.killswitch;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class BootstrapInfoControllerImpl extends BaseControllerImpl implements BootstrapInfoController
{
    /**
     * Owned here and handed out only as the read-only SCRATCHObservable type, so only this
     * controller publishes into it.
     */
    private final SCRATCHObservableImpl<BootstrapAlertInfo> bootStrapAlertInfoObservable = new SCRATCHObservableImpl<BootstrapAlertInfo>(true);

    private final KillSwitchService killSwitchService;

    public BootstrapInfoControllerImpl(KillSwitchService killSwitchService)
    {
        this.killSwitchService = killSwitchService;
    }

    @Override
    public SCRATCHObservable<BootstrapAlertInfo> getBootstrapAlertInfo()
    {
        return bootStrapAlertInfoObservable;
    }

    @Override
    public void resetBootstrapAlertInfo()
    {
        // The observable's cached result is dropped before the service is told to clear its alert,
        // so both sides are reset by one call.
        bootStrapAlertInfoObservable.invalidateLastResult();
        killSwitchService.clearBootstrapAlert();
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // The subscription to the service is given to the manager passed in, where it is held
        // alongside the subscriptions added by super.doAttach.
        subscriptionManager.add(killSwitchService.shouldDisplayKillSwitch().subscribe(new SCRATCHObservable.Callback<BootstrapAlertInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, BootstrapAlertInfo eventData)
            {
                bootStrapAlertInfoObservable.notifyEventIfChanged(eventData);
            }
        }));
    }

}

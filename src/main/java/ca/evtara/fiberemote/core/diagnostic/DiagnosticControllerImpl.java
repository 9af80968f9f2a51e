/*
 * Rebuilds a list of per-service status entries every time the session configuration emits a
 * value, and starts one status fetch per entry. Each entry begins as LOADING and is updated in
 * place by the fetch callback, so subscribers to serviceStatusInfos receive the list once and then
 * follow each entry's own state observable. Which components appear depends on the features
 * enabled in that configuration. Nothing is fetched until doAttach subscribes to the
 * configuration.
 */
package ca.evtara.fiberemote.core.diagnostic;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.diagnostic.impl.FonseServiceInfoImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticControllerImpl extends BaseControllerImpl implements DiagnosticController
{
    private final DiagnosticService service;
    /**
     * Holds the latest published list; a new list object replaces it on each configuration event
     * rather than being modified in place.
     */
    private final SCRATCHObservableImpl<List<FonseServiceInfo>> serviceInfoList = new SCRATCHObservableImpl<List<FonseServiceInfo>>(true);
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    public DiagnosticControllerImpl(DiagnosticService service,
                                    SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        this.service = service;
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.HELP_TAB_TITLE_DIAGNOSTIC.get();
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // The subscription is registered with the manager passed in, so its lifetime follows that
        // manager rather than this controller.
        subscriptionManager.add(sessionConfiguration.subscribe(new SessionConfigurationChanged()));
    }


    @Override
    public SCRATCHObservable<List<FonseServiceInfo>> serviceStatusInfos()
    {
        return this.serviceInfoList;    
    }

    /**
     * Adds the entry before starting its fetch, so the entry is in the list whatever order the
     * callbacks arrive in. Both outcomes write only to this entry's state, never to the list.
     */
    private void addToListAndFetch(List<FonseServiceInfo> serviceInfoList, final FonseServiceInfoImpl serviceInfo)
    {
        serviceInfoList.add(serviceInfo);

        service.fetchComponentStatus(serviceInfo.getComponent(), new DiagnosticService.FetchStatusCallBack()
        {
            @Override
            public void onComponentStateReceived(FonseServiceInfo.Component component, FonseServiceInfo.State state)
            {
                serviceInfo.setState(state);
            }

            @Override
            public void onComponentError(FonseServiceInfo.Component component, List<ca.evtara.fiberemote.core.Error> errors)
            {
                // Any fetch error is shown as UNKNOWN; the error list itself is dropped here.
                serviceInfo.setState(FonseServiceInfo.State.UNKNOWN);
            }
        });
    }

    private class SessionConfigurationChanged implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            // Cancels fetches started for the previous configuration before new ones start, so the
            // service's in-progress list holds only this round's operations.
            DiagnosticControllerImpl.this.service.cancelAllFetch();

            // The capacity 11 equals the number of Component constants, the size when both
            // optional components are included.
            List<FonseServiceInfo> newStatusInfoList = new ArrayList<FonseServiceInfo>(11);

            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.EPG));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.VOD));

            // PVR is listed only when recordings are enabled, and PAIRING only when receiver
            // pairing is enabled. For example, with neither feature, the list has 9 entries.
            if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS))
            {
                addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.PVR));
            }

            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.SEARCH));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.PLAYBACK));

            if (sessionConfiguration.isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER))
            {
                addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.PAIRING));
            }

            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.SETTINGS));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.AUTHNZ));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.ARTWORK));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.CMS));
            addToListAndFetch(newStatusInfoList, new FonseServiceInfoImpl(FonseServiceInfo.Component.STATS));

            // Published only after every fetch has started, so subscribers get the complete list
            // with each entry still LOADING or already updated.
            DiagnosticControllerImpl.this.serviceInfoList.notifyEvent(newStatusInfoList);
        }
    }
}

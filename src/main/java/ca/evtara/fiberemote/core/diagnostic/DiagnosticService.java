/*
 * Fetches a component's status asynchronously, reporting either a state or a list of errors
 * through a callback, and can cancel all pending fetches.
 */
package ca.evtara.fiberemote.core.diagnostic;

import java.util.List;

public interface DiagnosticService
{

    public interface FetchStatusCallBack
    {
        public void onComponentStateReceived(FonseServiceInfo.Component component, FonseServiceInfo.State state);

        public void onComponentError(FonseServiceInfo.Component component, List<ca.evtara.fiberemote.core.Error> errors);
    }

    public void fetchComponentStatus(FonseServiceInfo.Component component, FetchStatusCallBack fetchStatusCallBack);

    /**
     * Cancels every fetch started through this service that has not yet finished.
     */
    public void cancelAllFetch();
}

/*
 * Adapts the companion SDK's location monitor into an observable of the app's own AuthnzLocation
 * model. The constructor subscribes to the monitor and then publishes the monitor's current
 * location, so the observable holds a value from construction on. Later monitor callbacks arrive
 * in locationChanged, which converts each SDK location through getAuthnzLocation before publishing
 * it.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.core.authentication.AuthnzLocationProvider;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationImpl;

import com.evtara.cts.iptv.companion.sdk.location.LocationChangedListener;
import com.evtara.cts.iptv.companion.sdk.location.LocationMonitor;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class AndroidAuthnzLocationProvider implements AuthnzLocationProvider, LocationChangedListener
{
    private final SCRATCHObservableImpl<AuthnzLocation> authnzLocationSCRATCHObservable;

    public AndroidAuthnzLocationProvider(LocationMonitor locationMonitor)
    {
        authnzLocationSCRATCHObservable = new SCRATCHObservableImpl<AuthnzLocation>(true);

        // Registration comes before the initial publish so that a change reported after the
        // current location is read still reaches locationChanged.
        locationMonitor.addLocationChangedListener(this);
        authnzLocationSCRATCHObservable.notifyEvent(getAuthnzLocation(locationMonitor.getCurrentLocation()));
    }

    @Override
    public SCRATCHObservable<AuthnzLocation> location()
    {
        return authnzLocationSCRATCHObservable;
    }

    @Override
    public void locationChanged(com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzLocation location)
    {
        AuthnzLocationImpl authnzLocation = getAuthnzLocation(location);
        // Uses notifyEventIfChanged, unlike the constructor's notifyEvent, so repeated SDK
        // callbacks go through the change check before reaching subscribers.
        authnzLocationSCRATCHObservable.notifyEventIfChanged(authnzLocation);
    }

    /**
     * Copies each field of the SDK location into a new AuthnzLocationImpl. A null input yields an
     * object with only the location-service flag set, to false, and every other field left at its
     * default.
     */
    private AuthnzLocationImpl getAuthnzLocation(com.evtara.cts.iptv.companion.sdk.auth.client.model.AuthnzLocation location)
    {
        AuthnzLocationImpl authnzLocation = new AuthnzLocationImpl();
        if (location != null) {
            authnzLocation.setCountry(location.getCountry());
            authnzLocation.setLocality(location.getLocality());
            authnzLocation.setPostalCode(location.getPostalCode());
            authnzLocation.setLatitude(location.getLatitude());
            authnzLocation.setLongitude(location.getLongitude());
            authnzLocation.setProvince(location.getProvince());
            authnzLocation.setIsLocationServiceEnabled(location.isLocationServiceEnable());
        } else {
            authnzLocation.setIsLocationServiceEnabled(false);
        }
        return authnzLocation;
    }

}

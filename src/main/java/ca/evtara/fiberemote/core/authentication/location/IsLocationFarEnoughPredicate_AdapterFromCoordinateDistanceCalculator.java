/*
 * Implements the far-enough decision by asking a coordinate distance calculator for the meters
 * between the two locations and comparing that with a configured minimum. The minimum is read from
 * its CoreInt holder on every evaluation rather than being captured once.
 */
package ca.evtara.fiberemote.core.authentication.location;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;

public class IsLocationFarEnoughPredicate_AdapterFromCoordinateDistanceCalculator implements IsLocationFarEnoughPredicate
{
    private final CoordinateDistanceCalculator distanceCalculator;
    private final CoreInt minimumUpdateDistanceInMetersBetweenPoints;

    public IsLocationFarEnoughPredicate_AdapterFromCoordinateDistanceCalculator(CoordinateDistanceCalculator distanceCalculator,
                                                                                CoreInt minimumUpdateDistanceInMetersBetweenPoints)
    {
        this.distanceCalculator = distanceCalculator;
        this.minimumUpdateDistanceInMetersBetweenPoints = minimumUpdateDistanceInMetersBetweenPoints;
    }

    @Override
    public boolean evaluate(AuthnzLocation lastResult, AuthnzLocation newLocation)
    {
        // Both locations must be non-null; FilteredAuthnzLocationProvider only calls this once
        // both are known to be non-null.
        int offsetInMeters = distanceCalculator.distanceInMetersBetweenPoints(lastResult.getLatitude(),
                                                                              lastResult.getLongitude(),
                                                                              newLocation.getLatitude(), newLocation.getLongitude());

        // Strictly greater: with a minimum of 500, a distance of exactly 500 m is not far enough
        // and 501 m is.
        return offsetInMeters > minimumUpdateDistanceInMetersBetweenPoints.getValue();
    }
}

/*
 * Read-only view of a point given as latitude and longitude.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

public interface EASPoint
{

    double getLatitude();

    double getLongitude();
}

/*
 * Placemark extended with a location-service flag and a timestamp.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.Date;

public interface AuthnzLocation extends Placemark
{
    public boolean isLocationServiceEnabled();

    public Date getTimestamp();
}

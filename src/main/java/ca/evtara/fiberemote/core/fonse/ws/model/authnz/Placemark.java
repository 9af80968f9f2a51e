/*
 * Read-only view of a located place: country, province, locality, postal code and
 * latitude/longitude coordinates.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.io.Serializable;

public interface Placemark extends Serializable {

    String getCountry();

    double getLatitude();

    String getLocality();

    double getLongitude();

    String getPostalCode();

    String getProvince();
}

/*
 * Declares the two alert fetches, the full list and one alert by identifier, each returned as an
 * operation.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlert;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAlertsList;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FonseEASConnector {

    SCRATCHOperation<EASAlertsList> createFetchAlertsOperation();

    SCRATCHOperation<EASAlert> createFetchAlertDetailOperation(String alertIdentifier);

}

package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.util.List;

/**
 * Represents an array of summarized EAS Alerts.
 * 
 * @see EASAlertExcerpt
 */
public interface EASAlertsList {
    
    /**
     * @return the alerts property
     */
    List<EASAlertExcerpt> getAlerts();

}

package ca.evtara.fiberemote.core.fonse.ws.model.eas;

/**
 * A summarized version of an EAS alert.
 * <p/>
 * An excerpt EAS alert contains the unique alert identifier.
 */
public interface EASAlertExcerpt {
    
    /**
     * The EAS Alert identifier.
     * 
     * @return the alertId property
     */
    String getAlertId();

}

package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.util.Date;
import java.util.List;

/**
 * A detail EAS alert contains all the basic information of the alert. It includes
 * the unique alert identifier, a list of polygon to describe the alert geographical
 * coverage area, a list of localized messages, a list of localized audio resources,
 * the start time of the alert broadcast, and the end time of the alert broadcast.
 */
public interface EASAlert extends EASAlertExcerpt {
    
    /**
     * The polygons describing the coverage area of the alert.
     * 
     * @return the polygon property
     */
    List<EASPolygon> getPolygon();
    
    /**
     * The localized messages describing the alert presentation.
     * 
     * @return the messages property
     */
    List<EASMessage> getMessages();
    
    /**
     * The localized audio resources of the alert.
     * 
     * @return the audioResources property
     */
    List<EASAudioResource> getAudioResources();
    
    /**
     * The alert's start time of the broadcast.
     * 
     * @return the startTime property
     */
    Date getStartTime();
    
    /**
     * The alert's end time of the broadcast.
     * 
     * @return the stopTime property
     */
    Date getStopTime();

}

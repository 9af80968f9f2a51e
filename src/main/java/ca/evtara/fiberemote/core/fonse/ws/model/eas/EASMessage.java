package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.io.Serializable;

/**
 * An EAS message resource is an textual presentation of an alert in a given locale
 * code to be displayed to the end user.
 */
public interface EASMessage extends Serializable {
    
    /**
     * The locale this message resources supports.
     * 
     * @return the localeCode property
     */
    String getLocaleCode();
    
    /**
     * The title/short summary of the  EAS alert.
     * 
     * @return the title property
     */
    String getTitle();
    
    /**
     * The detailed breakdown of the alert message.
     * 
     * @return the description property
     */
    String getDescription();

}

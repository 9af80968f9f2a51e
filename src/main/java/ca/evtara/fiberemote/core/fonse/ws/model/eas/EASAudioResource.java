package ca.evtara.fiberemote.core.fonse.ws.model.eas;

import java.io.Serializable;

/**
 * An audio resources is an audio presentation of an alert in a given locale code.
 */
public interface EASAudioResource extends Serializable {
    
    /**
     * The Audio identifier.
     * 
     * @return the audioId property
     */
    String getAudioId();
    
    /**
     * The locale this audio resources supports.
     * 
     * @return the localeCode property
     */
    String getLocaleCode();
    
    /**
     * The URL of the audio resource.
     * 
     * @return the audioUrl property
     */
    String getAudioUrl();

}

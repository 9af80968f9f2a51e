package ca.evtara.fiberemote.core.eas;

import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;

import java.io.Serializable;
import java.util.List;

/**
 * Emergency Alert System informations, containing:
 *
 * - a list of messages
 * - a list of audio resources
 */
public interface EASAlertInfo extends Serializable {

    /**
     * @return the list of messages of the emergency alert
     */
    List<EASMessage> getMessages();

    /**
     * @return the list of audio resources
     */
    List<EASAudioResource> getAudioResources();

}

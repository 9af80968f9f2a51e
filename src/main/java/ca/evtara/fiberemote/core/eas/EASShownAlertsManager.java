package ca.evtara.fiberemote.core.eas;

import java.io.Serializable;

/**
 * Save alerts shown to the user. This way we don't show the same alert repeated times
 * (after returning to the app, changing channel, left the app for a while, etc.)
 */
public interface EASShownAlertsManager extends Serializable {

    /**
     * Returns false for IDs already passed to alertWasShown.
     */
    boolean mustShowAlert(String alertId);

    void alertWasShown(String alertId);

}

package ca.evtara.fiberemote.consumption;

/**
 * Receives player errors; name is an int error code, not text.
 */
public interface ConsumptionErrorListener {

    /**
     * @param name        name of the Cytetor error.
     * @param description of the error
     */
    void onError(int name, String description);
}

/*
 * Read-only view of a subscriber identifier.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector;

public interface NSIId {

    String getSubscriberId();

}

/*
 * Read-only contract for a client's name and version strings.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public interface AuthnzClientInfo {
    String getName();

    String getVersion();
}

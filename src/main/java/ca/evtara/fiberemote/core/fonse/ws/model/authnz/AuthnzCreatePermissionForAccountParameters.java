/*
 * Read-only contract for a username and password pair.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public interface AuthnzCreatePermissionForAccountParameters {
    String getUsername();

    String getPassword();
}

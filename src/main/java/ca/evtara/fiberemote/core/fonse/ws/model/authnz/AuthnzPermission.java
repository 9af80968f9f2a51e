/*
 * Read-only view of a permission exposing only an integer timeout.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public interface AuthnzPermission
{
    public int getTimeout();
}

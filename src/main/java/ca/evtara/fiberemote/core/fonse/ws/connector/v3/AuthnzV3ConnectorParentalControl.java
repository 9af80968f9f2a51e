/*
 * Declares one call that creates a permission for a TV account from the given parameters and
 * returns an operation yielding that permission.
 */
package ca.evtara.fiberemote.core.fonse.ws.connector.v3;

import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreatePermissionForAccountParameters;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzPermission;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface AuthnzV3ConnectorParentalControl {

    SCRATCHOperation<AuthnzPermission> createPermissionForAccount(String tvAccount, AuthnzCreatePermissionForAccountParameters parameters);

}

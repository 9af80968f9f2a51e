/*
 * Deprecated marker type that is serializable but declares no methods.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import java.io.Serializable;

@Deprecated
public interface MetaConfirmationDialogWithUserCredentials extends Serializable
{
}

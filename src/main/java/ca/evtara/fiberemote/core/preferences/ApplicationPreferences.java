/*
 * Joins the writable and read-only preference views into one serializable type.
 */
package ca.evtara.fiberemote.core.preferences;

import java.io.Serializable;

public interface ApplicationPreferences extends MutableApplicationPreferences, ReadOnlyApplicationPreferences, Serializable {
}

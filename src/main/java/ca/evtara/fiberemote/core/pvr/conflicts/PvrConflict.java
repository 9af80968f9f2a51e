/*
 * Serializable marker type extended by both the scheduled and the series conflict interfaces.
 */
package ca.evtara.fiberemote.core.pvr.conflicts;

import java.io.Serializable;

public interface PvrConflict extends Serializable {
}

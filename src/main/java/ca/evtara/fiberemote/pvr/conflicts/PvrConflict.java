/*
 * Common serializable supertype for scheduled and series conflicts; it declares no methods.
 */
package ca.evtara.fiberemote.pvr.conflicts;

import java.io.Serializable;

public interface PvrConflict extends Serializable
{
}

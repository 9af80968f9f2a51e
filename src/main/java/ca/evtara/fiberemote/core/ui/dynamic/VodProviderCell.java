/*
 * A Cell subtype that declares no members of its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface VodProviderCell extends Cell {

}

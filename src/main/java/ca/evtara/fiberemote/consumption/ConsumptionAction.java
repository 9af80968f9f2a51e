/*
 * Enumerates two consumption actions, START and RESUME, with no behaviour of its own.
 */
package ca.evtara.fiberemote.consumption;

public enum ConsumptionAction {
    START,
    RESUME
}

/*
 * Lists API versions; every environment shown selects V3.
 */
package ca.evtara.fiberemote.core.fonse;

public enum FonseAPIVersion {V3}

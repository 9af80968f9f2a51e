/*
 * Serializable read-only source of a boolean value.
 */
package ca.evtara.fiberemote.core;

import java.io.Serializable;

public interface CoreBoolean extends Serializable {
    
    boolean getValue();

}

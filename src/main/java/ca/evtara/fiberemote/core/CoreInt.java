/*
 * Read-only source of an int value; unlike CoreBoolean, it is not Serializable.
 */
package ca.evtara.fiberemote.core;

public interface CoreInt {
    
    int getValue();

}

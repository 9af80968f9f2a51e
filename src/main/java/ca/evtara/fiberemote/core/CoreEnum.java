/*
 * Serializable marker type parameterized by an enum; it declares no methods.
 */
package ca.evtara.fiberemote.core;

import java.io.Serializable;

public interface CoreEnum<T extends Enum> extends Serializable {

}

/*
 * Unchecked exception type that adds no fields, message or constructors.
 */
package ca.evtara.fiberemote.core.stb;

public class InvalidChannelTypeRuntimeException extends RuntimeException {

}

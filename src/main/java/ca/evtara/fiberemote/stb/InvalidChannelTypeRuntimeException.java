/*
 * Unchecked exception that adds no fields or constructors of its own.
 */
package ca.evtara.fiberemote.stb;

public class InvalidChannelTypeRuntimeException extends RuntimeException {
}

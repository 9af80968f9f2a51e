/*
 * Read-only string source; the implementing adapters decide where the value comes from.
 */
package ca.evtara.fiberemote.core;

public interface MutableString
{
    String getValue();
}

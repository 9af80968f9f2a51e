/*
 * Marker interface that adds no members to CoreBoolean and types the boolean preference adapter.
 */
package ca.evtara.fiberemote.core;

public interface MutableBoolean extends CoreBoolean
{
}

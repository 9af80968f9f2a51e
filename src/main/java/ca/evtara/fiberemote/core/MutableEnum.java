/*
 * Marker interface that adds no members to CoreEnum and types the enum preference adapter.
 */
package ca.evtara.fiberemote.core;

public interface MutableEnum<T extends Enum> extends CoreEnum<T>
{

}

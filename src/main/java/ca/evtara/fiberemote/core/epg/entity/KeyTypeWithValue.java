/*
 * Marker interface extending SCRATCHKeyTypeWithValue, with no added members.
 */
package ca.evtara.fiberemote.core.epg.entity;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

public interface KeyTypeWithValue<T> extends SCRATCHKeyTypeWithValue<T>
{
}

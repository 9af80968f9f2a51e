/*
 * Project-level marker for keyed enums, adding nothing to SCRATCHKeyType.
 */
package ca.evtara.fiberemote.core.epg.entity;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public interface KeyType extends SCRATCHKeyType
{
}

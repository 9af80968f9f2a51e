/*
 * Joins RadioGroup's single-choice behaviour with MetaView's serializable view identity.
 */
package ca.evtara.fiberemote.dynamic.ui;

import ca.evtara.fiberemote.dynamic.RadioGroup;

public interface MetaViewSingleChoice extends RadioGroup, MetaView
{
}

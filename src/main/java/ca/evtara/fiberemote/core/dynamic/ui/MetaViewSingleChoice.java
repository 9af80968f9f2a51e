/*
 * Marker type over RadioGroup that declares no members of its own.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.dynamic.RadioGroup;

public interface MetaViewSingleChoice extends RadioGroup
{
}

/*
 * Marker type for schedule item decorators; it adds nothing beyond Executable.
 */
package ca.evtara.fiberemote.core.epg.decorator;

import ca.evtara.fiberemote.core.Executable;

public interface EpgControllerScheduleItemDecorator extends Executable
{
}

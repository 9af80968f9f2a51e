/*
 * Implemented by things that carry playback rights.
 */
package ca.evtara.fiberemote.core.availability;

import ca.evtara.fiberemote.core.epg.entity.rights.Rights;

public interface HasRights
{
    Rights getRights();
}

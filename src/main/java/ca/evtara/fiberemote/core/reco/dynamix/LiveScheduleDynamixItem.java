/*
 * Payload naming a live channel by call sign together with one of its schedule entries.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;

public interface LiveScheduleDynamixItem extends DynamixItem
{
    String getCallSign();

    EpgV3Schedule getEpgSchedule();
}

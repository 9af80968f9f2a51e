/*
 * Schedule-item wrapper whose title is run through the parental-control censoring strategy; every
 * other field comes unchanged from the wrapped item.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;

public class ScheduleItemDecorator_HideAdultFields extends EpgScheduleItemDecorator
{
    public ScheduleItemDecorator_HideAdultFields(EpgScheduleItem scheduleItem)
    {
        super(scheduleItem);
    }

    @Override
    public String getTitle()
    {
        return ParentalControlFieldCensorshipStrategy.censorTitle(super.getTitle());
    }
}

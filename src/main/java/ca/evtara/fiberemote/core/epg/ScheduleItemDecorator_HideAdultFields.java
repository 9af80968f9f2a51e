/*
 * Schedule-item decorator that returns a censored title when the given lock configuration censors
 * titles. Every other getter comes from the base decorator unchanged.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;

public class ScheduleItemDecorator_HideAdultFields extends EpgScheduleItemDecorator {

    private final boolean hideTitle;

    public ScheduleItemDecorator_HideAdultFields(EpgScheduleItem scheduleItem, ParentalControlLockConfiguration lockConfiguration) {
        super(scheduleItem);
        // The flag is read once here, so the wrapper keeps the decision it had when it was built.
        this.hideTitle = lockConfiguration.isTitleCensored();
    }

    @Override
    public String getTitle() {
        return hideTitle ? ParentalControlFieldCensorshipStrategy.censorTitle(super.getTitle()) : super.getTitle();
    }
}

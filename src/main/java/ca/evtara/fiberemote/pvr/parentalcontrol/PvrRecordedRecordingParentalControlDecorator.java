/*
 * Hides adult content in recorded recordings: when the parental control service reports an item's
 * rating as hidden, decorate wraps the item in a nested decorator. That decorator passes the
 * wrapped title, episode title and description through ParentalControlFieldCensorshipStrategy, and
 * leaves every other getter to BasePvrRecordedRecordingDecorator.
 */
package ca.evtara.fiberemote.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.BasePvrRecordedRecordingDecorator;

public class PvrRecordedRecordingParentalControlDecorator extends ParentalControlPvrItemDecorator<PvrRecordedRecording>
{
    /**
     * Protected, so within this package it is created by RecordingsParentalControlDecorator; the
     * base constructor rejects a null service.
     */
    protected PvrRecordedRecordingParentalControlDecorator(ParentalControlService parentalControlService)
    {
        super(parentalControlService);
    }

    @Override
    public PvrRecordedRecording decorate(PvrRecordedRecording originalItem)
    {
        return new PvrRecordedRecordingParentalControlDecorator.HideAdultContentRecordedRecordingDecorator(originalItem);
    }

    public static class HideAdultContentRecordedRecordingDecorator extends BasePvrRecordedRecordingDecorator
    {
        public HideAdultContentRecordedRecordingDecorator(PvrRecordedRecording delegate)
        {
            super(delegate);
        }

        /**
         * Only these three text getters are overridden, so any other value, such as the recording
         * dates, comes back uncensored from the base decorator.
         */
        @Override
        public String getEpisodeTitle()
        {
            return ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(super.getEpisodeTitle());
        }

        @Override
        public String getDescription()
        {
            return ParentalControlFieldCensorshipStrategy.censorDescription(super.getDescription());
        }

        @Override
        public String getTitle()
        {
            return ParentalControlFieldCensorshipStrategy.censorTitle(super.getTitle());
        }
    }
}

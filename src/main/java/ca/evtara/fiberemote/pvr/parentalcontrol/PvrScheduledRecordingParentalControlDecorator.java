/*
 * Applies parental control to scheduled recordings the same way as to recorded ones. Items whose
 * rating the parental control service hides are wrapped so that title, episode title and
 * description are returned through ParentalControlFieldCensorshipStrategy, while all other getters
 * keep the behaviour of BasePvrScheduledRecordingDecorator.
 */
package ca.evtara.fiberemote.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.pvr.scheduled.BasePvrScheduledRecordingDecorator;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;

public class PvrScheduledRecordingParentalControlDecorator extends ParentalControlPvrItemDecorator<PvrScheduledRecording>
{
    protected PvrScheduledRecordingParentalControlDecorator(ParentalControlService parentalControlService)
    {
        super(parentalControlService);
    }

    /**
     * Keeps the rating check of ParentalControlPvrItemDecorator as is, so an item is censored
     * exactly when isAdultContentHiddenFor returns true for its rating identifier.
     */
    @Override
    public boolean shouldDecorateItem(PvrScheduledRecording itemToValidate)
    {
        return super.shouldDecorateItem(itemToValidate);
    }

    @Override
    public PvrScheduledRecording decorate(PvrScheduledRecording originalItem)
    {
        // Returns a new wrapper on each call and leaves the original item unchanged, so
        // decorateList puts this wrapper in the item's place in its output list.
        return new HideAdultContentScheduledRecordingDecorator(originalItem);
    }

    public static class HideAdultContentScheduledRecordingDecorator extends BasePvrScheduledRecordingDecorator
    {
        public HideAdultContentScheduledRecordingDecorator(PvrScheduledRecording delegate)
        {
            super(delegate);
        }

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

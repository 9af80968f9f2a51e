/*
 * Hides restricted text in recorded recordings. The inherited check asks the parental control
 * service whether any content of the item is censored, and only those items get wrapped. The
 * wrapper checks the stored lock configuration on each read of the title, the episode title or the
 * description, and passes every other call on to the base decorator.
 */
package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.BasePvrRecordedRecordingDecorator;

/**
 * Decorator that will be applied on each PvrRecordedRecording if it is required.
 * It will add the post-process lock behavior for recorded recordings.
 *
 */
public class PvrRecordedRecordingParentalControlDecorator extends ParentalControlPvrItemDecorator<PvrRecordedRecording> {

    /**
     * Protected, so instances are created from this package, as RecordingsParentalControlDecorator
     * does.
     */
    protected PvrRecordedRecordingParentalControlDecorator(ParentalControlService parentalControlService) {
        super(parentalControlService);
    }

    @Override
    public PvrRecordedRecording decorate(PvrRecordedRecording originalItem) {
        // Asks the service for the lock configuration a second time instead of reusing the one
        // from shouldDecorateItem; the wrapper keeps the configuration returned here.
        return new HideAdultContentRecordedRecordingDecorator(originalItem, parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromPvr(originalItem)));
    }

    public static class HideAdultContentRecordedRecordingDecorator extends BasePvrRecordedRecordingDecorator {

        private final ParentalControlLockConfiguration lockConfigurationForRatingIdentifier;

        public HideAdultContentRecordedRecordingDecorator(PvrRecordedRecording delegate, ParentalControlLockConfiguration lockConfigurationForRatingIdentifier) {
            super(delegate);
            this.lockConfigurationForRatingIdentifier = lockConfigurationForRatingIdentifier;
        }

        @Override
        public String getEpisodeTitle() {
            // The episode title is governed by the title flag, not a separate one, so hiding the
            // title also hides the episode title.
            return (lockConfigurationForRatingIdentifier.isTitleCensored()) ? ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(super.getEpisodeTitle()) : super.getEpisodeTitle();
        }

        @Override
        public String getDescription() {
            // The description has its own flag, so it can stay visible while the titles are
            // censored, or the other way round.
            return (lockConfigurationForRatingIdentifier.isDescriptionCensored()) ? ParentalControlFieldCensorshipStrategy.censorDescription(super.getDescription()) : super.getDescription();
        }

        @Override
        public String getTitle() {
            return (lockConfigurationForRatingIdentifier.isTitleCensored()) ? ParentalControlFieldCensorshipStrategy.censorTitle(super.getTitle()) : super.getTitle();
        }
    }
}

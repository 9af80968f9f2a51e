/*
 * Hides restricted text in scheduled recordings, following the same steps as the recorded variant.
 * Only items whose lock configuration reports censored content are wrapped. On each read of the
 * title, the episode title or the description, the wrapper checks the flags of the configuration
 * it was given and censors the text when a flag is set. All other calls go through the base
 * scheduled recording decorator to the wrapped item.
 */
package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.scheduled.BasePvrScheduledRecordingDecorator;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

/**
 * Decorator that will be applied on each PvrScheduledRecording if it is required.
 * It will add the post-process lock behavior for scheduled recordings.
 *
 */
public class PvrScheduledRecordingParentalControlDecorator extends ParentalControlPvrItemDecorator<PvrScheduledRecording> {

    protected PvrScheduledRecordingParentalControlDecorator(ParentalControlService parentalControlService) {
        super(parentalControlService);
    }

    @Override
    public boolean shouldDecorateItem(PvrScheduledRecording itemToValidate) {
        // Applies exactly the parent rule: the item is wrapped only when its lock configuration
        // reports any censored content.
        return super.shouldDecorateItem(itemToValidate);
    }

    @Override
    public PvrScheduledRecording decorate(PvrScheduledRecording originalItem) {
        // The lock configuration is built from the item's rating identifier and program ID, and
        // the wrapper keeps the instance returned at this moment.
        return new HideAdultContentScheduledRecordingDecorator(originalItem, parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromPvr(originalItem)));
    }

    public static class HideAdultContentScheduledRecordingDecorator extends BasePvrScheduledRecordingDecorator {

        /**
         * Used by all three text getters; each getter checks the flags again on every call.
         */
        private final ParentalControlLockConfiguration lockConfigurationForRatingIdentifier;

        public HideAdultContentScheduledRecordingDecorator(PvrScheduledRecording delegate,
                                                           ParentalControlLockConfiguration lockConfigurationForRatingIdentifier) {
            super(delegate);
            this.lockConfigurationForRatingIdentifier = lockConfigurationForRatingIdentifier;
        }

        @Override
        public String getEpisodeTitle() {
            // Shares the title flag with getTitle, so both titles are censored together.
            return (lockConfigurationForRatingIdentifier.isTitleCensored()) ? ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(super.getEpisodeTitle()) : super.getEpisodeTitle();
        }

        @Override
        public String getDescription() {
            // Controlled by the description flag alone, independent of the title flags.
            return (lockConfigurationForRatingIdentifier.isDescriptionCensored()) ? ParentalControlFieldCensorshipStrategy.censorDescription(super.getDescription()) : super.getDescription();
        }

        @Override
        public String getTitle() {
            // Returns the plain delegate title when the flag is off, so wrapping changes output
            // only for censored fields.
            return (lockConfigurationForRatingIdentifier.isTitleCensored()) ? ParentalControlFieldCensorshipStrategy.censorTitle(super.getTitle()) : super.getTitle();
        }

    }
}

/*
 * Pairs each card status with the localized string constant used to display it. The constant is
 * fixed when the enum is created and is read through a single getter.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

/**
 * The status label is about the status of the underlying content (scheduled for recording, purchased, etc).
 */

public enum CardStatusLabel {
    NOT_SUBSCRIBED(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_NOT_SUBSCRIBED),
    IN_CONFLICT(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_IN_CONFLICT),
    RECORDING_SERIES(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_RECORDING_SERIES),
    RECORDING_EPISODE(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_RECORDING_EPISODE),
    RECORDED(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_RECORDED),
    PPV_RENTED(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_PPV_RENTED),
    PPV_RENTAL_AVAILABLE(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_PPV_AVAILABLE_FOR_RENTAL),
    PPV_RENTAL_NOT_AVAILABLE(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_PPV_NOT_AVAILABLE_FOR_RENTAL),
    PPV_RENTAL_NOT_AVAILABLE_YET(CoreLocalizedStrings.APP_SHOW_CARD_STATUS_PPV_NOT_AVAILABLE_YET_FOR_RENTAL);

    private final CoreLocalizedStrings localizedString;

    CardStatusLabel(CoreLocalizedStrings localizedString) {
        this.localizedString = localizedString;
    }

    /**
     * Returns the constant rather than its text; callers call get on it to obtain the display
     * string, as SeriesOrEpisode.getLabel does.
     */
    public CoreLocalizedStrings getLocalizedString() {
        return localizedString;
    }
}

/*
 * Snapshot published by ParentalControlService. It holds both scopes' settings, loading and error
 * state, session lock, unlocked identifier and bundle. Only the reason can be changed through this
 * interface.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;

import java.io.Serializable;

/**
 * Contains current PC settings
 */

public interface ParentalControlSettingsConfiguration extends Serializable
{
    ParentalControlSettings getTvAccountParentalControlSettings();

    ParentalControlSettings getDeviceParentalControlSettings();

    boolean isLoading();

    ParentalControlService.UpdateReason getReason();

    /**
     * The one mutator, so a publisher can tag the snapshot with why it is being sent.
     */
    void setReason(ParentalControlService.UpdateReason reason);

    boolean isSessionLocked();

    boolean hasError();

    ParentalControlError getError();

    String getUnlockedIdentifier();

    ParentalControlBundle getParentalControlBundle();
}

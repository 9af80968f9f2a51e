/*
 * Player notification of type NEXT_PLAYABLE (priority 2 in its enum) that carries the playable to
 * start next. The public constructor fixes the title to the localized UP_NEXT string and the
 * subtitle to the asset name. The protected one lets subclasses supply their own title and
 * subtitle but still requires a playable.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotificationType;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;

public class NextPlayableNotification extends PlayerInteractiveNotificationImpl
{
    public NextPlayableNotification(final Playable playable, long timeRemainingInSeconds, SCRATCHClock clock, DateProvider dateProvider, MetaButton... buttons)
    {
        // getSubtitle runs while the arguments are built, so a null playable fails its check
        // before the super constructor runs.
        this(playable, timeRemainingInSeconds, CoreLocalizedStrings.UP_NEXT.get(), getSubtitle(playable), clock, dateProvider, buttons);
    }

    protected NextPlayableNotification(final Playable playable, long timeRemainingInSeconds, final String title, final String subtitle, SCRATCHClock clock, DateProvider dateProvider, MetaButton... buttons)
    {
        super(PlayerInteractiveNotificationType.NEXT_PLAYABLE, timeRemainingInSeconds, title, subtitle, clock, dateProvider, buttons);
        Validate.notNull(playable);
        this.playable = playable;
    }

    private static String getSubtitle(Playable playable)
    {
        Validate.notNull(playable);
        return playable.getAssetName();
    }

    public Playable getNextPlayable()
    {
        return this.playable;
    }

    /**
     * Set once in the constructor after its null check and returned as is by getNextPlayable.
     */
    private final Playable playable;
}

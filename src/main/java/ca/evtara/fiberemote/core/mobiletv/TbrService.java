/*
 * Declares the TBR warning contract: an observable list of notifications, each giving percentage
 * used, seconds before the warning and whether to dismiss the player if not accepted. Setters take
 * remaining time, last warning seen and playback action.
 */
package ca.evtara.fiberemote.core.mobiletv;

import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackAction;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface TbrService
{
    interface TbrWarningNotification
    {
        int getPercentageUsageUsed();

        long getRemainingTimeBeforeWarningInSeconds();

        boolean shouldDismissPlayerIfNotAccepted();
    }

    SCRATCHObservable<List<TbrWarningNotification>> tbrWarningNotifications();

    void updateRemainingTimeInSeconds(long remainingTimeBeforeOverageInSeconds);

    boolean hasAcceptedOvercharge();

    void setLastWarningSeen(int lastWarningSeen);

    void setPlaybackAction(PlaybackAction playbackAction);
}

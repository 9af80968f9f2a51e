/*
 * Describes what a player needs to start one playback: an authorization status, the session, a
 * starting and a maximum bitrate, plus the channel accessors inherited from
 * SimpleLinkedChannelItem. AuthorizationStatus pairs each outcome with localized problem and
 * solution texts and an optional Action the UI can offer. The texts are looked up through
 * CoreLocalizedStrings only when a getter is called.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.search.resultitem.SimpleLinkedChannelItem;

import com.google.j2objc.annotations.ObjectiveCName;

public interface PlaybackSessionConfiguration extends SimpleLinkedChannelItem {

    @ObjectiveCName("authorizationStatus")
    AuthorizationStatus getAuthorizationStatus();

    @ObjectiveCName("playbackSession")
    PlaybackSession getPlaybackSession();

    /**
     * The value in kbps, taken when the configuration is asked.
     */
    @ObjectiveCName("startingBitrateInKbps")
    int getStartingBitrateInKbps();

    /**
     * maximum bitrate for this particular playback session (could be set by playback policy, by default it is 999 Megabit)
     */
    @ObjectiveCName("maxBitrateInKbps")
    int getMaxBitrateInKbps();

    /**
     * Each constant holds a problem text, a solution text and an action, any of which may be null:
     * AUTHORIZED has all three null, UNKNOWN only a problem, GUEST_ACCOUNT, BLACK_OUT and
     * UNAUTHORIZED_ON_MOBILE_NETWORK a problem and solution but no action.
     */
    public static enum AuthorizationStatus {
        AUTHORIZED(null, null, null),
        UNKNOWN(CoreLocalizedStrings.PLAYBACK_UNKNOWN_AUTHORIZATION_PROBLEM, null, null),
        GUEST_ACCOUNT(CoreLocalizedStrings.PLAYBACK_GUEST_ACCOUNT_PROBLEM, CoreLocalizedStrings.PLAYBACK_GUEST_ACCOUNT_SOLUTION, null),
        PARENTAL_LOCK(CoreLocalizedStrings.PLAYBACK_PARENTAL_LOCK_PROBLEM, CoreLocalizedStrings.PLAYBACK_PARENTAL_LOCK_SOLUTION, Action.UNLOCK),
        BLACK_OUT(CoreLocalizedStrings.PLAYBACK_BLACK_OUT_PROBLEM, CoreLocalizedStrings.PLAYBACK_BLACK_OUT_SOLUTION, null),
        UNAUTHORIZED_ON_MOBILE_NETWORK(CoreLocalizedStrings.PLAYBACK_UNAUTHORIZED_ON_MOBILE_NETWORK_PROBLEM, CoreLocalizedStrings.PLAYBACK_UNAUTHORIZED_ON_MOBILE_NETWORK_SOLUTION, null),
        NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK(CoreLocalizedStrings.PLAYBACK_NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK_PROBLEM, CoreLocalizedStrings.PLAYBACK_NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK_SOLUTION, Action.AUTHORIZE),
        MOBILE_PLAYBACK_DISABLED_BY_USER(CoreLocalizedStrings.PLAYBACK_MOBILE_PLAYBACK_DISABLED_BY_USER_PROBLEM, CoreLocalizedStrings.PLAYBACK_MOBILE_PLAYBACK_DISABLED_BY_USER_SOLUTION, Action.SETTINGS);

        private final CoreLocalizedStrings problem;
        private final CoreLocalizedStrings solution;
        private final Action action;

        @ObjectiveCName("initWithProblem:solution:action:")
        private AuthorizationStatus(CoreLocalizedStrings problem, CoreLocalizedStrings solution, Action action) {
            this.problem = problem;
            this.solution = solution;
            this.action = action;
        }

        /**
         * Resolves the localized text at call time; AUTHORIZED carries no problem text.
         */
        @ObjectiveCName("problem")
        public String getProblem() {
            return problem.get();
        }

        /**
         * Resolves at call time; AUTHORIZED and UNKNOWN carry no solution text.
         */
        @ObjectiveCName("solution")
        public String getSolution() {
            return solution.get();
        }

        /**
         * Null for statuses without a remedy; only PARENTAL_LOCK,
         * NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK and MOBILE_PLAYBACK_DISABLED_BY_USER return one.
         */
        @ObjectiveCName("action")
        public Action getAction() {
            return action;
        }

        /**
         * Remedies the UI can offer for a blocked playback; each label is resolved from
         * CoreLocalizedStrings when getLabel is called.
         */
        public enum Action {
            UNLOCK(CoreLocalizedStrings.PLAYBACK_UNLOCK_ACTION),
            AUTHORIZE(CoreLocalizedStrings.PLAYBACK_AUTHORIZE_ACTION),
            SETTINGS(CoreLocalizedStrings.PLAYBACK_SETTINGS_ACTION);

            private final CoreLocalizedStrings label;

            @ObjectiveCName("initWithLabel:")
            private Action(CoreLocalizedStrings label) {
                this.label = label;
            }

            @ObjectiveCName("label")
            public String getLabel() {
                return label.get();
            }
        }
    }
}

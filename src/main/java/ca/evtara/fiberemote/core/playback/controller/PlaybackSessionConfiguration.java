/*
 * Describes a prepared playback session: whether it may play, the session itself and the bitrate
 * range in kbps, alongside the linked-channel data it inherits. AuthorizationStatus gives each
 * outcome an optional problem text, an optional solution text and an optional Action the user can
 * take. Action supplies the localized label for each such choice.
 */
package ca.evtara.fiberemote.core.playback.controller;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.search.resultitem.SimpleLinkedChannelItem;

public interface PlaybackSessionConfiguration extends SimpleLinkedChannelItem {
    public AuthorizationStatus getAuthorizationStatus();

    public PlaybackSession getPlaybackSession();

    public int getStartingBitrateInKbps();

    public int getMaxBitrateInKbps();

    public int getMinBitrateInKbps();

    public enum Action {
        UNLOCK(CoreLocalizedStrings.PLAYBACK_UNLOCK_ACTION),
        AUTHORIZE(CoreLocalizedStrings.PLAYBACK_AUTHORIZE_ACTION),
        SETTINGS(CoreLocalizedStrings.PLAYBACK_SETTINGS_ACTION),
        LOCATION_SETTINGS(CoreLocalizedStrings.PLAYBACK_LOCATION_SETTINGS_ACTION),
        LOGIN(CoreLocalizedStrings.PLAYBACK_LOGIN_ACTION),
        DOWNLOAD_FLASH_PLAYER(CoreLocalizedStrings.PLAYBACK_DOWNLOAD_FLASH_ACTION),
        SETTINGS_FLASH_PLAYER(CoreLocalizedStrings.PLAYBACK_SETTINGS_FLASH_ACTION),
        RETRY(CoreLocalizedStrings.PLAYBACK_RETRY_ACTION);

        private final CoreLocalizedStrings label;

        private Action(CoreLocalizedStrings label) {
            this.label = label;
        }

        /**
         * Looked up through get() on every call rather than cached here.
         */
        public String getLabel() {
            return label.get();
        }
    }

    /**
     * Constants carry different parts. AUTHORIZED and TUTORIAL_SHOWN carry none, UNKNOWN has only
     * a problem, and GUEST_ACCOUNT has a problem and LOGIN but no solution. BLACK_OUT,
     * UNAUTHORIZED_ON_MOBILE_NETWORK, IN_HOME_ONLY and NSCREEN_NOT_AVAILABLE have both texts but
     * no action.
     */
    public enum AuthorizationStatus {
        AUTHORIZED(null, null, null),
        UNKNOWN(CoreLocalizedStrings.PLAYBACK_UNKNOWN_AUTHORIZATION_PROBLEM, null, null),
        GUEST_ACCOUNT(CoreLocalizedStrings.PLAYBACK_GUEST_ACCOUNT_PROBLEM, null, Action.LOGIN),
        PARENTAL_LOCK(CoreLocalizedStrings.PLAYBACK_PARENTAL_LOCK_PROBLEM, CoreLocalizedStrings.PLAYBACK_PARENTAL_LOCK_SOLUTION, Action.UNLOCK),
        BLACK_OUT(CoreLocalizedStrings.PLAYBACK_BLACK_OUT_PROBLEM, CoreLocalizedStrings.PLAYBACK_BLACK_OUT_SOLUTION, null),
        UNAUTHORIZED_ON_MOBILE_NETWORK(CoreLocalizedStrings.PLAYBACK_UNAUTHORIZED_ON_MOBILE_NETWORK_PROBLEM, CoreLocalizedStrings.PLAYBACK_UNAUTHORIZED_ON_MOBILE_NETWORK_SOLUTION, null),
        NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK(
                CoreLocalizedStrings.PLAYBACK_NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK_PROBLEM,
                CoreLocalizedStrings.PLAYBACK_NEED_AUTHORIZATION_FOR_MOBILE_PLAYBACK_SOLUTION,
                Action.AUTHORIZE),
        MOBILE_PLAYBACK_DISABLED_BY_USER(
                CoreLocalizedStrings.PLAYBACK_MOBILE_PLAYBACK_DISABLED_BY_USER_PROBLEM,
                CoreLocalizedStrings.PLAYBACK_MOBILE_PLAYBACK_DISABLED_BY_USER_SOLUTION,
                Action.SETTINGS),
        TUTORIAL_SHOWN(null, null, null),
        IN_HOME_ONLY(CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI_PROBLEM, CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI, null),
        NSCREEN_NOT_AVAILABLE(CoreLocalizedStrings.PLAYBACK_NSCREEN_UNAUTHORIZED_PROBLEM, CoreLocalizedStrings.PLAYBACK_NSCREEN_UNAUTHORIZED_SOLUTION, null),
        MISSING_LOCATION(CoreLocalizedStrings.PLAYBACK_MISSING_LOCATION_PROBLEM, CoreLocalizedStrings.PLAYBACK_MISSING_LOCATION_SOLUTION, Action.LOCATION_SETTINGS),
        INSUFFICIENT_EXTERNAL_PROTECTION(CoreLocalizedStrings.PLAYBACK_INSUFFICIENT_EXTERNAL_PROTECTION_PROBLEM, CoreLocalizedStrings.PLAYBACK_INSUFFICIENT_EXTERNAL_PROTECTION_SOLUTION, Action.RETRY);

        private final CoreLocalizedStrings problem;
        private final CoreLocalizedStrings solution;
        private final Action action;

        private AuthorizationStatus(CoreLocalizedStrings problem, CoreLocalizedStrings solution, Action action) {
            this.problem = problem;
            this.solution = solution;
            this.action = action;
        }

        /**
         * A constant without a problem text yields an empty string instead of null; for example,
         * AUTHORIZED.getProblem() returns "".
         */
        public String getProblem() {
            return problem != null ? problem.get() : "";
        }

        public String getSolution() {
            return solution != null ? solution.get() : "";
        }

        /**
         * Unlike the text getters, this may return null, for example for AUTHORIZED, UNKNOWN or
         * BLACK_OUT, so callers must check before using it.
         */
        public Action getAction() {
            return action;
        }
    }
}

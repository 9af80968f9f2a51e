package ca.evtara.fiberemote.playback.authorizer;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

/**
 * Keeps track of {@link ca.evtara.fiberemote.core.authentication.NetworkState} state changes
 * and translates them into actionable {@link ca.evtara.fiberemote.playback.authorizer.NetworkPlaybackAuthorization}
 * according to the user {@link ca.evtara.fiberemote.playback.setting.NetworkPlaybackSettings}
 */
public interface NetworkPlaybackAuthorizer extends NetworkStateService.NetworkStateChangeListener {

    /**
     * Starts listening to network state and cellular setting changes; pair each call with
     * detach().
     */
    void attach();

    void detach();

    /**
     * Delivers a newly evaluated authorization whenever the network state or the cellular setting
     * changes.
     */
    ScratchEvent<NetworkPlaybackAuthorization> onNetworkPlaybackAuthorizationChanged();

    /**
     * Manually sets the user preference for over the air (mobile) watching (no wires)
     *
     * @param value true if user allows mobile playback, false otherwise.
     */
    void setMobilePlaybackEnable(boolean value);
}

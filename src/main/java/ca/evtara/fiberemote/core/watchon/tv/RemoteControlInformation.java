/*
 * Read-only view of remote-control state: play or pause mode, button enablement and recording
 * settings.
 */
package ca.evtara.fiberemote.core.watchon.tv;

public interface RemoteControlInformation
{
    enum PlayState
    {
        PLAY,
        PAUSE
    }

    PlayState getPlayState();

    boolean hasRecordingSettings();

    boolean isEnabled();

    boolean isRecordingButtonEnabled();
}

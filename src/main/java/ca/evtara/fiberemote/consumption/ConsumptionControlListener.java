/*
 * Callback interface for player control: playback lifecycle, channel navigation, recording,
 * closing, restart and closed captions; seeking is the only call that returns a value.
 */
package ca.evtara.fiberemote.consumption;

public interface ConsumptionControlListener {
    void onVideoStarted();

    void onVideoResume();

    void onVideoPause();

    void onVideoCompleted();

    /**
     * Takes a requested position and returns an absolute stream position; how the two relate is
     * left to each implementer.
     */
    int seekAndGetAbsoluteStreamPosition(int position);

    void onChannelUp();

    void onChannelDown();

    void onWatchOnTv();

    void onRecord();

    void onLastChannel();

    void onClose();

    void onToggleWatchOnDetailPanel();

    void onRestart();

    void onClosedCaptionEnabledChanged(boolean enabled);
}

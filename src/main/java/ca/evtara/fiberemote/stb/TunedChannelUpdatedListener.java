/*
 * Callback pair reporting whether tuning to a channel number succeeded, or failed with an STB
 * error code.
 */
package ca.evtara.fiberemote.stb;

public interface TunedChannelUpdatedListener {

    void onSuccess(int channelNumber);

    void onFailure(int stbErrorCode, int channelNumber);
}

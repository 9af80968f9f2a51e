/*
 * Exposes a title and a message describing an empty playback state.
 */
package ca.evtara.fiberemote.stb.state;

public interface EmptyPlaybackInfo
{
    String getTitle();
    String getMessage();
}

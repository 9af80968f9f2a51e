package ca.evtara.fiberemote.core.stb.state;

import java.io.Serializable;

/**
 * Used by {@link EmptyPlaybackStateImpl}
 */
public interface EmptyPlaybackInfo extends Serializable {
}

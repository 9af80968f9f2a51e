/*
 * Read-only set of three independent flags describing the freshness rating of a review score.
 */
package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

public interface ReviewFreshness extends Serializable {
    boolean isCertified();
    boolean isFresh();
    boolean isRotten();
}

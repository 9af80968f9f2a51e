/*
 * Read-only pair of an integer score and its optional freshness flags.
 */
package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

public interface ReviewScore extends Serializable {
    int getScore();
    ReviewFreshness getFreshness();
}

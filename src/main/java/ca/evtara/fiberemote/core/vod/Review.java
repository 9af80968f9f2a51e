/*
 * Read-only view of one critic review: publisher, critic name, quote, link and score.
 */
package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

public interface Review extends Serializable {
    String getPublisher();
    String getCritic();
    String getQuote();
    String getReviewUrl();
    ReviewScore getReviewScore();
}

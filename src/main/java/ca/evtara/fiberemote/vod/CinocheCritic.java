/*
 * Serializable read-only view of one critic's review: the reviewer, the quoted text and its
 * source.
 */
package ca.evtara.fiberemote.vod;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface CinocheCritic extends Serializable
{
    @ObjectiveCName("reviewerName")
    String getReviewerName();

    @ObjectiveCName("quote")
    String getQuote();

    @ObjectiveCName("sourceName")
    String getSourceName();
}

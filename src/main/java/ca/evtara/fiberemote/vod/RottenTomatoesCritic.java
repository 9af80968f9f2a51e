/*
 * Serializable read-only view of one review: its icon, quote, reviewer and source, plus a target
 * route string.
 */
package ca.evtara.fiberemote.vod;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface RottenTomatoesCritic extends Serializable
{
    @ObjectiveCName("icon")
    RottenTomatoesIcon getIcon();

    @ObjectiveCName("quote")
    String getQuote();

    @ObjectiveCName("targetRoute")
    String getReviewTargetRoute();

    @ObjectiveCName("reviewerName")
    String getReviewerName();

    @ObjectiveCName("sourceName")
    String getSourceName();
}

/*
 * Executable view of one critic review for display: names, quote, icon and target route.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.Executable;

public interface RottenTomatoesCritic extends Executable {
    String getReviewerName();
    String getSourceName();
    String getQuote();
    RottenTomatoesIcon getIcon();
    String getReviewTargetRoute();
}

/*
 * Read-only summary from one provider: critic and audience scores plus a link.
 */
package ca.evtara.fiberemote.core.vod;

import java.io.Serializable;

public interface ReviewSummary extends Serializable {
    String getProvider();
    ReviewScore getCriticsScore();
    ReviewScore getAudienceScore();
    String getProviderUrl();
}

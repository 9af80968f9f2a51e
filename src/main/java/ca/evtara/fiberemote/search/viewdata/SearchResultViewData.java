/*
 * Common contract for every search result view data: artwork lookup by width or height, navigation
 * route and mutable section info. It extends Serializable, so implementations and anything they
 * hold must be serializable or marked transient.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.route.Route;

import java.io.Serializable;

public interface SearchResultViewData extends Serializable
{
    void setSectionInfo(SectionInfo sectionInfo);

    SectionInfo getSectionInfo();

    String getArtworkUrl(int width);

    String getArtworkUrlWithHeight(int height);

    ArtworkInfo getArtworkInfo(int height);

    Route getRoute();

    /**
     * Carries a section's title and count. It is serializable because view data objects hold it as
     * a field.
     */
    class SectionInfo implements Serializable
    {
        private int sectionCount;
        private String sectionTitle;

        public SectionInfo(String sectionTitle, int sectionCount)
        {
            this.sectionTitle = sectionTitle;
            this.sectionCount = sectionCount;
        }

        public String getSectionTitle()
        {
            return sectionTitle;
        }
    }
}

/*
 * Represents the "Show more" entry of a search section. It carries only the section type it
 * expands and the section info given by the caller. Route and artwork lookups throw
 * UnsupportedOperationException, so callers must check for this type before asking for them.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

/**
 * ViewData for the "Show more" item.
 */
public class ShowMoreViewData implements SearchResultViewData {

    /**
     * Null until setSectionInfo is called; getSectionInfo returns whatever was last set.
     */
    private SectionInfo sectionInfo;

    private final SearchSection.Type searchSection;

    public ShowMoreViewData(SearchSection.Type searchSection) {
        this.searchSection = searchSection;
    }

    @Override
    public Route getRoute() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getArtworkUrl(int widthPixels) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getArtworkUrlWithHeight(int heightPixels) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSectionInfo(SectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    @Override
    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int height) {
        throw new UnsupportedOperationException();
    }

    public SearchSection.Type getSearchSection() {
        return searchSection;
    }
}

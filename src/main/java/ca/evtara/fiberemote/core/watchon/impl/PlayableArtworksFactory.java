/*
 * Builds PlayableArtworksImpl instances from two content sources, passing on each source's artwork
 * list and show type together with the artwork service.
 */
package ca.evtara.fiberemote.core.watchon.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.watchon.PlayableArtworks;

public class PlayableArtworksFactory {
    /**
     * Playability comes from the caller, so a program that cannot be played gets grayscale
     * artwork.
     */
    public static PlayableArtworks createFromProgramDetail(ProgramDetail programDetail, boolean isPlayable, ArtworkService artworkService) {
        return new PlayableArtworksImpl(programDetail.getArtworks(), programDetail.getShowType(), isPlayable, artworkService);
    }

    public static PlayableArtworks createFromVodAssetExcerpt(VodAssetExcerpt vodAssetExcerpt, ArtworkService artworkService) {
        // VOD excerpts are always passed as playable, so their artwork never gets the grayscale
        // filter.
        return new PlayableArtworksImpl(vodAssetExcerpt.getArtworks(), vodAssetExcerpt.getShowType(), true, artworkService);
    }
}

/*
 * Artwork categories whose JSON key is the constant name itself, so ArtworkMapper reads and
 * writes, for example, "MOVIE_POSTER". Renaming a constant changes the string that is accepted and
 * written.
 */
package ca.evtara.fiberemote.core.artwork;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum ArtworkType implements KeyType {
    UNKNOWN,
    MOVIE_POSTER,
    MOVIE_ICONIC,
    SERIES_MANUAL,
    SERIES_BANNER,
    SERIES_CAST_ENSEMBLE,
    SERIES_ICONIC,
    SERIES_LOGO,
    SEASON_BANNER,
    EPISODE_MANUAL,
    EPISODE_ICONIC,
    CELEBRITY_HEADSHOT,
    LOGO_MONOCHROME,
    LINK_ARTWORK,
    CP_POSTER,
    SYNTHETIC_POSTER,
    PANEL_ARTWORK,
    VOD_PROVIDER_BANNER;

    @Override
    public String getKey() {
        return name();
    }
}

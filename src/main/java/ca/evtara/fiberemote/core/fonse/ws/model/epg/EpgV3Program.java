/*
 * Read-only contract for one EPG program's listing data: identifiers, titles, episode numbering,
 * description, classification, people, artwork and a closed-caption flag.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;

import java.util.List;
import java.util.Set;

public interface EpgV3Program
{
    String getProgramId();
    
    String getSeriesId();
    
    String getVodSeriesId();
    
    String getPvrSeriesId();
    
    String getTitle();
    
    String getEpisodeTitle();
    
    String getSeasonId();
    
    String getEpisodeId();
    
    /**
     * Season number, episode number and production year are primitive ints, so an implementation
     * cannot return null for them and must pick its own value when one is unknown.
     */
    int getSeasonNumber();
    
    int getEpisodeNumber();
    
    String getDescription();
    
    EpgV3ShowType getShowType();
    
    List<EpgV3ProgramCategory> getCategories();
    
    List<Person> getCastAndCrew();
    
    Set<EpgV3Advisory> getAdvisories();
    
    String getOriginalAirDate();
    
    int getProductionYear();
    
    EpgV3Rating getRating();
    
    boolean hasClosedCaption();
    
    List<Artwork> getArtworks();
}

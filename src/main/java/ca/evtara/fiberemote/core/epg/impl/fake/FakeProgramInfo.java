/*
 * Plain mutable holder for one fake program's details; the block generator copies only its id, new
 * flag, series ids and title into each schedule item.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

import java.util.List;

public class FakeProgramInfo
{
    public String programId;
    public boolean newFlag;
    public String seriesId;
    public String pvrSeriesId;
    public String title;
    public String episodeTitle;
    public String rating;
    public int seasonNumber;
    public int episodeNumber;
    public String longDescription;
    public List<String> advisories;
    public List<Artwork> artworks;
    public ShowType showType;
    public List<Person> castAndCrew;
}

/*
 * Maps a program-detail JSON object into a ProgramDetailImpl. Plain fields are copied first. A
 * display rating is then composed from the rating identifier and the advisory names through the
 * parental-control service. Artworks and cast and crew are attached through their own mappers. The
 * finished object goes through ProgramDetailUtils, so the value returned is the parental-control
 * decorated object, not the bare impl.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.asd.datasource.programdetail.ProgramDetailUtils;
import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

public class ProgramDetailJsonMapperV2 extends NScreenJsonMapperImpl<ProgramDetailImpl>
{
    /**
     * Supplies the display strings for ratings and advisories, and takes part in the decoration
     * applied to every result.
     */
    private final ParentalControlService parentalControlService;

    public ProgramDetailJsonMapperV2(ParentalControlService parentalControlService)
    {
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected ProgramDetailImpl doMapObject(final SCRATCHJsonNode node)
    {
        ProgramDetailImpl programDetailImpl = new ProgramDetailImpl();
        programDetailImpl.setProgramId(node.getString("programId"));
        programDetailImpl.setTitle(node.getString("title"));
        programDetailImpl.setDescription(node.getString("description"));
        programDetailImpl.setShortDescription(node.getString("shortDescription"));
        programDetailImpl.setSeriesId(node.getString("seriesId"));
        programDetailImpl.setPvrSeriesId(node.getString("pvrSeriesId"));
        programDetailImpl.setEpisodeNumber(node.getInt("episodeNumber"));
        programDetailImpl.setSeasonNumber(node.getInt("seasonNumber"));
        programDetailImpl.setEpisodeTitle(node.getString("episodeTitle"));

        // Built as the rating's display text, then optionally " - " and a comma-separated list of
        // advisory display texts.
        StringBuilder displayRating = new StringBuilder();

        String ratingIdentifier = node.getString("rating");
        programDetailImpl.setRatingIdentifier(ratingIdentifier);
        displayRating.append(parentalControlService.getDisplayStringForRatingIdentifier(ratingIdentifier));

        SCRATCHJsonArray advisoriesJsonArray = node.getJsonArray("advisories");
        // setAdvisories is called only when the array is present and non-empty; in every case the
        // display rating still receives the rating text.
        if (advisoriesJsonArray != null && advisoriesJsonArray.size() > 0)
        {
            List<String> advisories = new ArrayList<String>(advisoriesJsonArray.size());
            List<String> displayAdvisories = new ArrayList<String>();

            for (int index = 0; index < advisoriesJsonArray.size(); index++)
            {
                String advisoryName = advisoriesJsonArray.getString(index);
                advisories.add(advisoryName);

                String displayStringForAdvisoryName = parentalControlService
                        .getDisplayStringForAdvisoryName(advisoryName);
                // An advisory whose display string is empty stays in the raw advisories list but
                // is left out of the display text.
                if (SCRATCHStringUtils.isNotEmpty(displayStringForAdvisoryName))
                {
                    displayAdvisories.add(displayStringForAdvisoryName);
                }
            }

            // Example: rating text "R" with advisories that map to "Violence" and "Language" gives
            // "R - Violence, Language"; if no advisory maps to text, the result is just "R".
            if (displayAdvisories.size() > 0)
            {
                displayRating.append(" - ");
                displayRating.append(Joiner.on(", ").join(displayAdvisories));
            }
            programDetailImpl.setAdvisories(advisories);
        }
        programDetailImpl.setDisplayRating(displayRating.toString());

        programDetailImpl.setShowType(CompanionV3ShowType.mapValue(node.getString("showType")));
        programDetailImpl.setArtworks(ArtworkMapper.toList(node.getJsonArray("artworks")));
        // Cast and crew are read from the castAndCrew key of this same node through the shared,
        // lazily built mapper.
        programDetailImpl.setCastAndCrew(CastOrCrewJsonMapperV2.instance.get().getCastOrCrewList("castAndCrew", node));
        return ProgramDetailUtils.decoratorProgramDetailForParentalControl(programDetailImpl, parentalControlService);
    }
}

package ca.evtara.fiberemote.core.asd.datasource.programdetail;

import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParametersFromProgramDetail;

/**
 * Static program detail helpers only.
 */
public final class ProgramDetailUtils
{
    private ProgramDetailUtils()
    {
    }

    /**
     * Censors, in place, the fields that the program's parental control lock configuration hides
     * (as the VOD asset mappers do), and returns the same detail. The rating and advisories must
     * already be set, since the lock configuration is built from them.
     */
    public static ProgramDetailImpl decoratorProgramDetailForParentalControl(ProgramDetailImpl programDetail, ParentalControlService parentalControlService)
    {
        if (programDetail != null && parentalControlService != null)
        {
            ParentalControlLockConfiguration lockConfiguration = parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromProgramDetail(programDetail));
            if (lockConfiguration.isArtworkCensored())
            {
                programDetail.setArtworks(ParentalControlFieldCensorshipStrategy.censorArtworks(programDetail.getArtworks()));
            }
            if (lockConfiguration.isTitleCensored())
            {
                programDetail.setTitle(ParentalControlFieldCensorshipStrategy.censorTitle(programDetail.getTitle()));
                programDetail.setEpisodeTitle(ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(programDetail.getEpisodeTitle()));
            }
            if (lockConfiguration.isDescriptionCensored())
            {
                programDetail.setDescription(ParentalControlFieldCensorshipStrategy.censorDescription(programDetail.getDescription()));
                programDetail.setShortDescription(ParentalControlFieldCensorshipStrategy.censorShortDescription(programDetail.getShortDescription()));
            }
        }
        return programDetail;
    }
}

/*
 * Adapts a ProgramDetail to unlock parameters. It supplies the program's rating, its advisories,
 * and its program id as the lock identifier. A null detail is tolerated and gives null identifiers
 * and an empty advisory list.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;

import java.util.Collections;
import java.util.List;

public class ParentalControlUnlockParametersFromProgramDetail implements ParentalControlUnlockParameters
{
    /**
     * May be null. Every getter checks it before use.
     */
    private ProgramDetail programDetail;

    public ParentalControlUnlockParametersFromProgramDetail(ProgramDetail programDetail)
    {
        this.programDetail = programDetail;
    }

    @Override
    public String getRatingIdentifier()
    {
        return programDetail != null ? programDetail.getRatingIdentifier() : null;
    }

    @Override
    public List<String> getAdvisoryIdentifiers()
    {
        // Without a detail this gives an empty list rather than null, so callers can iterate
        // either way.
        return programDetail != null ? programDetail.getAdvisories() : Collections.<String>emptyList();
    }

    @Override
    public String getLockIdentifier()
    {
        return programDetail != null ? programDetail.getProgramId() : null;
    }
}

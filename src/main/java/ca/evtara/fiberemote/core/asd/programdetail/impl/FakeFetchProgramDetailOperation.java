/*
 * Produces a ProgramDetail without any network access by building it from generated fake program
 * data. A nested factory lets it be plugged in wherever a FetchProgramDetailOperationFactory is
 * expected. The factory holds the operation and dispatch queues set through its chainable setters
 * and passes them, with the program id, to each new operation. When the operation runs,
 * internalRun generates the fake info, copies it into a ProgramDetailImpl and dispatches it as a
 * success.
 */
package ca.evtara.fiberemote.core.asd.programdetail.impl;

import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public class FakeFetchProgramDetailOperation extends SCRATCHAbstractOperation<ProgramDetail>
{

    private final String programId;

    public FakeFetchProgramDetailOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, String programId)
    {
        super(operationQueue, dispatchQueue);
        this.programId = programId;
    }

    @Override
    protected void internalRun()
    {
        ProgramDetailImpl programDetail = new ProgramDetailImpl();
        // The id seeds the fake generator through Integer.valueOf, which throws
        // NumberFormatException for a null or non-numeric id: "42" works, but "abc" fails before
        // any result is dispatched.
        FakeProgramInfo pgmInfo = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(Integer.valueOf(programId)).generate();
        programDetail.setProgramId(pgmInfo.programId);
        programDetail.setEpisodeTitle(pgmInfo.episodeTitle);
        programDetail.setDescription(pgmInfo.longDescription);
        programDetail.setTitle(pgmInfo.title);
        programDetail.setRatingIdentifier(pgmInfo.rating);
        programDetail.setShowType(pgmInfo.showType);
        programDetail.setEpisodeNumber(pgmInfo.episodeNumber);
        programDetail.setSeriesId(pgmInfo.seriesId);
        // The PVR series id is set from the same seriesId field as the series id, so both getters
        // return the same value.
        programDetail.setPvrSeriesId(pgmInfo.seriesId);
        programDetail.setArtworks(pgmInfo.artworks);
        programDetail.setSeasonNumber(pgmInfo.seasonNumber);
        programDetail.setCastAndCrew(pgmInfo.castAndCrew);
        programDetail.setAdvisories(pgmInfo.advisories);

        // Success is dispatched only after every field has been copied into the detail.
        dispatchSuccess(programDetail);
    }

    @Override
    protected SCRATCHOperationResult<ProgramDetail> createEmptyOperationResult()
    {
        // Supplies a fresh, empty response object whenever the base operation asks for one.
        return new SCRATCHOperationResultResponse<ProgramDetail>();
    }

    public static class Factory implements FetchProgramDetailOperationFactory
    {
        /**
         * Both queues stay null until set, and createNew passes whatever is held at the time of
         * the call, so the setters must run before createNew.
         */
        private SCRATCHOperationQueue operationQueue;

        private SCRATCHDispatchQueue dispatchQueue;

        public Factory setSCRATCHOperationQueue(SCRATCHOperationQueue operationQueue)
        {
            this.operationQueue = operationQueue;

            return this;
        }

        public Factory setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
        {
            this.dispatchQueue = dispatchQueue;

            return this;
        }

        @Override
        public SCRATCHOperation<ProgramDetail> createNew(String programId, ParentalControlService parentalControlService)
        {
            return new FakeFetchProgramDetailOperation(operationQueue,
                                                       dispatchQueue,
                                                       programId);
        }
    }
}

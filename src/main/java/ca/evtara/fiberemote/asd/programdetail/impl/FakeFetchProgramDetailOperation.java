/*
 * Fills a ProgramDetailImpl from a FakeProgramInfoGenerator built from the numeric program id, so
 * no request is made. The detail is then wrapped in a FetchProgramDetailOperationResult and handed
 * to dispatchResult. The nested Factory keeps the queues set through its chained setters and
 * passes them to each new operation. createNew accepts the parental control bundle and service but
 * does not use them.
 */
package ca.evtara.fiberemote.asd.programdetail.impl;

import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;

public class FakeFetchProgramDetailOperation extends AbstractOperation<FetchProgramDetailOperationResult> implements FetchProgramDetailOperation
{
    /**
     * Must parse as an int: internalRun passes it to Integer.valueOf, which throws
     * NumberFormatException on null or text such as "abc".
     */
    private final String programDetailId;

    public FakeFetchProgramDetailOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, String programDetailId)
    {
        super(operationQueue, dispatchQueue);

        this.programDetailId = programDetailId;
    }

    /**
     * Narrows the accepted callback to FetchProgramDetailOperation.Callback and stores it through
     * AbstractOperation's setCallback.
     */
    @Override
    public void setCallback(FetchProgramDetailOperation.Callback callback)
    {
        super.setCallback(callback);
    }
    
    @Override
    protected FetchProgramDetailOperationResult createEmptyOperationResult()
    {
        return new FetchProgramDetailOperationResult();
    }

    @Override
    protected void internalRun()
    {
        ProgramDetailImpl programDetail = new ProgramDetailImpl();
        // The id string becomes the int the generator is constructed with; for example "42" gives
        // 42.
        FakeProgramInfoGenerator fakeProgramInfoGenerator = new FakeProgramInfoGenerator(Integer.valueOf(programDetailId));
        FakeProgramInfoGenerator.ProgramInfo pgmInfo = fakeProgramInfoGenerator.generate();

        programDetail.setProgramId(pgmInfo.programId);
        programDetail.setEpisodeTitle(pgmInfo.episodeTitle);
        programDetail.setDescription(pgmInfo.longDescription);
        programDetail.setTitle(pgmInfo.title);
        programDetail.setRatingIdentifier(pgmInfo.rating);

        // Category and advisories are set on the implementation even though the ProgramDetail
        // interface has no getters for them.
        programDetail.setShowType(pgmInfo.showType);
        programDetail.setCategory(pgmInfo.category);
        programDetail.setEpisodeNumber(pgmInfo.episodeNumber);
        programDetail.setSeriesId(pgmInfo.seriesId);
        // The generator's seriesId fills both fields, so getSeriesId and getPvrSeriesId return the
        // same value.
        programDetail.setPvrSeriesId(pgmInfo.seriesId);
        programDetail.setArtworks(pgmInfo.artworks);
        programDetail.setSeasonNumber(pgmInfo.seasonNumber); 
        programDetail.setCastAndCrew(pgmInfo.castAndCrew); 
        programDetail.setAdvisories(pgmInfo.advisories);
        
        FetchProgramDetailOperationResult result = FetchProgramDetailOperationResult.createWithProgramDetail(programDetail);
        dispatchResult(result);   
    }

    /**
     * Setters return this so queues can be set in a chain. createNew reads the fields at call
     * time, so an unset queue is passed on as null.
     */
    public static class Factory implements FetchProgramDetailOperation.Factory
    {
        private OperationQueue operationQueue;
        private DispatchQueue dispatchQueue;

        public Factory setOperationQueue(OperationQueue operationQueue)
        {
            this.operationQueue = operationQueue;
            return this;
        }

        public Factory setDispatchQueue(DispatchQueue dispatchQueue)
        {
            this.dispatchQueue = dispatchQueue;
            return this;
        }

        @Override
        public FetchProgramDetailOperation createNew(String programDetailId, ParentalControlBundle parentalControlBundle, ParentalControlService parentalControlService)
        {
            return new FakeFetchProgramDetailOperation(operationQueue, dispatchQueue, programDetailId);
        }
    }
}

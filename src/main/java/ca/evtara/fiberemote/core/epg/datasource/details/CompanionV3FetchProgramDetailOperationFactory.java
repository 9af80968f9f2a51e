/*
 * Builds program-detail operations that fetch one program through the EPG V3 connector and turn
 * its result into a ProgramDetail. createNew gets the connector's program operation and wraps it
 * in ConvertToProgramDetailOperation, which passes start, cancel, cleanup, error strategy and
 * dispatch queue straight to the wrapped operation. Only the finish event is changed: a successful
 * EpgV3Program is copied field by field into a ProgramDetailImpl, given a display rating built
 * from rating and advisory display strings, and then run through the parental-control decorator.
 * Error, cancelled and empty results are re-emitted as results of the new type.
 */
package ca.evtara.fiberemote.core.epg.datasource.details;

import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.asd.datasource.programdetail.ProgramDetailUtils;
import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Advisory;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Program;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CompanionV3FetchProgramDetailOperationFactory implements FetchProgramDetailOperationFactory
{
    /**
     * Connector shared by every operation this factory creates; each createNew call asks it for a
     * new program operation.
     */
    private EpgV3Connector epgV3Connector;

    public CompanionV3FetchProgramDetailOperationFactory(EpgV3Connector epgV3Connector)
    {
        this.epgV3Connector = epgV3Connector;
    }

    @Override
    public SCRATCHOperation<ProgramDetail> createNew(String programId, ParentalControlService parentalControlService)
    {
        // The connector operation is only created here, not started; it runs when the caller calls
        // start on the returned wrapper.
        SCRATCHOperation<EpgV3Program> v3Operation = epgV3Connector.getProgram(programId);
        return new ConvertToProgramDetailOperation(v3Operation, parentalControlService);
    }

    /**
     * Converter Operation for the V3 Companion Details Program {@link ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Program}
     */
    private class ConvertToProgramDetailOperation implements SCRATCHOperation<ProgramDetail>
    {
        /**
         * The connector operation that does the real fetch; every lifecycle call is delegated to
         * it.
         */
        private final SCRATCHOperation<EpgV3Program> wrappedOperation;
        /**
         * Used twice per success: to resolve rating and advisory display strings, and to decorate
         * the finished detail.
         */
        private final ParentalControlService parentalControlService;

        public ConvertToProgramDetailOperation(SCRATCHOperation<EpgV3Program> wrappedOperation, ParentalControlService parentalControlService)
        {
            this.wrappedOperation = wrappedOperation;
            this.parentalControlService = parentalControlService;
        }

        @Override
        public void start()
        {
            wrappedOperation.start();
        }

        @Override
        public void cancel()
        {
            wrappedOperation.cancel();
        }

        @Override
        public void cleanupEventsAndCancel()
        {
            wrappedOperation.cleanupEventsAndCancel();
        }



        @Override
        public SCRATCHObservable<SCRATCHOperationResult<ProgramDetail>> didFinishEvent()
        {
            // Branch order matters: a successful result is checked first, then errors, then
            // cancellation, and any other state is reported as an empty result.
            return wrappedOperation.didFinishEvent()
                    .map(new SCRATCHFunction<SCRATCHOperationResult<EpgV3Program>, SCRATCHOperationResult<ProgramDetail>>()
                    {
                        @Override
                        public SCRATCHOperationResult<ProgramDetail> apply(SCRATCHOperationResult<EpgV3Program> input)
                        {
                            SCRATCHOperationResult<ProgramDetail> result;
                            if (input.isExecuted())
                            {
                                ProgramDetailImpl programDetail = getProgramDetailFromV3Program(input.getSuccessValue());
                                // Decoration runs after conversion, so it receives the detail with
                                // its rating identifier and advisories already set.
                                programDetail = ProgramDetailUtils.decoratorProgramDetailForParentalControl(programDetail, parentalControlService);
                                result = new SCRATCHOperationResultResponse<ProgramDetail>(programDetail);
                            }
                            else if (input.hasErrors())
                            {
                                // Errors are carried over unchanged; only the value type of the
                                // result changes.
                                result = new SCRATCHOperationResultResponse<ProgramDetail>(input.getErrors());
                            }
                            else if (input.isCancelled())
                            {
                                result = SCRATCHOperationResultResponse.createCancelled();
                            }
                            else
                            {
                                result = SCRATCHOperationResultResponse.createEmpty();
                            }
                            return result;
                        }
                    });
        }

        private ProgramDetailImpl getProgramDetailFromV3Program(EpgV3Program v3Program)
        {
            ProgramDetailImpl programDetailImpl = new ProgramDetailImpl();
            programDetailImpl.setProgramId(v3Program.getProgramId());
            programDetailImpl.setTitle(v3Program.getTitle());
            programDetailImpl.setDescription(v3Program.getDescription());
            programDetailImpl.setSeriesId(v3Program.getSeriesId());
            programDetailImpl.setPvrSeriesId(v3Program.getPvrSeriesId());
            programDetailImpl.setEpisodeNumber(v3Program.getEpisodeNumber());
            programDetailImpl.setSeasonNumber(v3Program.getSeasonNumber());
            programDetailImpl.setEpisodeTitle(v3Program.getEpisodeTitle());
            programDetailImpl.setCategories(v3Program.getCategories());

            //Single Rating Identifier
            StringBuilder displayRating = new StringBuilder();
            // The rating key is stored as the rating identifier and its display string becomes the
            // start of the display rating.
            String ratingIdentifier = v3Program.getRating().getKey();
            programDetailImpl.setRatingIdentifier(ratingIdentifier);
            displayRating.append(parentalControlService.getDisplayStringForRatingIdentifier(ratingIdentifier));

            //Multiple advisories
            final Set<EpgV3Advisory> advisoriesSet = v3Program.getAdvisories();

            // With a null or empty advisory set, advisories stay unset and the display rating is
            // just the rating's display string.
            if (advisoriesSet != null && advisoriesSet.size() > 0)
            {
                List<String> advisories = new ArrayList<String>();
                List<String> displayAdvisories = new ArrayList<String>();
                for (EpgV3Advisory advisory : advisoriesSet)
                {
                    String advisoryName = advisory.getKey();
                    advisories.add(advisoryName);
                    String displayString = parentalControlService.getDisplayStringForAdvisoryName(advisoryName);
                    // An advisory with no display string is still kept in the advisory list but
                    // left out of the displayed text.
                    if (SCRATCHStringUtils.isNotEmpty(displayString))
                    {
                        displayAdvisories.add(displayString);
                    }
                }
                if (displayAdvisories.size() > 0)
                {
                    // Example: rating display "PG" with advisory displays "Violence" and
                    // "Language" gives "PG - Violence, Language", in the set's iteration order.
                    displayRating.append(" - ");
                    displayRating.append(Joiner.on(", ").join(displayAdvisories));
                }
                programDetailImpl.setAdvisories(advisories);
            }
            programDetailImpl.setDisplayRating(displayRating.toString());

            // The V3 show type key is mapped to a CompanionV3ShowType value instead of being
            // copied as is.
            programDetailImpl.setShowType(CompanionV3ShowType.mapValue(v3Program.getShowType().getKey()));

            programDetailImpl.setArtworks(v3Program.getArtworks());
            programDetailImpl.setCastAndCrew(v3Program.getCastAndCrew());
            return programDetailImpl;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
        {
            // Error handling is set on the wrapped operation, since that is where failures happen.
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }



        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
        {
            // Dispatch queue is forwarded so the wrapped finish event, and therefore the mapping
            // above, is delivered on it.
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }

}

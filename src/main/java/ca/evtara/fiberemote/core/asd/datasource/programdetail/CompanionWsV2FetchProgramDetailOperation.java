/*
 * Fetches one program's details over HTTP and turns the JSON reply into a
 * FetchProgramDetailOperationResult. The nested Factory checks its own mandatory settings and then
 * builds the operation from them plus the id, bundle and service given by the caller. The
 * operation requests a path built from the program id. It maps the parsed JSON with a mapper built
 * from the parental control bundle. When the parental control service says adult content is hidden
 * for the program's rating, it censors the visible text and artwork fields before wrapping the
 * program in the result.
 */
package ca.evtara.fiberemote.core.asd.datasource.programdetail;

import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperationResult;
import ca.evtara.fiberemote.core.asd.entity.ProgramDetailImpl;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ProgramDetailJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2FetchProgramDetailOperation extends AbstractAuthenticatedHttpOperation<FetchProgramDetailOperationResult> implements FetchProgramDetailOperation {

    /**
     * Id placed as the last path segment of the request; it is checked to be non-null at
     * construction.
     */
    private final String programDetailId;
    /**
     * Built once per operation from the parental control bundle, so each mapping uses the bundle
     * given to the factory.
     */
    public final ProgramDetailJsonMapperV2 programDetailJsonMapper;
    /**
     * Consulted only after mapping, with the mapped program's rating identifier.
     */
    private final ParentalControlService parentalControlService;

    /**
     * Private, so instances come only from Factory. The id and bundle must be non-null, or
     * Validate throws before any field is set.
     */
    private CompanionWsV2FetchProgramDetailOperation(String baseUrl,
                                                     NetworkQueue networkQueue,
                                                     OperationQueue operationQueue,
                                                     DispatchQueue dispatchQueue,
                                                     HttpRequestFactory httpRequestFactory,
                                                     HttpHeaderProvider authenticationProvider,
                                                     String programDetailId,
                                                     ParentalControlBundle parentalControlBundle,
                                                     TokenResolver tokenResolver,
                                                     ParentalControlService parentalControlService) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(programDetailId);
        Validate.notNull(parentalControlBundle);
        this.programDetailId = programDetailId;
        programDetailJsonMapper = new ProgramDetailJsonMapperV2(parentalControlBundle);
        this.parentalControlService = parentalControlService;
    }

    /**
     * Narrows the accepted callback to FetchProgramDetailOperation.Callback and passes it to the
     * base class unchanged.
     */
    @Override
    public void setCallback(FetchProgramDetailOperation.Callback callback) {
        super.setCallback(callback);
    }

    @Override
    protected String getRequestPath() {
        // Appends the program id as a segment after the base path "/programs/", so each id gives
        // its own request path.
        return new UriBuilder().setBasePath("/programs/").addPathSegment(programDetailId).toString();
    }

    /**
     * Receives the parsed JSON root and returns a result whose value is the mapped program,
     * censored when required.
     */
    @Override
    protected FetchProgramDetailOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // May yield null; the null check below then skips censorship, and the result is still
        // built with that null value.
        ProgramDetailImpl programDetailImpl = programDetailJsonMapper.mapObject(jsonRootNode);

        // Only artworks, title, episode title, description and short description are replaced. Any
        // other field of the program keeps its mapped value.
        if (programDetailImpl != null && parentalControlService.isAdultContentHiddenFor(programDetailImpl.getRatingIdentifier())) {
            //we make sure we censor every field that must stay hidden for adult content
            programDetailImpl.setArtworks(ParentalControlFieldCensorshipStrategy.censorArtworks(programDetailImpl.getArtworks()));
            programDetailImpl.setTitle(ParentalControlFieldCensorshipStrategy.censorTitle(programDetailImpl.getTitle()));
            programDetailImpl.setEpisodeTitle(ParentalControlFieldCensorshipStrategy.censorEpisodeTitle(programDetailImpl.getEpisodeTitle()));
            programDetailImpl.setDescription(ParentalControlFieldCensorshipStrategy.censorDescription(programDetailImpl.getDescription()));
            programDetailImpl.setShortDescription(ParentalControlFieldCensorshipStrategy.censorShortDescription(programDetailImpl.getShortDescription()));
        }

        // Uses the same factory method as createEmptyOperationResult, so a successful result and
        // an empty result share one type.
        FetchProgramDetailOperationResult fetchProgramDetailOperationResult = createEmptyOperationResult();
        fetchProgramDetailOperationResult.initializeWithResultValue(programDetailImpl);
        return fetchProgramDetailOperationResult;
    }

    @Override
    protected FetchProgramDetailOperationResult createEmptyOperationResult() {
        return new FetchProgramDetailOperationResult();
    }

    public static class Factory extends HttpOperationFactory implements FetchProgramDetailOperation.Factory {

        @Override
        public FetchProgramDetailOperation createNew(String programDetailId, ParentalControlBundle parentalControlBundle, ParentalControlService parentalControlService) {
            // Runs before the inherited fields are read, so a factory that is missing its settings
            // fails here instead of building a broken operation.
            validateMandatoryParameters();

            // Reads the base URL's value when each operation is created, so a later change to it
            // affects only operations created after that change.
            CompanionWsV2FetchProgramDetailOperation operation = new CompanionWsV2FetchProgramDetailOperation(baseUrl.getValue(), networkQueue, operationQueue,
                    dispatchQueue, httpRequestFactory, headerProvider, programDetailId, parentalControlBundle, tokenResolver, parentalControlService);
            return operation;
        }
    }

}

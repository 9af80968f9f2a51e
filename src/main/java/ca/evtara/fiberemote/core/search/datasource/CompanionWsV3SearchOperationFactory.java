/*
 * Builds search operations, either ones that call the companion web service or ones that use
 * services passed to the constructor. Each create method returns a new operation per call. The
 * HTTP-backed operations read the current value of their matching public MutableString base URL
 * field and share the queues, request factory and token resolver inherited from
 * HttpOperationFactory. Several of them also receive the parental control service from
 * EnvironmentFactory.currentServiceFactory, the session configuration observable, or both. The
 * recordings and programs-by-channel operations use the PVR service, EPG channel service, date
 * provider, program detail service and recent recording strategy instead, and need no base URL.
 * Serialization writes the object held in standIn in place of this factory.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.core.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.core.search.operation.SearchSeriesByStringOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class CompanionWsV3SearchOperationFactory extends HttpOperationFactory implements SearchOperationFactory
{
    /**
     * Returned by writeReplace, so this object is what Java serialization writes for the factory.
     */
    private final SerializableStandIn<SearchOperationFactory> standIn;
    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final FilteredEpgChannelService epgChannelService;
    private final ProgramDetailService programDetailService;
    protected final HttpHeaderProvider httpHeaderProvider;
    private final RecentRecordingStrategy recentRecordingStrategy;
    /**
     * Passed to the operations whose request parameters depend on the session configuration: by
     * series id, by program id, schedules by person id, and both VOD asset searches.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

    /**
     * These eight fields are public and are not set by the constructor, so they must be assigned
     * before any HTTP-backed create method runs. Each create method calls getValue() on its field,
     * and a field left null throws NullPointerException there. validateMandatoryParameters checks
     * all eight.
     */
    public MutableString searchScheduleByStringBaseUrl;
    public MutableString searchBySeriesIdBaseUrl;
    public MutableString searchByProgramIdBaseUrl;
    public MutableString searchSeriesOnChannelByStringBaseUrl;
    public MutableString searchPeopleByStringBaseUrl;
    public MutableString searchSchedulesByPersonIdBaseUrl;
    public MutableString searchVodAssetsByStringBaseUrl;
    public MutableString searchVodAssetsByPersonIdBaseUrl;

    public CompanionWsV3SearchOperationFactory(SerializableStandIn<SearchOperationFactory> standIn,
                                               PvrService pvrService,
                                               DateProvider dateProvider,
                                               FilteredEpgChannelService epgChannelService,
                                               ProgramDetailService programDetailService,
                                               HttpHeaderProvider httpHeaderProvider,
                                               RecentRecordingStrategy recentRecordingStrategy,
                                               SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        // The constructor only stores its arguments. Only recentRecordingStrategy is null-checked,
        // and that check happens later in validateMandatoryParameters.
        this.standIn = standIn;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.epgChannelService = epgChannelService;
        this.programDetailService = programDetailService;
        this.httpHeaderProvider = httpHeaderProvider;
        this.recentRecordingStrategy = recentRecordingStrategy;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
    }

    /**
     * Java serialization calls writeReplace and writes the returned standIn object instead of this
     * factory. None of this factory's services or URL fields are written with it.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    protected void validateMandatoryParameters()
    {
        // Runs the inherited checks first, then requires all eight base URLs and the recent
        // recording strategy. pvrService, dateProvider and the other services are not checked
        // here.
        super.validateMandatoryParameters();
        Validate.notNull(searchScheduleByStringBaseUrl);
        Validate.notNull(searchBySeriesIdBaseUrl);
        Validate.notNull(searchByProgramIdBaseUrl);
        Validate.notNull(searchSeriesOnChannelByStringBaseUrl);
        Validate.notNull(searchPeopleByStringBaseUrl);
        Validate.notNull(searchSchedulesByPersonIdBaseUrl);
        Validate.notNull(searchVodAssetsByStringBaseUrl);
        Validate.notNull(searchVodAssetsByPersonIdBaseUrl);
        Validate.notNull(recentRecordingStrategy);
    }

    @Override
    public SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int top, int skip, boolean searchSubscribed)
    {
        // The base URL string is read at creation time, so a later change to the MutableString
        // affects only operations created afterwards. searchSubscribed becomes the request's
        // subscribed parameter, "true" or "false".
        return new CompanionWsV3SearchScheduleByStringOperation(searchScheduleByStringBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            headerProvider,
            searchString,
            top,
            skip,
            searchSubscribed,
            tokenResolver,
            EnvironmentFactory.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchBySeriesIdOperation createSearchBySeriesIdOperation(String seriesId)
    {
        // Passes the session configuration observable and no parental control service, because
        // this operation's request parameters come from the session's master TV account.
        return new CompanionWsV3SearchBySeriesIdOperation(seriesId,
            searchBySeriesIdBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            tokenResolver,
            sessionConfigurationObservable);
    }

    @Override
    public SearchByProgramIdOperation createSearchByProgramIdOperation(String programId)
    {
        // Same arguments and argument order as the series search, with programId and its own base
        // URL.
        return new CompanionWsV3SearchByProgramIdOperation(programId,
            searchByProgramIdBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            tokenResolver,
            sessionConfigurationObservable);
    }

    @Override
    public SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int top, int skip)
    {
        // People search is paginated by top and skip but takes no subscribed flag, unlike the
        // schedule and series-on-channel searches.
        return new CompanionWsV3SearchPeopleByStringOperation(searchPeopleByStringBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            searchString,
            top,
            skip,
            tokenResolver,
            EnvironmentFactory.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int top, int skip, boolean searchSubscribed)
    {
        // Returns a SearchSeriesByStringOperation built from the series-on-channel base URL, with
        // the same argument layout as the schedule search.
        return new CompanionWsV3SearchSeriesOnChannelsByStringOperation(searchSeriesOnChannelByStringBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            headerProvider,
            searchString,
            top,
            skip,
            searchSubscribed,
            tokenResolver,
            EnvironmentFactory.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId)
    {
        // The person id comes before the base URL here, the same order as the series and program
        // id searches.
        return new CompanionWsV3SearchSchedulesByPersonIdOperation(personId,
            searchSchedulesByPersonIdBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            tokenResolver,
            sessionConfigurationObservable);
    }

    @Override
    public SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int top, int skip)
    {
        // The only by-string search that receives both the parental control service and the
        // session configuration observable.
        return new CompanionWsV3SearchVodAssetsByStringOperation(searchVodAssetsByStringBaseUrl.getValue(),
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            searchString,
            top,
            skip,
            tokenResolver,
            EnvironmentFactory.currentServiceFactory.provideParentalControlService(),
            sessionConfigurationObservable);
    }

    @Override
    public SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId)
    {
        // The argument order differs from the schedules-by-person search: the base URL comes first
        // and personId second.
        return new CompanionWsV3SearchVodAssetsByPersonIdOperation(searchVodAssetsByPersonIdBaseUrl.getValue(),
            personId,
            networkQueue,
            operationQueue,
            dispatchQueue,
            httpRequestFactory,
            httpHeaderProvider,
            tokenResolver,
            EnvironmentFactory.currentServiceFactory.provideParentalControlService(),
            sessionConfigurationObservable);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString)
    {
        // Built from pvrService and recentRecordingStrategy rather than a base URL, so it depends
        // on none of the URL fields.
        return new DefaultSearchRecordingsByStringOperation(operationQueue,
            dispatchQueue,
            pvrService,
            recentRecordingStrategy,
            searchString);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId)
    {
        // Same services as the by-string recordings search, with the channel id passed first.
        return new DefaultSearchRecordingsByChannelIdOperation(channelId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

    @Override
    public SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId)
    {
        // Uses the EPG channel service, date provider and program detail service. No HTTP request
        // factory or token resolver is passed.
        return new DefaultSearchProgramsByChannelIdOperation(channelId,
            epgChannelService,
            operationQueue,
            dispatchQueue,
            dateProvider,
            programDetailService);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId)
    {
        // Same services as the other recordings searches, filtered by the PVR series id.
        return new DefaultSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

}

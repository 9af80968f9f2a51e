/*
 * Builds every search operation the app uses, in two kinds. The remote kind uses HTTP and gets its
 * own base URL from one of the public MutableString fields, plus the queues, request factory and
 * token resolver inherited from HttpOperationFactory. The recording and programs-by-channel
 * searches are built without a base URL or request factory, using the PVR, EPG channel, date and
 * program-detail services given to the constructor. Parental control objects are fetched from
 * Environment.currentServiceFactory each time a string or VOD search is created, not held by the
 * factory.
 */
package ca.evtara.fiberemote.core.search.datasource;

import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.search.operation.SearchAssetsByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchAssetsByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchByProgramIdOperation;
import ca.evtara.fiberemote.search.operation.SearchBySeriesIdOperation;
import ca.evtara.fiberemote.search.operation.SearchPeopleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchProgramsByChannelIdOperation;
import ca.evtara.fiberemote.search.operation.SearchRecordingsOperation;
import ca.evtara.fiberemote.search.operation.SearchScheduleByStringOperation;
import ca.evtara.fiberemote.search.operation.SearchSchedulesByPersonIdOperation;
import ca.evtara.fiberemote.search.operation.SearchSeriesByStringOperation;

import org.apache.commons.lang.Validate;

public class CompanionWsV2SearchOperationFactory extends HttpOperationFactory implements SearchOperationFactory {

    /**
     * Shared by the three recording searches: by string, by channel ID and by PVR series ID.
     */
    private final PvrService pvrService;
    /**
     * Used only by the programs-by-channel search.
     */
    private final DateProvider dateProvider;
    /**
     * Used only by the programs-by-channel search.
     */
    private final FilteredEpgChannelService epgChannelService;
    /**
     * Used only by the programs-by-channel search.
     */
    private final ProgramDetailService programDetailService;
    /**
     * Separate from the inherited headerProvider. The series-ID, program-ID, people,
     * schedules-by-person and both VOD searches use this one. The schedule-by-string and
     * series-on-channel searches use the inherited one.
     */
    private final HttpHeaderProvider httpHeaderProvider;
    /**
     * Passed to every recording search and checked non-null by validateMandatoryParameters.
     */
    private final RecentRecordingStrategy recentRecordingStrategy;

    /**
     * Each URL field is public and must be assigned before its create method runs. getValue is
     * read at creation, so an operation uses the value current at that moment. If a field is still
     * null, calling getValue throws NullPointerException.
     */
    public MutableString searchScheduleByStringBaseUrl;
    public MutableString searchBySeriesIdBaseUrl;
    public MutableString searchByProgramIdBaseUrl;
    public MutableString searchSeriesOnChannelByStringBaseUrl;
    public MutableString searchSchedulesByPersonIdBaseUrl;
    public MutableString searchPeopleByStringBaseUrl;
    public MutableString searchVodAssetsByStringBaseUrl;
    public MutableString searchVodAssetsByPersonIdBaseUrl;

    public CompanionWsV2SearchOperationFactory(PvrService pvrService, DateProvider dateProvider,
                                               FilteredEpgChannelService epgChannelService, ProgramDetailService programDetailService,
                                               HttpHeaderProvider httpHeaderProvider, RecentRecordingStrategy recentRecordingStrategy) {
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.epgChannelService = epgChannelService;
        this.programDetailService = programDetailService;
        this.httpHeaderProvider = httpHeaderProvider;
        this.recentRecordingStrategy = recentRecordingStrategy;
    }

    @Override
    protected void validateMandatoryParameters() {
        // The inherited checks run first; then each URL holder and the recording strategy are
        // checked in turn, and the first null throws IllegalArgumentException.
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
    public SearchScheduleByStringOperation createSearchScheduleByStringOperation(String searchString, int top, int skip, boolean searchSubscribed) {
        // The caller passes searchString, top and skip in that order; this constructor expects
        // them after the header provider, followed by the subscribed-only flag.
        return new CompanionWsV2SearchScheduleByStringOperation(searchScheduleByStringBaseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, searchString, top, skip, searchSubscribed, tokenResolver,
                Environment.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchBySeriesIdOperation createSearchBySeriesIdOperation(String seriesId) {
        // The series ID comes first in this constructor, ahead of the base URL.
        return new CompanionWsV2SearchBySeriesIdOperation(seriesId, searchBySeriesIdBaseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, tokenResolver);
    }

    @Override
    public SearchByProgramIdOperation createSearchByProgramIdOperation(String programId) {
        // The program ID comes first, as in the series search, and the request gets the factory's
        // own header provider.
        return new CompanionWsV2SearchByProgramIdOperation(programId, searchByProgramIdBaseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, tokenResolver);
    }

    @Override
    public SearchPeopleByStringOperation createSearchPeopleByStringOperation(String searchString, int top, int skip) {
        // Paged people search; unlike the schedule search it takes no subscribed-only flag.
        return new CompanionWsV2SearchPeopleByStringOperation(searchPeopleByStringBaseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, searchString, top, skip, tokenResolver, Environment.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByStringOperation(String searchString) {
        // Recording search by text is built only from the PVR service and the recent-recording
        // strategy, with no base URL.
        return new DefaultSearchRecordingsByStringOperation(operationQueue, dispatchQueue, pvrService, recentRecordingStrategy, searchString);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByChannelIdOperation(String channelId) {
        // The channel ID comes first here, while the text search takes its string last.
        return new DefaultSearchRecordingsByChannelIdOperation(channelId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

    @Override
    public SearchSeriesByStringOperation createSearchSeriesOnChannelByStringOperation(String searchString, int top, int skip, boolean searchSubscribed) {
        // Paged series search with the subscribed-only flag, built like the schedule search,
        // including the inherited header provider.
        return new CompanionWsV2SearchSeriesOnChannelsByStringOperation(searchSeriesOnChannelByStringBaseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, headerProvider, searchString, top, skip, searchSubscribed, tokenResolver,
                Environment.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchSchedulesByPersonIdOperation createSearchSchedulesByPersonIdOperation(String personId) {
        // The person ID comes before the base URL, unlike the VOD search by person below.
        return new CompanionWsV2SearchSchedulesByPersonIdOperation(personId, searchSchedulesByPersonIdBaseUrl.getValue(), networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, httpHeaderProvider, tokenResolver);
    }

    @Override
    public SearchProgramsByChannelIdOperation createSearchProgramsByChannelIdOperation(String channelId) {
        // Programs for a channel are built from the EPG channel service, date provider and
        // program-detail service; no recording strategy or URL is involved.
        return new DefaultSearchProgramsByChannelIdOperation(channelId, epgChannelService, operationQueue, dispatchQueue, dateProvider, programDetailService);
    }

    @Override
    public SearchRecordingsOperation createSearchRecordingsByPvrSeriesIdOperation(String pvrSeriesId) {
        // Recordings for one PVR series, built from the same PVR service and strategy as the other
        // recording searches.
        return new DefaultSearchRecordingsByPvrSeriesIdOperation(pvrSeriesId, operationQueue, dispatchQueue, pvrService, recentRecordingStrategy);
    }

    @Override
    public SearchAssetsByStringOperation createSearchVodAssetsByStringOperation(String searchString, int top, int skip) {
        // The VOD text search is the only string search given both the parental control bundle and
        // the parental control service.
        return new CompanionWsV2SearchVodAssetsByStringOperation(searchVodAssetsByStringBaseUrl.getValue(), networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, httpHeaderProvider, searchString, top, skip, tokenResolver, Environment.currentServiceFactory.getParentalControlBundle(), Environment.currentServiceFactory.provideParentalControlService());
    }

    @Override
    public SearchAssetsByPersonIdOperation createSearchAssetsByPersonIdOperation(String personId) {
        // Here the base URL comes before the person ID, the reverse of the schedules-by-person
        // constructor, and the same two parental control objects as the VOD text search are
        // passed.
        return new CompanionWsV2SearchVodAssetsByPersonIdOperation(searchVodAssetsByPersonIdBaseUrl.getValue(), personId, networkQueue, operationQueue,
                dispatchQueue, httpRequestFactory, httpHeaderProvider, tokenResolver, Environment.currentServiceFactory.getParentalControlBundle(), Environment.currentServiceFactory.provideParentalControlService());
    }
}

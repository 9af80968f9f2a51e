/*
 * Creates per-block schedule operations against the EPG V3 connector and turns V3 schedules into
 * EpgScheduleItem lists. createNew reads the current session configuration to get the master TV
 * account's service, and passes it to the connector with the channel map, call sign, the
 * parameter's start and end time strings and its block version.
 * ConvertToCompanionWsSchedulesOperation passes lifecycle calls to the connector operation and
 * maps its finish event through MapEpgScheduleItemDidFinishEvent. That mapping wraps each schedule
 * with a positive duration and carries cancelled, error and empty results over to the new value
 * type.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.ArrayList;
import java.util.List;

public class CompanionV3FetchScheduleItemOperationFactory extends HttpOperationFactory
    implements FetchEpgScheduleItemsOperationFactory
{
    private final EpgV3Connector epgV3Connector;
    /**
     * Observed session; only its value at the moment createNew runs is used.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;

    public CompanionV3FetchScheduleItemOperationFactory(EpgV3Connector epgV3Connector, SCRATCHObservable<SessionConfiguration> sessionConfiguration)
    {
        this.epgV3Connector = epgV3Connector;
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createNew(ScheduleItemParameter parameter, String channelId, CompanionWsChannel channel)
    {
        // The session is captured once here, so later session changes do not affect an operation
        // already created; a session must be present, since it is used directly.
        SessionConfiguration sessionConfiguration = SCRATCHObservableUtil.captureInnerValueOrNull(this.sessionConfiguration);
        TvService tvService = sessionConfiguration.getMasterTvAccount().getTvService();

        // The channel map and call sign identify the channel to the connector; channelId is kept
        // only to tag the resulting items.
        return new ConvertToCompanionWsSchedulesOperation(channelId,
                channel.channelMap, channel.getCallSign(), parameter.getStartTimeStr(), parameter.getEndTimeStr(), parameter.getBlockVersion(), epgV3Connector, tvService);
    }

    private static class MapEpgScheduleItemDidFinishEvent implements SCRATCHFunction<SCRATCHOperationResult<List<EpgV3Schedule>>,
            SCRATCHOperationResult<List<EpgScheduleItem>>>
    {
        private final String channelId;

        MapEpgScheduleItemDidFinishEvent(String channelId)
        {
            this.channelId = channelId;
        }

        @Override
        public SCRATCHOperationResult<List<EpgScheduleItem>> apply(SCRATCHOperationResult<List<EpgV3Schedule>> operationResult)
        {
            return mapV3SchedulesToScheduleItems(operationResult);
        }

        private SCRATCHOperationResult<List<EpgScheduleItem>> mapV3SchedulesToScheduleItems(SCRATCHOperationResult<List<EpgV3Schedule>> operationResult)
        {
            // Cancellation is checked before errors here; any other state becomes an empty
            // response.
            return operationResult.isExecuted() ? wrappedV3Schedules(operationResult.getSuccessValue())
                    : operationResult.isCancelled() ? SCRATCHOperationResultResponse.<List<EpgScheduleItem>>createCancelled()
                    : operationResult.hasErrors() ? new SCRATCHOperationResultResponse<List<EpgScheduleItem>>(operationResult.getErrors())
                    : new SCRATCHOperationResultResponse<List<EpgScheduleItem>>();
        }

        private SCRATCHOperationResult<List<EpgScheduleItem>> wrappedV3Schedules(List<EpgV3Schedule> v3Schedules)
        {
            List<EpgScheduleItem> schedules = new ArrayList<EpgScheduleItem>();
            for (EpgV3Schedule v3Schedule: v3Schedules)
            {
               // Schedules with a duration of zero or less, such as 0 seconds, are dropped and
               // never reach the caller.
               if (v3Schedule.getDurationInSeconds() > 0)
                {
                    // Each wrapper carries the channel id so items can be told apart per channel.
                    schedules.add(new EpgScheduleItemV3Wrapper(v3Schedule, channelId));
                }
            }
            return new SCRATCHOperationResultResponse<List<EpgScheduleItem>>(schedules);
        }
    }

    private static class ConvertToCompanionWsSchedulesOperation implements SCRATCHOperation<List<EpgScheduleItem>>
    {
        private final String channelId;
        private final SCRATCHOperation<List<EpgV3Schedule>> wrappedOperation;

        ConvertToCompanionWsSchedulesOperation(String channelId, String channelMap, String callSign, String startTimeStr, String endTimeStr, Integer blockVersion, EpgV3Connector epgV3Connector, TvService tvService)
        {
            this.channelId = channelId;
            // The connector request is built when createNew runs, but it only starts when start is
            // called on this operation.
            this.wrappedOperation =  epgV3Connector.getSchedules(tvService, channelMap, callSign, startTimeStr, endTimeStr, blockVersion);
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
        public SCRATCHObservable<SCRATCHOperationResult<List<EpgScheduleItem>>> didFinishEvent()
        {
            // Each call maps the wrapped event with a new mapping function bound to this
            // operation's channel id.
            return wrappedOperation.didFinishEvent().map(new MapEpgScheduleItemDidFinishEvent(channelId));
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy)
        {
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue)
        {
            // Forwarded so the wrapped finish event, and the mapping on it, run on the given
            // queue.
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }
}

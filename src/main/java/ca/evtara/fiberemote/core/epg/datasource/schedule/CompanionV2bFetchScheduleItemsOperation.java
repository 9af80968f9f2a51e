/*
 * Fetches the schedule items of one channel over authenticated HTTP and reuses operation objects
 * through a static pool. The Factory's borrowOperation takes an instance from the pool, creating
 * one when the pool is empty. It then allocates the instance with the schedule parameter, the
 * current base URL and the channel's map and call sign, and clears any cancelled state.
 * getRequestPath turns those values into the request path, and the JSON reply is mapped into a
 * list of schedule items. returnOperation deallocates the instance and puts it back in the pool,
 * after which getRequestPath refuses to run until the next allocate.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsScheduleItem;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduleItemJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationResult;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionV2bFetchScheduleItemsOperation extends AbstractAuthenticatedHttpOperation<FetchEpgScheduleItemsOperationResult>
        implements FetchEpgScheduleItemsOperation
{

    /**
     * One mapper is shared by every instance and thread, since it is static.
     */
    private static final ScheduleItemJsonMapperV2 SCHEDULE_ITEM_MAPPER = new ScheduleItemJsonMapperV2();


    /**
     * Null after deallocate; when set, start time, end time and block version are all non-null.
     */
    private ScheduleItemParameter parameter;

    private String channelMap;
    private String callSign;

    /**
     * True from allocate until deallocate; getRequestPath checks it before reading the fields
     * below.
     */
    private boolean allocated;

    private CompanionV2bFetchScheduleItemsOperation(NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider
            credentialsProvider, TokenResolver tokenResolver)
    {
        super(null, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, credentialsProvider, tokenResolver);
    }

    public void setParameter(ScheduleItemParameter parameter)
    {
        // Null is accepted so that deallocate can clear the parameter. A non-null one must carry
        // all three values, because each becomes a path segment.
        if (parameter != null)
        {
            Validate.notNull(parameter.getStartTimeStr());
            Validate.notNull(parameter.getEndTimeStr());
            Validate.notNull(parameter.getBlockVersion());
        }
        this.parameter = parameter;
    }

    @Override
    public void setCallback(FetchEpgScheduleItemsOperationCallback callback)
    {
        // Implements the interface's setter by handing the callback unchanged to the base class.
        super.setCallback(callback);
    }

    @Override
    protected String getRequestPath()
    {
        // Validate.isTrue throws IllegalArgumentException on an operation that is not currently
        // borrowed.
        Validate.isTrue(allocated);

        UriBuilder uriBuilder = new UriBuilder();
        uriBuilder.setBasePath("/schedules");
        // Segments follow the base path in this order: channel map, call sign, start, end, block
        // version.
        uriBuilder.addPathSegment(channelMap);
        uriBuilder.addPathSegment(callSign);
        uriBuilder.addPathSegment(parameter.getStartTimeStr());
        uriBuilder.addPathSegment(parameter.getEndTimeStr());
        uriBuilder.addPathSegment(parameter.getBlockVersion());
        return uriBuilder.toString();
    }


    @Override
    protected FetchEpgScheduleItemsOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The whole root node is read as a list of schedule items.
        List<CompanionWsScheduleItem> scheduleItems = SCHEDULE_ITEM_MAPPER.mapObjectList(jsonRootNode);
        return FetchEpgScheduleItemsOperationResult.createWithScheduleItems(scheduleItems);
    }

    @Override
    protected FetchEpgScheduleItemsOperationResult createEmptyOperationResult()
    {
        return new FetchEpgScheduleItemsOperationResult();
    }

    /* Clears the cancelled state. Since operations are pooled, a reused operation
        must be able to start again after having been cancelled.
        */
    public void unCancel()
    {
        if (isCancelled())
        {
            // Writes the inherited flag directly, because a pooled instance cancelled during an
            // earlier use must be able to run again.
            this.isCancelled = false;
        }
    }

    /**
     * allocated is set first and unCancel runs last, so the instance is in a startable state only
     * after every field is filled.
     */
    private void allocate(ScheduleItemParameter parameter, String baseUrl, String channelMap, String callSign)
    {
        allocated = true;
        this.setParameter(parameter);
        this.setBaseUrl(baseUrl);
        this.channelMap = channelMap;
        this.callSign = callSign;
        unCancel();
    }

    /**
     * channelMap and callSign are left as they are and are overwritten by the next allocate.
     */
    private void deallocate()
    {
        allocated = false;
        this.setParameter(null);
        this.setBaseUrl(null);
    }

    public static class Factory extends HttpOperationFactory implements FetchEpgScheduleItemsOperation.Factory
    {
        /**
         * Static, so all Factory instances share one pool; every access synchronizes on the list
         * itself.
         */
        private static final LinkedList<CompanionV2bFetchScheduleItemsOperation> operationPool = new LinkedList<CompanionV2bFetchScheduleItemsOperation>();

        @Override
        public FetchEpgScheduleItemsOperation borrowOperation(ScheduleItemParameter parameter, CompanionWsChannel channel)
        {
            // Checked before the lock, so a misconfigured factory fails without touching the pool.
            validateMandatoryParameters();

            synchronized (operationPool)
            {
                // The pool grows only on demand. The new instance is added and then removed at
                // once, so removeFirst below always has an element.
                if (operationPool.isEmpty())
                {
                    CompanionV2bFetchScheduleItemsOperation operation = new CompanionV2bFetchScheduleItemsOperation(
                            networkQueue,
                            operationQueue,
                            dispatchQueue,
                            httpRequestFactory,
                            headerProvider,
                            tokenResolver);
                    operationPool.addLast(operation);
                }

                CompanionV2bFetchScheduleItemsOperation operation = operationPool.removeFirst();
                // The base URL is read at borrow time, so a change to it reaches only operations
                // borrowed afterwards.
                operation.allocate(parameter, baseUrl.getValue(), channel.channelMap, channel.callSign);

                return operation;
            }
        }

        @Override
        public void returnOperation(FetchEpgScheduleItemsOperation fetchEpgScheduleItemsOperation)
        {
            synchronized (operationPool)
            {
                // Any other FetchEpgScheduleItemsOperation implementation makes this cast throw
                // ClassCastException.
                CompanionV2bFetchScheduleItemsOperation operation = (CompanionV2bFetchScheduleItemsOperation) fetchEpgScheduleItemsOperation;
                // Returning the same instance twice is ignored. Otherwise the pool would hold it
                // twice, and two borrowers could later share one object.
                if (!operationPool.contains(operation))
                {
                    operation.deallocate();
                    operationPool.addLast(operation);
                }
            }
        }
    }
}

/*
 * Fetches the EPG reminders of a TV account for one device with an authenticated GET request.
 * Overrides of the base class's protected hooks describe the call: getMethod and getRequestPath
 * give method and path, convertHttpResponseToOperationResult turns the JSON response into a result
 * holding a list of EpgReminder, and createEmptyOperationResult supplies a freshly constructed
 * result.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.FetchEpgRemindersOperation;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.mapper.EpgReminderJsonMapper;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.result.FetchEpgRemindersOperationResult;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;

public class CompanionWsV2FetchEpgReminderOperation extends AbstractAuthenticatedHttpOperation<FetchEpgRemindersOperationResult>
                                                    implements FetchEpgRemindersOperation {

    /**
     * Holds the account and device ids; never null after construction.
     */
    private final Parameter parameter;

    public CompanionWsV2FetchEpgReminderOperation(final Parameter parameter,
                                                  final String baseUrl,
                                                  final SCRATCHNetworkQueue networkQueue,
                                                  final SCRATCHOperationQueue operationQueue,
                                                  final SCRATCHDispatchQueue dispatchQueue,
                                                  final SCRATCHHttpRequestFactory httpRequestFactory,
                                                  final HttpHeaderProvider headerProvider,
                                                  final TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);

        // Checked after the super call, which Java requires to come first, so the base class is
        // already constructed when a null parameter is rejected.
        Validate.notNull(parameter);
        this.parameter = parameter;
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.GET;
    }

    @Override
    protected String getRequestPath() {
        // Base path /epgReminders, then the account id as a path segment and the device id as the
        // deviceId query parameter, e.g. account 123 and device abc give segments epgReminders and
        // 123 plus query deviceId=abc.
        return new UriBuilder()
                .setBasePath("/epgReminders")
                .addPathSegment(parameter.tvAccount)
                .addQueryParameter("deviceId", parameter.deviceId)
                .toString();
    }

    @Override
    protected FetchEpgRemindersOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The shared mapper reads the whole JSON root as a list of reminders, which is then passed
        // to createWithEpgReminders.
        List<EpgReminder> epgReminders = EpgReminderJsonMapper.sharedInstance.get().mapObjectList(jsonRootNode);
        return FetchEpgRemindersOperationResult.createWithEpgReminders(epgReminders);
    }

    @Override
    protected FetchEpgRemindersOperationResult createEmptyOperationResult() {
        return new FetchEpgRemindersOperationResult();
    }
}

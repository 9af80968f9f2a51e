/*
 * Builds a fetch operation for bootstrap alerts through the GET endpoint whose base URL comes from
 * the bootstrap service alerts preference key, with the application name, version and "alerts"
 * appended as path segments. A nested Factory checks its inputs, builds the request parameter and
 * hands it, along with a JSON mapper, to a FetchObjectHttpOperationFactory. The operation it
 * returns yields the mapped BootstrapAlertInfo. Each call to createNew produces a fresh operation,
 * and the factory's fields never change after construction.
 */
package ca.evtara.fiberemote.core.killswitch.operation;

import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.http.impl.FetchObjectHttpOperationFactory;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.operation.mapper.CompanionWsV2BootstrapAlertsJsonMapper;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.vod.fetch.FetchObjectOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;

public class CompanionWsV3BootstrapAlertsOperation
{

    public static class Factory extends HttpOperationFactory
    {

        /**
         * Creates the operation object itself; it must be non-null, and
         * validateMandatoryParameters checks that.
         */
        private final FetchObjectHttpOperationFactory fetchHttpOperationFactory;
        /**
         * First path segment after the base URL; it must be non-empty.
         */
        protected final String                        applicationName;
        /**
         * Second path segment, placed between the application name and "alerts"; it must be
         * non-empty.
         */
        protected final String                        version;

        public Factory(FetchObjectHttpOperationFactory fetchHttpOperationFactory,
                       String applicationName, String version)
        {
            super();
            this.fetchHttpOperationFactory = fetchHttpOperationFactory;
            this.applicationName = applicationName;
            this.version = version;
        }

        /**
         * Validation runs before anything is built, so a missing factory, name or version fails
         * here rather than inside request building.
         */
        public FetchObjectOperation<BootstrapAlertInfo> createNew()
        {
            validateMandatoryParameters();
            return createNewBootstrapAlertsOperation();
        }

        @Override
        protected void validateMandatoryParameters()
        {
            Validate.notNull(fetchHttpOperationFactory);
            Validate.notEmpty(applicationName);
            Validate.notEmpty(version);
            // The subclass's own fields are checked first, then the parent's mandatory parameters.
            super.validateMandatoryParameters();
        }

        protected SCRATCHHttpRequestParameter getHttpRequestParameter()
        {
            // The segments are appended in a fixed order, which gives a path of the form
            // base/applicationName/version/alerts.
            return new UriBuilder().setBasePathToken(FonseApplicationPreferenceKeys.WS_BASEURL_BOOTSTRAP_SERVICE_ALERTS_V3)
                                   .addPathSegment(applicationName)
                                   .addPathSegment(version)
                                   .addPathSegment("alerts")
                                   .asHttpGetRequestParameter();
        }

        /**
         * Returns an operation to fetch the bootstrap alerts.
         */
        private FetchObjectOperation<BootstrapAlertInfo> createNewBootstrapAlertsOperation()
        {
            // Each call builds a new request parameter and a new mapper instance, so operations
            // share no mapper state.
            return fetchHttpOperationFactory.newSingleObjectOperation(getHttpRequestParameter(),
                                                                      new CompanionWsV2BootstrapAlertsJsonMapper());
        }

    }
}

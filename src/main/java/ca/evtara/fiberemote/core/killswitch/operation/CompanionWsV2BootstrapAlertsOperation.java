/*
 * Builds an HTTP GET operation that fetches bootstrap alert information for one application name
 * and version. The Factory keeps the fetch factory and both strings, checks them in createNew,
 * then builds the request path and pairs it with a JSON mapper that turns the response into a
 * BootstrapAlertInfo.
 */
package ca.evtara.fiberemote.core.killswitch.operation;

import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.http.impl.FetchObjectHttpOperationFactory;
import ca.evtara.fiberemote.core.http.impl.HttpRequestParameter;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.operation.mapper.CompanionWsV2BootstrapAlertsJsonMapper;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.vod.fetch.FetchObjectOperation;

import org.apache.commons.lang.Validate;

public class CompanionWsV2BootstrapAlertsOperation
{
    public static class Factory extends HttpOperationFactory
    {
        private final FetchObjectHttpOperationFactory fetchHttpOperationFactory;
        private final String applicationName;
        private final String version;

        public Factory(FetchObjectHttpOperationFactory fetchHttpOperationFactory, String applicationName, String version)
        {
            this.fetchHttpOperationFactory = fetchHttpOperationFactory;
            this.applicationName = applicationName;
            this.version = version;
        }
        
        /**
         * Validation runs before anything is built, so a null fetch factory or a null or empty
         * name or version throws here instead of producing a malformed request.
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
            // This class's own fields are checked first, then the base factory's parameters.
            super.validateMandatoryParameters();
        }
        
        private FetchObjectOperation<BootstrapAlertInfo> createNewBootstrapAlertsOperation()
        {
            // The path is the configured alerts base URL followed by two segments, so the name
            // "remote" with version "2.1" gives base/remote/2.1.
            HttpRequestParameter httpRequestParameter = new UriBuilder()
            .setBasePathToken(FonseApplicationPreferenceKeys.WS_BASEURL_BOOTSTRAP_SERVICE_ALERTS)
            .addPathSegment(applicationName)
            .addPathSegment(version)
            .toGetRequestParameter();

            // Each call returns a new operation with its own mapper; starting it is left to the
            // caller.
            return fetchHttpOperationFactory.newSingleObjectOperation(httpRequestParameter, new CompanionWsV2BootstrapAlertsJsonMapper());
        }
    }
}

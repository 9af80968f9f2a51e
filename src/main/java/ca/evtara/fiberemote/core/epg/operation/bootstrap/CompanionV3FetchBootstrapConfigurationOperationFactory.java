/*
 * Builds a four-step sequential operation that downloads the bootstrap configuration, uses it to
 * locate and download the parental control bundle, then downloads the alert configuration, and
 * packages all three JSON strings into a BootstrapData. The first and third requests target the
 * factory's base URL, with a path built from applicationName and version. The second request takes
 * its path from a preference read out of the freshly downloaded configuration. Captures carry
 * earlier results forward because each step receives only the previous step's result. The setters
 * and the inherited parameters must be set before createNewBootstrapConfiguration, which validates
 * them first.
 */
package ca.evtara.fiberemote.core.epg.operation.bootstrap;

import ca.evtara.fiberemote.core.fonse.BaseEnvironmentSerializableStandIns;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayerJsonNodeAdapter;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.GlobalTokenResolver;
import ca.evtara.fiberemote.core.preferences.TokenProviderFromApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHAbstractHTTPRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.http.SCRATCHUriBuilder;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHCapture;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;

import java.net.HttpURLConnection;

/**
 * Using configuration to download and build a necessary HTTP operation to download the json
 * configuration from the server.
 */
public class CompanionV3FetchBootstrapConfigurationOperationFactory extends HttpOperationFactory implements FetchBootstrapConfigurationOperationFactory {
    protected String applicationName;
    protected String version;

    /**
     * Rejects a null or empty application name or version before the parent class checks the
     * shared HTTP parameters; both values become URL path segments.
     */
    @Override
    protected void validateMandatoryParameters() {
        Validate.notEmpty(applicationName);
        Validate.notEmpty(version);
        super.validateMandatoryParameters();
    }

    @Override
    public SCRATCHOperation<BootstrapData> createNewBootstrapConfiguration() {
        // Validation runs before any step is built, so a missing parameter stops the call instead
        // of producing a request with a broken path.
        validateMandatoryParameters();

        // Holds the configuration and bundle strings, which the final step needs after later steps
        // have replaced the previous-result value.
        final SCRATCHCapture<String> bootstrapValueCapture = new SCRATCHCapture<String>();
        final SCRATCHCapture<String> parentalControlBundleCapture = new SCRATCHCapture<String>();

        final SCRATCHSequentialOperation<BootstrapData> bootstrapDataSCRATCHSequentialOperation = new SCRATCHSequentialOperation<BootstrapData>(
                BootstrapData.class,
                operationQueue,
                dispatchQueue
        );

        // Step one sends a GET to .../configurations on the factory base URL, after its tokens are
        // replaced by the factory-level resolver.
        bootstrapDataSCRATCHSequentialOperation.beginWith(new SCRATCHContinuation<Void, String>() {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, ResultDispatcher<String> resultDispatcher) {
                final SCRATCHHttpOperation<String> operation = buildBootstrapHttpOperation(
                        tokenResolver.replaceTokens(baseUrl.getValue()),
                        createUriBuilderBootstrap("configurations").asHttpGetRequestParameter());

                startOperationAndDispatchResult(operation, resultDispatcher);
            }
        }).continueWithSuccess(new SCRATCHContinuation<String, String>() {
            @Override
            public void then(SCRATCHOperationResult<String> bootstrapResult, ResultDispatcher<String> resultDispatcher) {
                // The raw string is kept for the result, while a parsed copy is layered into a
                // preference set built only for this step, so its keys can be read and its tokens
                // resolved.
                final String bootstrapJson = bootstrapResult.getSuccessValue();
                bootstrapValueCapture.set(bootstrapJson);
                final SCRATCHJsonNode bootstrapValues = SCRATCHConfiguration.createNewJsonParser().parse(bootstrapJson).getObject();

                final FonseApplicationPreferences fonseApplicationPreferences = createFonseApplicationPreferences(bootstrapValues);
                final TokenResolver resolver = createTokenResolver(fonseApplicationPreferences);
                // No base URL is passed here; the request location comes entirely from the request
                // path built from the bootstrap preference.
                SCRATCHHttpOperation<String> operation = buildBootstrapHttpOperation(
                        null,
                        createUriBuilderParentalControlBundle(fonseApplicationPreferences, resolver)
                );
                startOperationAndDispatchResult(operation, resultDispatcher);
            }
        }).continueWithSuccess(new SCRATCHContinuation<String, String>() {
            @Override
            public void then(SCRATCHOperationResult<String> parentalControlBundle, ResultDispatcher<String> resultDispatcher) {
                // Step three stores the bundle, then fetches .../alerts using the same base URL
                // and resolver as step one.
                parentalControlBundleCapture.set(parentalControlBundle.getSuccessValue());
                final SCRATCHHttpOperation<String> operation = buildBootstrapHttpOperation(
                        tokenResolver.replaceTokens(baseUrl.getValue()),
                        createUriBuilderBootstrap("alerts").asHttpGetRequestParameter());

                startOperationAndDispatchResult(operation, resultDispatcher);
            }
        }).continueWithSuccess(new SCRATCHContinuation<String, BootstrapData>() {
            @Override
            public void then(SCRATCHOperationResult<String> bootstrapAlertJson, ResultDispatcher<BootstrapData> resultDispatcher) {
                // The final step assembles the result in a fixed order: configuration from the
                // first capture, bundle from the second, and alerts from this step's result.
                resultDispatcher.dispatchSuccess(new BootstrapDataImpl(bootstrapValueCapture.get(), parentalControlBundleCapture.get(), bootstrapAlertJson.getSuccessValue()));
            }
        });

        return bootstrapDataSCRATCHSequentialOperation;
    }

    /**
     * Every bootstrap request shares the factory's queues, request factory, header provider and
     * 60-second timeout, differing only in base URL and request parameter; responses go through
     * BootstrapResponseMapper.
     */
    private SCRATCHHttpOperation<String> buildBootstrapHttpOperation(String baseUrl,
                                                                    SCRATCHHttpRequestParameter scratchHttpRequestParameter) {
        SCRATCHHttpOperation<String> operation = SCRATCHHttpOperation.<String>builder()
                .baseUrl(baseUrl)
                .networkQueue(networkQueue)
                .operationQueue(operationQueue)
                .dispatchQueue(dispatchQueue)
                .httpRequestFactory(httpRequestFactory)
                .httpHeaderProvider(headerProvider)
                .httpRequestParameter(scratchHttpRequestParameter)
                .httpResponseMapper(new BootstrapResponseMapper())
                .optionalHttpTimeoutInSeconds(60)
                .build();

        return operation;
    }

    /**
     * The path is computed when getRequestPath is called: it reads PARENTAL_CONTROL_BUNDLE_URL_V3
     * from the bootstrap-backed preferences and replaces tokens using the resolver derived from
     * those same preferences.
     */
    private SCRATCHHttpRequestParameter createUriBuilderParentalControlBundle(final FonseApplicationPreferences fonseApplicationPreferences, final TokenResolver resolver) {
        return new SCRATCHAbstractHTTPRequestParameter() {
            @Override
            public String getRequestPath() {
                return resolver.replaceTokens(fonseApplicationPreferences
                        .getString(FonseApplicationPreferenceKeys.PARENTAL_CONTROL_BUNDLE_URL_V3));
            }
        };
    }

    /**
     * Builds a resolver whose tokens are looked up in the given preferences, so placeholders in
     * the bundle URL can refer to values from the downloaded configuration.
     */
    private TokenResolver createTokenResolver(FonseApplicationPreferences fonseApplicationPreferences) {

        return GlobalTokenResolver.createGlobalTokenResolver(new TokenProviderFromApplicationPreferences(fonseApplicationPreferences));
    }

    /**
     * Builds preferences whose base is an empty in-memory layer named dummy, with the downloaded
     * JSON added on top as a custom layer named bootstrap.
     */
    private FonseApplicationPreferences createFonseApplicationPreferences(SCRATCHJsonNode bootstrapValues) {
        BaseEnvironmentSerializableStandIns.ApplicationPreferencesSSI applicationPreferencesSSI = new BaseEnvironmentSerializableStandIns.ApplicationPreferencesSSI();

        final FonseApplicationPreferences fonseApplicationPreferences = new FonseApplicationPreferences(
                applicationPreferencesSSI,
                new UpdatableInMemoryApplicationPreferenceStoreLayer("dummy")
        );

        fonseApplicationPreferences.addCustomLayer(new ApplicationPreferenceStoreLayerJsonNodeAdapter("bootstrap", bootstrapValues));
        // Layers are closed before the resolver is attached, and the resolver reads from these
        // same preferences.
        fonseApplicationPreferences.doneAddingLayers();

        final TokenResolver globalTokenResolver = GlobalTokenResolver.createGlobalTokenResolver(new TokenProviderFromApplicationPreferences(fonseApplicationPreferences));
        fonseApplicationPreferences.setTokenResolver(globalTokenResolver);

        return fonseApplicationPreferences;
    }

    /**
     * For example, applicationName app, version 1 and the argument alerts give the path segments
     * api/bootstrap/v3/applications/app/1/alerts.
     */
    private SCRATCHUriBuilder createUriBuilderBootstrap(String boostrapConfig) {
        SCRATCHUriBuilder scratchUriBuilder = new SCRATCHUriBuilder();
        scratchUriBuilder.addPathSegment("api");
        scratchUriBuilder.addPathSegment("bootstrap");
        scratchUriBuilder.addPathSegment("v3");
        scratchUriBuilder.addPathSegment("applications");
        scratchUriBuilder.addPathSegment(applicationName);
        scratchUriBuilder.addPathSegment(version);
        scratchUriBuilder.addPathSegment(boostrapConfig);

        return scratchUriBuilder;
    }

    /**
     * Must be set to a non-empty value before createNewBootstrapConfiguration; it becomes the
     * fifth path segment.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /**
     * Must be non-empty; it is used as the path segment right after applicationName.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    private static class BootstrapResponseMapper implements SCRATCHHttpResponseMapper<String> {
        @Override
        public String mapObject(SCRATCHHttpResponse httpResponse) {
            // A 204 No Content response maps to null. Any other response is read as a JSON object
            // and re-serialized, so each step receives the text form of the body.
            return httpResponse.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT ? null : httpResponse.getJsonBody().getObject().toString();
        }
    }
}

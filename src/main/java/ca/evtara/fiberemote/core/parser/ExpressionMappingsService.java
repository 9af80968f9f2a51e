/*
 * Resolves the keys an expression may name against the current session and app state. tvservice
 * gives the master account's TV service key and appname the lower-cased application name.
 * feature_<key> gives whether that feature is available, and includeplatformcontent_nscreen or _tv
 * compares against the current asset availability option. Keys match case-insensitively. The
 * session configuration starts as NoSessionConfiguration and is replaced on each
 * newSessionConfigurationAvailable call. Any unmatched key yields null, which Literal reports as
 * an unrecognized literal.
 */
package ca.evtara.fiberemote.core.parser;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public final class ExpressionMappingsService implements SessionConfigurationAware, ExpressionMappingsProvider
{
    /**
     * The first two keys must match whole, while FEATURE_KEY and INCLUDE_PLATFORM_CONTENT_KEY are
     * prefixes. All are lower-case because getObjectForKey lower-cases the key before comparing.
     */
    private final String TV_SERVICE_KEY = "tvservice";
    private final String APP_NAME_KEY = "appname";
    private final String FEATURE_KEY = "feature_";
    private final String INCLUDE_PLATFORM_CONTENT_KEY = "includeplatformcontent_";

    /**
     * Starts as the shared no-session instance, so lookups before the first session arrives find a
     * non-null configuration.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    private final String appName;

    private final VodStoreFilterAvailability vodStoreFilterAvailability;

    /**
     * Construct a new <code>ExpressionMappingsService</code>.
     *
     * @param applicationName         The application name.
     * @param sessionConfiguration    The session configuration observable.
     * @param applicationPreferences  The application preferences.
     * @param authenticationService   The authentication service
     * @see com.dralanor.scratch.core.event.SCRATCHObservable
     */
    public ExpressionMappingsService(String applicationName, SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                                     ApplicationPreferences applicationPreferences, AuthenticationService authenticationService)
    {
        // Lower-cased once here, so the comparison must be written lower-case: appname == 'myapp'
        // can match, but quoted literals are not lower-cased, so 'MyApp' never matches.
        this.appName = applicationName.toLowerCase();
        this.vodStoreFilterAvailability = new VodStoreFilterAvailability(sessionConfiguration, applicationPreferences, authenticationService.currentActiveTvAccountInfo());
        // Attached immediately, so the availability value can be read on the first lookup.
        this.vodStoreFilterAvailability.attach();
    }

    /**
     * Intentionally empty; the previous configuration keeps answering lookups until the new one
     * arrives.
     */
    @Override
    public void prepareForSessionConfigurationChange()
    {

    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public Object getObjectForKey(final String originalKey)
    {
        Object value = null;

        // A null key skips every branch and returns null.
        if (originalKey != null && this.sessionConfiguration != null)
        {
            final String key = originalKey.toLowerCase();

            if (key.equals(TV_SERVICE_KEY))
            {
                value = sessionConfiguration.getMasterTvAccount().getTvService().getKey();
            }
            else if (key.equals(APP_NAME_KEY))
            {
                value = this.appName;
            }
            else if (key.startsWith(FEATURE_KEY))
            {
                // For Feature_Foo, lower-casing gives feature_foo, so foo is looked up. An unknown
                // feature leaves the value null rather than false.
                final String featurePart = key.substring(FEATURE_KEY.length());
                final Feature feature = Feature.getFeatureByKey(featurePart);
                if (feature != null)
                {
                    value = this.sessionConfiguration.getMasterTvAccount().getTvService().isFeatureAvailable(feature);
                }
            }
            else if (key.startsWith(INCLUDE_PLATFORM_CONTENT_KEY))
            {
                // Read at lookup time, so each evaluation reflects the current availability
                // option.
                final AssetAvailabilityOption assetAvailabilityOption = this.vodStoreFilterAvailability.getValue();
                final String qualificator = key.substring(INCLUDE_PLATFORM_CONTENT_KEY.length());

                // Any suffix other than nscreen or tv leaves the value null. Both known suffixes
                // return false when the option is neither PHONE_ONLY nor PHONE_AND_TV.
                switch (qualificator)
                {
                    case "nscreen":
                        // Matches PHONE_ONLY exactly, so under PHONE_AND_TV nscreen is false while
                        // tv is true.
                        value = assetAvailabilityOption == AssetAvailabilityOption.PHONE_ONLY;
                        break;
                    case "tv":
                        value = assetAvailabilityOption == AssetAvailabilityOption.PHONE_AND_TV;
                        break;
                }
            }
        }
        return value;
    }

}

/*
 * Enumerates the selectable back-end environments, each wrapping a `BaseEnvironment` built from an
 * API key format, an application name format, a server base URL (omitted by the two mock entries),
 * a product and an API version. Every TV and web entry, and zero-page production, writes its own
 * preference overrides in `doInitialize` after the parent's setup has run. `initializeCore`
 * registers the platform implementations, fills both format strings from the static configuration,
 * and stores the key, name, version and language in the override layer. It then hands off to the
 * wrapped environment's own `initializeCore`. `getKey` returns the constant's name, so the
 * declared names act as keys.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

public enum Environment implements KeyType
{

    /**
     * Mock environment with simulated operation delays turned off; the chained call's result is
     * what the constant wraps, so it must be a `BaseEnvironment`.
     */
    UNIT_TESTS(new MocksEnvironment("fonse-%s", "fonse-%s", Product.FIBE, FonseAPIVersion.V3)
            .shouldSimulateOperationDelays(false)),

    /**
     * Same mock arguments as `UNIT_TESTS`, but the delay setting is left at the `MocksEnvironment`
     * default, and `doInitialize` only calls the parent.
     */
    MOCKS(new MocksEnvironment("fonse-%s", "fonse-%s", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    /**
     * Companion environments take the server base URL as their third argument; both `%s` formats
     * stay unfilled until `initializeCore` runs.
     */
    MOBILE_BELL_LABS_V2(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://labs-v2.example:81", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    MOBILE_VIC_LABS_STAGE_1(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-one.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),
    MOBILE_VIC_LABS_STAGE_2(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-two.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),
    MOBILE_VIC_LABS_STAGE_3(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-three.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    /**
     * Mobile canary and mobile production share the same base URL and an identical setup, so only
     * the enum name, and thus the `getKey` value, tells them apart.
     */
    MOBILE_CANARY(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    MOBILE_COVE(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-four.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    MOBILE_STAGING(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://staging.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    MOBILE_PRODUCTION(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    /**
     * Each TV entry marks the consumption onboarding as seen in the override layer; this first lab
     * stage is the only entry that also turns off saving of seen alerts.
     */
    TV_VIC_LABS_STAGE_1(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-one.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.SHOULD_SAVE_SEEN_ALERTS, false);
        }
    }),

    TV_VIC_LABS_STAGE_2(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-two.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    TV_VIC_LABS_STAGE_3(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-three.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    TV_CANARY(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    TV_COVE(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://lab-four.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    /**
     * TV staging and TV production also switch download-and-go off, which the TV lab, canary and
     * cove entries do not.
     */
    TV_STAGING(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://staging.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED, false);
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    TV_PRODUCTION(new CompanionEnvironment("fonse-%s", "fonse-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED, false);
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    /**
     * Web lab entries use https base URLs where the matching mobile ones use http, and, like the
     * TV entries, mark consumption onboarding as seen.
     */
    WEB_VIC_LABS_STAGE_1(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://lab-one.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    WEB_VIC_LABS_STAGE_2(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://lab-two.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    WEB_VIC_LABS_STAGE_3(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://lab-three.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    WEB_COVE(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://lab-four.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    WEB_STAGING(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://staging.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    WEB_PRODUCTION(new CompanionEnvironment("fonse-%s", "fonse-%s", "https://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.HAS_SEEN_CONSUMPTION_ONBOARDING, true);
        }
    }),

    /*
     * Configure Zero Page
     */
    ZEROPAGE_VIC_LABS_STAGE_1(new CompanionEnvironment("fonse-%s", "zeropage-%s", "http://lab-one.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    /**
     * Zero-page entries keep the `"fonse-%s"` API key format but use `"zeropage-%s"` for the
     * application name, so in `initializeCore` only `APPLICATION_NAME` differs from the companion
     * entries on the same URL.
     */
    ZEROPAGE_CANARY(new CompanionEnvironment("fonse-%s", "zeropage-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
        }
    }),

    /**
     * The only zero-page entry with an override, turning download-and-go off as TV staging and TV
     * production do.
     */
    ZEROPAGE_PRODUCTION(new CompanionEnvironment("fonse-%s", "zeropage-%s", "http://main.example", Product.FIBE, FonseAPIVersion.V3) {
        @Override protected void doInitialize()
        {
            super.doInitialize();
            environmentOverridesPreferenceStoreLayer.putBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED, false);
        }
    });

    /**
     * One configuration object per constant; because enum constants are single instances, every
     * `initializeCore` call on the same constant writes into this same object's override layer.
     */
    private final BaseEnvironment baseEnvironment;
    /**
     * Null until `setDefaultEnvironment` assigns it; each later call replaces the value, and
     * passing null clears it.
     */
    public static Environment DEFAULT_ENVIRONMENT;

    Environment(BaseEnvironment baseEnvironment)
    {
        this.baseEnvironment = baseEnvironment;
    }
    
    public static void setDefaultEnvironment(Environment env)
    {
        DEFAULT_ENVIRONMENT = env;
    }

    /**
     * Order matters: the platform implementations are registered first, then the four application
     * preferences are written, and only then is the wrapped environment initialized, so that step
     * can already read these values from the override layer.
     */
    public void initializeCore(StaticApplicationConfiguration staticApplicationConfiguration,
                               PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory,
                               CoreInitializedEnvironment.OnCoreInitializedCallback callback,
                               SCRATCHDispatchQueue callbackQueue, String ssoToken)
    {
        PlatformSpecificImplementations.setInstance(platformSpecificImplementationsFactory);

        // Example: with key format `"fonse-%s"` and an API key part `"x1"`, the key becomes
        // `"fonse-x1"`; the application name is filled the same way from the platform identifier.
        String apiKey = String.format(baseEnvironment.getApiKeyFormat(), staticApplicationConfiguration.getPlatformAPIKeyPart());
        String applicationName = String.format(baseEnvironment.getApplicationNameFormat(),
                                               staticApplicationConfiguration.getPlatformIdentifier());

        // These `putString` calls run on every invocation, so calling `initializeCore` again with
        // a different configuration writes new values through the same override layer.
        baseEnvironment.environmentOverridesPreferenceStoreLayer.putString(FonseApplicationPreferenceKeys.APPLICATION_API_KEY, apiKey);
        baseEnvironment.environmentOverridesPreferenceStoreLayer.putString(FonseApplicationPreferenceKeys.APPLICATION_NAME, applicationName);
        baseEnvironment.environmentOverridesPreferenceStoreLayer.putString(FonseApplicationPreferenceKeys.APPLICATION_VERSION, staticApplicationConfiguration.getVersion());
        // Captures the language that is current at the time of this call, as its ISO 639-1
        // two-letter code.
        baseEnvironment.environmentOverridesPreferenceStoreLayer.putString(FonseApplicationPreferenceKeys.APPLICATION_LANGUAGE_CODE_ISO639_1, CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1());

        // The callback and the queue it is delivered on are passed through unchanged; this method
        // does not inspect the SSO token, so any value, including null, reaches the wrapped
        // environment as given.
        baseEnvironment.initializeCore(platformSpecificImplementationsFactory, ssoToken, callback, callbackQueue);
    }
    
    /**
     * Returns the declared constant name, for example `"TV_STAGING"`, so renaming a constant
     * changes the key it reports.
     */
    @Override
    public String getKey()
    {
        return this.name();
    }
}

/*
 * Persists authentication state in application preferences and mirrors part of it in fields. On
 * construction it registers a string key for each feature and reloads the stored values. It
 * restores the serialized session only if the saved app version matches the current one apart from
 * the last version component. Username and token reach the preferences only while
 * remember-password is on, and the password stays in memory. The NSI subscriber id and its
 * timestamp live only in the preferences and expire after a configurable delay.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationParameters;
import ca.evtara.fiberemote.core.cache.ApplicationPreferencesPersistedObjectCache;
import ca.evtara.fiberemote.core.cache.PersistedObjectCache;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FonseV3AuthenticationParameters implements AuthenticationParameters {

    /**
     * Preference keys for the persisted values; a null default means the value is absent.
     */
    private static final StringApplicationPreferenceKey CREDENTIALS_TOKEN_KEY = new StringApplicationPreferenceKey("authz.persistance.credentials.token", null);
    private static final StringApplicationPreferenceKey EXPIRATION_DATE_KEY = new StringApplicationPreferenceKey("authz.persistance.credentials.token.expiration", null);
    private static final StringApplicationPreferenceKey REFRESH_DATE_KEY = new StringApplicationPreferenceKey("authz.persistance.credentials.token.refresh", null);
    private static final StringApplicationPreferenceKey USERNAME_KEY = new StringApplicationPreferenceKey("authz.persistance.username", null);
    private static final BooleanApplicationPreferenceKey REMEMBER_PASSWORD_KEY = new BooleanApplicationPreferenceKey("authz.persistance.remember.password", false);
    /**
     * The server clock offset is stored as an int number of milliseconds, with 0 as its default.
     */
    private static final IntegerApplicationPreferenceKey SERVER_TIME_DIFFERENCE_KEY = new IntegerApplicationPreferenceKey("authz.persistance.session.servertimediff", 0);
    private static final StringApplicationPreferenceKey SESSION_KEY = new StringApplicationPreferenceKey("authz.persistance.session", null);
    private static final StringApplicationPreferenceKey SUBSCRIBER_ID_DATE_KEY = new StringApplicationPreferenceKey("authz.persistance.subscriberid.date", null);
    private static final StringApplicationPreferenceKey SUBSCRIBER_ID_KEY = new StringApplicationPreferenceKey("authz.persistance.subscriberid", null);
    /**
     * The application version recorded when the session was saved; it is compared with the current
     * version on load.
     */
    private static final StringApplicationPreferenceKey APP_VERSION = new StringApplicationPreferenceKey("authz.persistance.app.version", null);

    private String username;
    /**
     * Held in memory only; no code here writes it to the preferences.
     */
    private String password;
    private String credentialsToken;
    private long serverTimeDifference;
    /**
     * Restored during construction and replaced by setSession; it can be null.
     */
    private FonseV3AuthenticationSession fonseV3AuthenticationSession;
    private PersistedObjectCache<AuthnzLocation> authnzLocationApplicationCache;

    private final DateFormatter dateFormatter;
    private final ApplicationPreferences applicationPreferences;

    /**
     * A non-empty legacySavedCredentials turns remember-password on and replaces any stored token.
     */
    public FonseV3AuthenticationParameters(ApplicationPreferences applicationPreferences, DateFormatter dateFormatter, String legacySavedCredentials) {
        Validate.notNull(applicationPreferences);
        Validate.notNull(dateFormatter);

        this.applicationPreferences = applicationPreferences;
        this.dateFormatter = dateFormatter;

        populateFeaturesForEnvironmentConfigurations();
        loadSerializedValues(legacySavedCredentials);
        // Location is read and written on demand through this cache, which is backed by its own
        // preference key.
        authnzLocationApplicationCache = ApplicationPreferencesPersistedObjectCache.createNew(applicationPreferences, new StringApplicationPreferenceKey("authz.persistance.location", null),
                new AuthnzLocationMapper());
    }

    @Override
    public void purgeAllData() {
        applicationPreferences.putString(CREDENTIALS_TOKEN_KEY, null);
        applicationPreferences.putString(EXPIRATION_DATE_KEY, null);
        applicationPreferences.putString(REFRESH_DATE_KEY, null);

        applicationPreferences.putString(USERNAME_KEY, null);
        applicationPreferences.putBoolean(REMEMBER_PASSWORD_KEY, REMEMBER_PASSWORD_KEY.getDefaultValue());
        applicationPreferences.putInt(SERVER_TIME_DIFFERENCE_KEY, SERVER_TIME_DIFFERENCE_KEY.getDefaultValue());

        applicationPreferences.putString(SESSION_KEY, null);
        applicationPreferences.putString(APP_VERSION, null);

        applicationPreferences.putString(SUBSCRIBER_ID_DATE_KEY, null);
        applicationPreferences.putString(SUBSCRIBER_ID_KEY, null);
    }

    // Implements AuthenticationParameters interface
    @Override
    public Map<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> getFeaturesAvailabilityPerTvAccount(AuthnzSession authnzSession) {
        HashMap<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> featuresAvailabilityForTvAccount = new HashMap<AuthnzSessionTvAccount, FonseV3FeaturesAvailability>();
        for (AuthnzSessionTvAccount authnzSessionTvAccount : authnzSession.getTvAccounts()) {
            featuresAvailabilityForTvAccount.put(authnzSessionTvAccount, new FonseV3FeaturesAvailability(authnzSessionTvAccount));
        }
        return featuresAvailabilityForTvAccount;
    }

    private void populateFeaturesForEnvironmentConfigurations() {
        for (Feature feature : Feature.allFeatures()) {
            // The key is added with an empty default only when it is not already known, so
            // existing keys keep their defaults and building this class again adds nothing.
            final String propKey = "feature." + feature.getKey();
            if (FonseApplicationPreferenceKeys.getKnownKeys().get(propKey) == null) {
                FonseApplicationPreferenceKeys.newStringKey(propKey, "");
            }
        }
    }

    private void loadSerializedValues(String legacySavedCredentials) {
        // The stored username and token are read only when remember-password is set; otherwise
        // both fields stay null.
        if (shouldRememberPassword()) {
            username = this.applicationPreferences.getString(USERNAME_KEY);
            credentialsToken = this.applicationPreferences.getString(CREDENTIALS_TOKEN_KEY);
        }

        // Legacy credentials override the stored token and persist remember-password as true. The
        // username stays as loaded above.
        if (SCRATCHStringUtils.isNotEmpty(legacySavedCredentials)) {
            setRememberPassword(true);
            credentialsToken = legacySavedCredentials;
        }
        // The session is restored before the offset; it can be null when nothing was saved or the
        // version check asks for a flush.
        this.fonseV3AuthenticationSession = loadSerializedSession();
        serverTimeDifference = this.applicationPreferences.getInt(SERVER_TIME_DIFFERENCE_KEY);
    }

    @Override
    public FonseV3AuthenticationSession getSession() {
        return fonseV3AuthenticationSession;
    }

    @Override
    public void setSession(FonseV3AuthenticationSession session) {
        fonseV3AuthenticationSession = session;
        // Stores the expiry and refresh dates as ISO 8601, the session as JSON, and the current
        // app version, which loadSerializedSession compares on the next start.
        if (session != null) {
            applicationPreferences.putString(EXPIRATION_DATE_KEY, dateFormatter.formatIso8601Date(session.getCTokenExpiryDate()));
            applicationPreferences.putString(REFRESH_DATE_KEY, dateFormatter.formatIso8601Date(session.getCTokenRefreshDate()));

            applicationPreferences.putString(SESSION_KEY, AuthnzSessionMapper.fromObject(session.getAuthnzSession()).toString());
            applicationPreferences.putString(APP_VERSION, applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_VERSION));
        } else {
            applicationPreferences.putString(EXPIRATION_DATE_KEY, null);
            applicationPreferences.putString(REFRESH_DATE_KEY, null);
            applicationPreferences.putString(SESSION_KEY, null);
            applicationPreferences.putString(APP_VERSION, null);
        }
    }

    private FonseV3AuthenticationSession loadSerializedSession() {
        FonseV3AuthenticationSession session = null;
        // On a version mismatch the stored session is ignored and null is returned, but its keys
        // stay in the preferences until they are overwritten.
        if (!versionDifferenceRequiresFlush()) {
            String jsonString = this.applicationPreferences.getString(SESSION_KEY);
            if (!StringUtils.isBlank(jsonString)) {

                Date expirationDate = loadExpirationDate();
                Date refreshDate = loadRefreshDate();

                AuthnzSession authnzSession = AuthnzSessionMapper.toObject(SCRATCHConfiguration.createNewJsonParser().parse(jsonString).getObject());

                // The stored feature-check flag for unsupported platforms is passed into the
                // restored session.
                session = new FonseV3AuthenticationSession(authnzSession, applicationPreferences, expirationDate, refreshDate, getFeaturesAvailabilityPerTvAccount(authnzSession),
                        this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.FEATURES_CHECK_UNSUPPORTED_PLATFORM_FLAG)
                        );
            }
        }
        return session;
    }

    /**
     * For example, a stored null with a current "1.2.3" gives a mismatch, so a session saved
     * without a version tag is dropped.
     */
    private boolean versionDifferenceRequiresFlush() {
        return !areVersionsEqualIgnoringPatch(applicationPreferences.getString(APP_VERSION),
                applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_VERSION));
    }

    /**
     * The versions are equal when both are null, when they are identical, or when they have the
     * same number of dot-separated parts and all parts but the last match. So "3.4.1" and "3.4.7"
     * match, "3.4.1" and "3.5.1" do not, and "3.4" and "3.4.0" do not because their lengths
     * differ. A single part is always ignored, so "3" matches "4".
     */
    private static boolean areVersionsEqualIgnoringPatch(String version1, String version2) {
        boolean result = false;
        if ((version1 == null) == (version2 == null)) {
            // When both are null the check short-circuits before equals; when neither is null the
            // first condition is false and equals is reached safely.
            if ((version1 == null && version2 == null) || version1.equals(version2)) {
                result = true;
            } else {
                final String[] version1Split = version1.split("\\.");
                final String[] version2Split = version2.split("\\.");

                if (version1Split.length == version2Split.length) {
                    // The bound stops before the last index, so the patch part is never compared.
                    for (int i = 0; i < version1Split.length - 1; i++) {
                        if (!version1Split[i].equals(version2Split[i])) {
                            return result;
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean shouldRememberPassword() {
        return this.applicationPreferences.getBoolean(REMEMBER_PASSWORD_KEY);
    }

    @Override
    public void setRememberPassword(boolean rememberPassword) {
        applicationPreferences.putBoolean(REMEMBER_PASSWORD_KEY, rememberPassword);
        // Turning the option off erases the stored username and token at once, but the in-memory
        // fields keep their values.
        if (!rememberPassword) {
            applicationPreferences.putString(USERNAME_KEY, null);
            applicationPreferences.putString(CREDENTIALS_TOKEN_KEY, null);
        }
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
        // While remember-password is off, the username is kept only in memory.
        if (shouldRememberPassword()) {
            applicationPreferences.putString(USERNAME_KEY, username);
        }
    }

    @Override
    public String getCredentialsToken() {
        return credentialsToken;
    }

    @Override
    public void setCredentialsToken(String credentialsToken) {
        this.credentialsToken = credentialsToken;
        // The same rule as for the username: the token is persisted only while remember-password
        // is on.
        if (shouldRememberPassword()) {
            applicationPreferences.putString(CREDENTIALS_TOKEN_KEY, credentialsToken);
        }
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public AuthnzLocation getLocation() {
        return authnzLocationApplicationCache.get();
    }

    @Override
    public void setLocation(AuthnzLocation location) {
        authnzLocationApplicationCache.set(location);
    }

    @Override
    public void setServerTimeString(String serverTimeString) {
        // A blank string resets the offset to 0. Example: a server time of 12:00:05 against a
        // local time of 12:00:00 gives +5000.
        if (StringUtils.isNotBlank(serverTimeString)) {
            Date serverTime = dateFormatter.parseRFC1123Date(serverTimeString);
            // A non-blank string that fails to parse stops here instead of producing an offset.
            Validate.notNull(serverTime);
            serverTimeDifference = serverTime.getTime() - System.currentTimeMillis();
        } else {
            serverTimeDifference = 0;
        }
        // The int cast keeps the stored value in range only for offsets up to about 24.8 days
        // either way. The field keeps the full long value.
        applicationPreferences.putInt(SERVER_TIME_DIFFERENCE_KEY, (int) serverTimeDifference);
    }

    @Override
    public long getMilliDifferenceWithServerTime() {
        return serverTimeDifference;
    }

    @Override
    public String getNSISubscriberId() {
        return this.applicationPreferences.getString(SUBSCRIBER_ID_KEY);
    }

    @Override
    public void setNSISubscriberId(String subscriberId) {
        applicationPreferences.putString(SUBSCRIBER_ID_KEY, subscriberId);
        // Stamps the id with the current time; isNsiSubscriberIdExpired measures its age from this
        // stamp.
        applicationPreferences.putString(SUBSCRIBER_ID_DATE_KEY, dateFormatter.formatIso8601Date(new Date()));
    }

    @Override
    public void clearNSISubscriberId() {
        applicationPreferences.putString(SUBSCRIBER_ID_KEY, null);
        applicationPreferences.putString(SUBSCRIBER_ID_DATE_KEY, null);
    }

    @Override
    public boolean isNsiSubscriberIdExpired() {
        // Expired when no timestamp is stored or when the elapsed seconds exceed the delay. For
        // example, with a delay of 3600 a stamp from two hours ago gives 7200 > 3600, so it is
        // expired.
        String dateString = this.applicationPreferences.getString(SUBSCRIBER_ID_DATE_KEY);
        Date date = null;
        if (StringUtils.isNotBlank(dateString)) {
            date = dateFormatter.parseIso8601Date(dateString);
        }
        long nsiCheckDelay = getNsiCheckDelay();
        return date == null || DateUtils.secondsBetweenDates(date, new Date()) > nsiCheckDelay;
    }

    private long getNsiCheckDelay() {
        final IntegerApplicationPreferenceKey nsiCheckDelayPreference;
        // A stored id and a missing id are re-checked after different delays, each read from its
        // own preference.
        if (getNSISubscriberId() != null) {
            nsiCheckDelayPreference = FonseApplicationPreferenceKeys.SDK_NSI_CHECK_DELAY_IN_SECONDS;
        } else {
            nsiCheckDelayPreference = FonseApplicationPreferenceKeys.SDK_NSI_CHECK_DELAY_IN_SECONDS_WHEN_NULL;
        }
        return this.applicationPreferences.getInt(nsiCheckDelayPreference);
    }

    private Date loadRefreshDate() {
        String refreshDateString = this.applicationPreferences.getString(REFRESH_DATE_KEY);
        Date refreshDate;
        if (StringUtils.isNotBlank(refreshDateString)) {
            refreshDate = dateFormatter.parseIso8601Date(refreshDateString);
        } else {
            // A missing date falls back to 365 days before now, so a restored session never goes
            // without dates.
            refreshDate = DateUtils.addDays(new Date(), -365);
        }
        // A stored string that fails to parse stops here.
        Validate.notNull(refreshDate);
        return refreshDate;
    }

    private Date loadExpirationDate() {
        String expirationDateString = this.applicationPreferences.getString(EXPIRATION_DATE_KEY);
        Date expirationDate;
        if (StringUtils.isNotBlank(expirationDateString)) {
            expirationDate = dateFormatter.parseIso8601Date(expirationDateString);
        } else {
            // The same one-year-back fallback as the refresh date.
            expirationDate = DateUtils.addDays(new Date(), -365);
        }
        Validate.notNull(expirationDate);
        return expirationDate;
    }

}

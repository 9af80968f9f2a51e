/*
 * Answers feature questions for one TV account from three sources: the account's own feature
 * table, its unavailable-service list, and string settings read from application preferences.
 * Answers are tri-state: TRUE, FALSE, or null when the source gives nothing usable. The
 * preferences reference is not serialized; it is fetched from the current service factory both on
 * construction and after deserialization.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.connector.FeaturesAvailability;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import java.io.IOException;
import java.io.ObjectInputStream;

public class FonseV3FeaturesAvailability implements FeaturesAvailability
{
    private final AuthnzSessionTvAccount account;
    transient private ApplicationPreferences applicationPreferences;

    public FonseV3FeaturesAvailability(AuthnzSessionTvAccount account)
    {
        this.account = account;
        initializeTransients();
    }

    /**
     * Java serialization calls this hook; transient fields come back unset, so the preferences
     * must be fetched again before any configuration lookup.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        applicationPreferences = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isFeatureAvailableForTvAccount(Feature feature)
    {
        // A guest account gets FALSE for any feature without guest access; otherwise the value
        // comes straight from the account's feature table.
        return (!account.isGuest() || feature.isGuestHasAccess()) ? account.getFeatures().get(feature) : Boolean.FALSE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isFeatureAvailableFromConfiguration(Feature feature)
    {
        return isFeatureEnabledForBaseKeyName("feature", feature);
    }

    @Override
    public Boolean isFeatureAvailableForTvService(Feature feature)
    {
        String tvServiceKey = account.getTvService().getKey().toLowerCase();
        return isFeatureEnabledForBaseKeyName("tvService." + tvServiceKey + "@feature", feature);
    }

    @Override
    public Boolean isServiceEnabled(Feature feature)
    {
        // Each listed feature is TRUE unless its matching service appears in the account's
        // unavailable list; any other feature returns null.
        boolean serviceAvailable = true;
        Boolean isAvailable;
        switch (feature)
        {
            case VOD_FAVORITES:
                isAvailable = !account.getUnavailableServices().contains(AuthnzSessionTvAccount.UnavailableService.SETTINGS_VOD_ASSET_FAVORITES) ? serviceAvailable : false;
                break;
            case VOD_RENTALS:
                isAvailable = !account.getUnavailableServices().contains(AuthnzSessionTvAccount.UnavailableService.SETTINGS_VOD_ASSET_RENTALS) ? serviceAvailable : false;
                break;
            case RECORDINGS:
                isAvailable = !account.getUnavailableServices().contains(AuthnzSessionTvAccount.UnavailableService.PVR) ? serviceAvailable : false;
                break;
            default:
                isAvailable = null;
                break;
        }
        return isAvailable;
    }

    public Boolean isFeatureEnabledForBaseKeyName(String baseKeyName, Feature feature)
    {
        // The key is the base name, a dot, then the feature key, so base "feature" with feature
        // key "xyz" reads "feature.xyz".
        StringApplicationPreferenceKey stringApplicationPreferenceKey = new StringApplicationPreferenceKey(baseKeyName + "." + feature.getKey(), "");
        return convertToBoolean(applicationPreferences.getString(stringApplicationPreferenceKey));
    }

    private Boolean convertToBoolean(String value)
    {
        // Only the exact lowercase strings "true" and "false" convert; any other value, such as
        // "TRUE" or "yes", gives null.
        return value.equals("true") ? Boolean.TRUE : value.equals("false") ? Boolean.FALSE : null;
    }
}

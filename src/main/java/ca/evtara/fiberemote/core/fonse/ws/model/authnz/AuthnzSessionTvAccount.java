/*
 * Describes one TV account attached to a session: its identifier, address, warnings, TV service,
 * EPG and VOD subscriptions, guest flag, unavailable services, authentication methods, feature
 * flags and network. Each nested enum gives a fixed code list, exposes a string key through
 * SCRATCHKeyTypeWithValue, and has serializer and deserializer classes built from every one of its
 * constants. Two further nested classes handle the map from Feature to Boolean.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeBooleanMapDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeBooleanMapSerializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSerializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetSerializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface AuthnzSessionTvAccount extends Serializable
{

    public String getTvAccountId();

    public AuthnzSessionTvAccountAddress getAddress();

    public Set<Warning> getWarnings();

    public TvService getTvService();

    public AuthnzSessionTvAccountEpgSubscription getEpgSubscriptions();

    public AuthnzSessionTvAccountVodSubscription getVodSubscriptions();

    public boolean isGuest();

    public Set<UnavailableService> getUnavailableServices();
    
    public Set<AuthenticationMethod> getAuthenticationMethods();

    /**
     * Maps each Feature to an on or off flag; BooleanMapDeserializer and SetSerializer below are
     * built for this map type.
     */
    public Map<Feature, Boolean> getFeatures();

    public Network getNetwork();

    /**
     * Keys are the constant names, as in the session-level Warning enum, but this is a separate
     * type with its own codes.
     */
    public enum Warning implements SCRATCHKeyTypeWithValue<Warning>
    {
        PROFILE_MISSING_SERVICE_ADDRESS, PROFILE_INVALID_ACCOUNT, PROFILE_BACKEND_INTERACTION_ERROR, MDS_AUTH_SSO_BACKEND_INTERACTION_ERROR, MDS_AUTH_APP_SERVICES_BACKEND_INTERACTION_ERROR, TV_AUTHZ_INVALID_ACCOUNT, TV_AUTHZ_MISSING_CHANNELS, TV_AUTHZ_MISSING_CHANNEL_MAP, TV_AUTHZ_MISSING_PROVIDERS, TV_AUTHZ_BACKEND_INTERACTION_ERROR, MEDIAROOM_ACCOUNTS_NOT_FOUND, MEDIAROOM_ACCOUNTS_BACKEND_ERROR, MDSTOKEN_NO_SUBSCRIBER_GROUPS, MDSTOKEN_BACKEND_ERROR, MDSTOKEN_NO_CHANNEL_MAP, MDS_LISTINGS_BACKEND_ERROR, MDS_LISTINGS_NO_CHANNELS, UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT;

        @Override
        public String getKey()
        {
            return this.name();
        }

        @Override
        public Warning getValue()
        {
            return this;
        }

        /**
         * These set classes are passed every Warning constant, so a new code needs no further
         * edits here.
         */
        static class SetSerializer extends KeyTypeSetSerializer<Warning>
        {
            public SetSerializer()
            {
                super(values());
            }
        }

        static class SetDeserializer extends KeyTypeSetDeserializer<Warning>
        {
            public SetDeserializer()
            {
                super(values());
            }
        }
    }

    /**
     * Unlike the other enums, keys differ from constant names: each constant carries a dotted key
     * such as "settings.vodAssetRentals", or a plain one such as "pvr", and getKey returns it.
     */
    public enum UnavailableService implements SCRATCHKeyTypeWithValue<UnavailableService>
    {
        SETTINGS_VOD_ASSET_FAVORITES("settings.vodAssetFavorites"), SETTINGS_VOD_ASSET_BOOKMARKS("settings.vodAssetBookmarks"), SETTINGS_VOD_ASSET_RENTALS("settings.vodAssetRentals"), PVR("pvr");

        /**
         * Set once by the constructor; renaming a constant leaves getKey unchanged, while editing
         * the string changes it.
         */
        private final String key;

        private UnavailableService(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }

        @Override
        public UnavailableService getValue()
        {
            return this;
        }

        static class SetSerializer extends KeyTypeSetSerializer<UnavailableService>
        {
            public SetSerializer()
            {
                super(values());
            }
        }

        static class SetDeserializer extends KeyTypeSetDeserializer<UnavailableService>
        {
            public SetDeserializer()
            {
                super(values());
            }
        }
    }

    public enum AuthenticationMethod implements SCRATCHKeyTypeWithValue<AuthenticationMethod>
    {
        /**
         * Keys are the constant names.
         */
        PAIR, WIFI, MOBILE, BUP, SSO;

        @Override
        public String getKey()
        {
            return this.name();
        }

        @Override
        public AuthenticationMethod getValue()
        {
            return this;
        }

        static class SetSerializer extends KeyTypeSetSerializer<AuthenticationMethod>
        {
            public SetSerializer()
            {
                super(values());
            }
        }

        static class SetDeserializer extends KeyTypeSetDeserializer<AuthenticationMethod>
        {
            public SetDeserializer()
            {
                super(values());
            }
        }
    }

    /**
     * Single-value codec rather than a set codec: Serializer and Deserializer handle one Network,
     * not a Set.
     */
    public enum Network implements SCRATCHKeyTypeWithValue<Network>
    {

        UNKNOWN, WIFI_IN_HOME, WIFI_OUT_OF_HOME, MOBILE_BELL, MOBILE_OTHER;

        @Override
        public String getKey()
        {
            return this.name();
        }

        static class Serializer extends KeyTypeSerializer<Network>
        {
            public Serializer()
            {
                super(values());
            }
        }

        /**
         * Unlike every other deserializer here, this one receives UNKNOWN in addition to the
         * constant list.
         */
        static class Deserializer extends KeyTypeDeserializer<Network>
        {
            public Deserializer()
            {
                super(values(), UNKNOWN);
            }
        }

        @Override
        public Network getValue()
        {
            return this;
        }
    }

    /**
     * Classes nested in an interface are implicitly public and static, so these two can be created
     * without an AuthnzSessionTvAccount instance.
     */
    public class BooleanMapDeserializer extends KeyTypeBooleanMapDeserializer<Feature>
    {
        public BooleanMapDeserializer()
        {
            super(Feature.values());
        }
    }

    /**
     * Writes the Feature-to-Boolean map and is the counterpart of BooleanMapDeserializer; it is
     * built from all Feature constants.
     */
    public class SetSerializer extends KeyTypeBooleanMapSerializer<Feature>
    {
        public SetSerializer()
        {
            super(Feature.values());
        }
    }
}

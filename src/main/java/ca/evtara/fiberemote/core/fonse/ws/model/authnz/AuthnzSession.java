/*
 * Describes the read side of an authentication session: its warnings, the reasons video playback
 * is blocked, linked TV accounts, tokens, timing values and location. AuthnzSessionImpl implements
 * it and AuthnzSessionMapper converts it to and from JSON. The two nested enums supply the fixed
 * lists of warning and blocked-reason codes, and each has a set serializer and set deserializer
 * built from all of its constants.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSetSerializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface AuthnzSession extends Serializable
{
    public Set<Warning> getWarnings();

    public Set<VideoConsumptionBlockedReason> getVideoConsumptionBlockedReasons();

    public List<AuthnzSessionTvAccount> getTvAccounts();

    public String getCredentialsToken();

    public String getSessionId();

    public boolean isBellProvider();

    /**
     * Both timing values are whole seconds, read from the "expiresIn" and "refreshIn" JSON fields
     * by AuthnzSessionMapper.
     */
    public int getExpiresInSeconds();

    public int getRefreshInSeconds();

    public AuthnzLocation getLocation();

    public String getCToken();

    public String getServerTimeString();

    public enum VideoConsumptionBlockedReason implements SCRATCHKeyTypeWithValue<VideoConsumptionBlockedReason>
    {
        PREPAID, COMPETITOR_NETWORK, STANDARD_RATED_DATA, JAILBROKEN_DEVICE, ROOTED_DEVICE, LOCATION_NOT_CANADA, MISSING_LOCATION, ALIANT_BUSINESS_CUSTOMER;

        /**
         * The key is the constant's own name, so renaming a constant changes what getKey returns.
         */
        @Override
        public String getKey()
        {
            return this.name();
        }

        @Override
        public VideoConsumptionBlockedReason getValue()
        {
            return this;
        }

        /**
         * Built from values(), so every constant of this enum is passed to the serializer and a
         * constant added here needs no further change.
         */
        static class SetSerializer extends KeyTypeSetSerializer<VideoConsumptionBlockedReason>
        {
            public SetSerializer()
            {
                super(values());
            }
        }

        static class SetDeserializer extends KeyTypeSetDeserializer<VideoConsumptionBlockedReason>
        {
            public SetDeserializer()
            {
                super(values());
            }
        }
    }

    /**
     * Same key scheme as VideoConsumptionBlockedReason: each key is the constant's name.
     */
    public enum Warning implements SCRATCHKeyTypeWithValue<Warning>
    {
        BUP_ACCOUNT_DISABLED, BUP_BACKEND_INTERACTION_ERROR, BUP_ACCOUNT_LOCKED, BUP_WRONG_USERNAME_PASSWORD, BUP_NO_LINKED_TV_ACCOUNT, BUP_MISSING_PASSWORD, BUP_ENCRYPTION_ERROR, DMS_WRONG_USERNAME_PASSWORD, DMS_ACCOUNT_LOCKED, DMS_BACKEND_INTERACTION_ERROR, GCP_PROFILE_NOT_FOUND, GCP_PROFILE_INACTIVE, GCP_BACKEND_INTERACTION_ERROR, ALIANTBUP_MISSING_PASSWORD, ALIANTBUP_ENCRYPTION_ERROR, ALIANTBUP_NO_LINKED_TV_ACCOUNT, PAIRING_ENCRYPTION_ERROR, MOBILE_NO_BAN_FOR_SUB_ID, MOBILE_BACKEND_INTERACTION_ERROR, MOBILE_NO_TV_ACCOUNT_FOR_BAN, WIFI_NO_B1_FOR_IP, WIFI_BACKEND_INTERACTION_ERROR, WIFI_NO_TV_ACCOUNT_FOR_B1, ALL_ACCOUNTS_DISABLED;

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

        static class SetSerializer extends KeyTypeSetSerializer<Warning>
        {
            public SetSerializer()
            {
                super(values());
            }
        }

        /**
         * AuthnzSessionMapper keeps one shared static instance of this class and of the other
         * three set classes.
         */
        static class SetDeserializer extends KeyTypeSetDeserializer<Warning>
        {
            public SetDeserializer()
            {
                super(values());
            }
        }
    }
}

/*
 * Describes the inputs a session create or update request carries, from access network and auth
 * flags to identifiers, credentials, tokens and nested location, device and client objects. Two
 * nested enums supply the keyed organization and access network values, each with a Serializer
 * built from its own constants.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSerializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.util.List;

public interface AuthnzCreateUpdateSessionParameters {
    AccessNetwork getAccessNetwork();

    boolean getUseWifiAuth();

    String getBmSubId();

    boolean getUseMobileAuth();

    String getImsi();

    String getMobileOperator();

    String getCellTowerOperator();

    List<String> getPairingAuthTokens();

    String getUsername();

    String getPassword();

    String getCredentialsToken();

    String getSsoToken();

    String getGuestChannelMap();

    AuthnzLocation getLocation();

    AuthnzDevice getDevice();

    AuthnzClientInfo getClient();

    Organization getOrganization();

    /**
     * Each constant carries its lowercase key, which getKey returns; getValue returns the constant
     * itself.
     */
    public static enum Organization implements SCRATCHKeyTypeWithValue<Organization> {
        BELL("bell"),
        ALIANT("aliant"),
        DTH("dth");
        private final String key;
        
        Organization(String key) {
            this.key = key;
        }

        /**
         * Returns organization's key.
         */
        @Override
        public String getKey() {
            return key;
        }

        /**
         * Returns organization.
         */
        @Override
        public Organization getValue() {
            return this;
        }

        /**
         * Hands every Organization constant to KeyTypeSerializer, so a newly added constant is
         * covered without changing this class.
         */
        static class Serializer extends KeyTypeSerializer<Organization> {
            public Serializer() {
                super(Organization.values());
            }
        }
    }

    /**
     * Unlike Organization, the keys come from name(), so they are exactly "WIFI" and "MOBILE", and
     * renaming a constant changes its key.
     */
    public static enum AccessNetwork implements SCRATCHKeyTypeWithValue<AccessNetwork> {
        WIFI,MOBILE;

        /**
         * Returns accessNetwork's key.
         */
        @Override
        public String getKey() {
            return name();
        }

        /**
         * Returns accessNetwork.
         */
        @Override
        public AccessNetwork getValue() {
            return this;
        }

        /**
         * Follows the same pattern as Organization.Serializer, built from all AccessNetwork
         * constants.
         */
        static class Serializer extends KeyTypeSerializer<AccessNetwork> {
            public Serializer() {
                super(AccessNetwork.values());
            }
        }
    }
}

package com.evtara.cts.iptv.companion.sdk.auth.client.model;

/**
 * Service address of a TV account, filled by Gson from the session response. The field names are
 * the JSON keys.
 */
public class AuthnzAddress {

    private String address1;
    private String address2;
    private String city;
    private String province;
    private String country;
    private String postalCode;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }
}

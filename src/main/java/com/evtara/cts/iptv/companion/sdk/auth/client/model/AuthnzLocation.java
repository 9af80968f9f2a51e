package com.evtara.cts.iptv.companion.sdk.auth.client.model;

/**
 * Device location sent with the session credentials and stored with them. The field names are the
 * JSON keys. A new location counts the location service as enabled until told otherwise.
 */
public class AuthnzLocation {

    private String country;
    private String province;
    private String locality;
    private String postalCode;
    private double latitude;
    private double longitude;
    private boolean isLocationServiceEnabled = true;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isLocationServiceEnable() {
        return isLocationServiceEnabled;
    }

    public void setLocationServiceEnable(boolean locationServiceEnable) {
        this.isLocationServiceEnabled = locationServiceEnable;
    }
}

/*
 * Mutable bean behind the Placemark interface, filled by PlacemarkMapper through its setters, with
 * equality and hashing over all six properties. Strings compare with null matching null, and the
 * two coordinates compare through Double on their bit patterns.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

public class PlacemarkImpl implements Placemark {

    private String country;

    /**
     * The coordinates are primitive doubles, so an unset value reads as 0.0 rather than null.
     */
    private double longitude;

    private double latitude;

    private String locality;

    private String postalCode;

    private String province;

    
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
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

    
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Equal when it is the same object, or the same concrete class with all six properties
     * matching, checked in declaration order and stopping at the first mismatch. Coordinates use
     * Double.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0, in line with
     * hashCode using the raw bits.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                equal = false;
            } else {
                Placemark typed = (Placemark)obj;
                if (getCountry() != null ? !getCountry().equals(typed.getCountry()) : typed.getCountry() != null) {
                    equal = false;
                } else if (Double.compare(getLongitude(), typed.getLongitude()) != 0) {
                    equal = false;
                } else if (Double.compare(getLatitude(), typed.getLatitude()) != 0) {
                    equal = false;
                } else if (getLocality() != null ? !getLocality().equals(typed.getLocality()) : typed.getLocality() != null) {
                    equal = false;
                } else if (getPostalCode() != null ? !getPostalCode().equals(typed.getPostalCode()) : typed.getPostalCode() != null) {
                    equal = false;
                } else if (getProvince() != null ? !getProvince().equals(typed.getProvince()) : typed.getProvince() != null) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Combines the fields in equals order with the factor 31, a null string counting as 0.
        int hashResult = 0;
        hashResult = (getCountry() != null ? getCountry().hashCode() : 0);
        // Each double is folded to an int by xoring the high and low halves of its bit pattern.
        // Example: 0.0 has bits 0 and adds 0, while -0.0 has only the sign bit set
        // (0x8000000000000000), which folds to 0x80000000. The two therefore hash differently, as
        // they also compare differently.
        long longitudeTemp = Double.doubleToLongBits(getLongitude());
        hashResult = 31 * hashResult + (int)(longitudeTemp ^ (longitudeTemp >>> 32));
        long latitudeTemp = Double.doubleToLongBits(getLatitude());
        hashResult = 31 * hashResult + (int)(latitudeTemp ^ (latitudeTemp >>> 32));
        hashResult = 31 * hashResult + (getLocality() != null ? getLocality().hashCode() : 0);
        hashResult = 31 * hashResult + (getPostalCode() != null ? getPostalCode().hashCode() : 0);
        hashResult = 31 * hashResult + (getProvince() != null ? getProvince().hashCode() : 0);
        return hashResult;
    }

    /**
     * Lists the fields directly in declaration order, longitude before latitude, e.g.
     * Placemark{country=..., longitude=0.0, latitude=0.0, ...}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Placemark").append('{');
        sb.append("country" + '=' + country);
        sb.append(", ");
        sb.append("longitude" + '=' + longitude);
        sb.append(", ");
        sb.append("latitude" + '=' + latitude);
        sb.append(", ");
        sb.append("locality" + '=' + locality);
        sb.append(", ");
        sb.append("postalCode" + '=' + postalCode);
        sb.append(", ");
        sb.append("province" + '=' + province);
        sb.append('}');
        return sb.toString();
    }
}

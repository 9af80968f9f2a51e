/*
 * Mutable location value holding country, locality, postal code, province and coordinates, whose
 * getters override the supertypes, plus a location-service flag and a timestamp. The copy
 * constructor makes an independent copy by cloning the mutable Date, while the setters store
 * references as given. equals and hashCode walk the same eight fields in the same order. They use
 * Double.compare and doubleToLongBits for the coordinates, so the two stay consistent.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import com.dralanor.scratch.core.Validate;

import java.util.Date;

public class AuthnzLocationImpl implements AuthnzLocation, Cloneable
{
    private String country;

    /**
     * Primitive, so a location from the default constructor or the Builder has 0.0 here rather
     * than null; latitude behaves the same.
     */
    private double longitude;

    private double latitude;

    private String locality;

    private String postalCode;

    private String province;

    private boolean isLocationServiceEnabled;

    private Date timestamp;

    public AuthnzLocationImpl()
    {
        // empty default constructor
    }

    public AuthnzLocationImpl(AuthnzLocation from)
    {
        // A null source is rejected before any field is read.
        Validate.notNull(from);
        
        setCountry(from.getCountry());
        setLongitude(from.getLongitude());
        setLatitude(from.getLatitude());
        setLocality(from.getLocality());
        setPostalCode(from.getPostalCode());
        setProvince(from.getProvince());
        setIsLocationServiceEnabled(from.isLocationServiceEnabled());
        // Date is mutable, so it is cloned; without the clone, changing the source's timestamp
        // would change this copy too. A null timestamp stays null.
        setTimestamp(from.getTimestamp() == null ? null : (Date) from.getTimestamp().clone());
    }

    @Override
    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    @Override
    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    @Override
    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    @Override
    public String getLocality()
    {
        return locality;
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    @Override
    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    @Override
    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    @Override
    public boolean isLocationServiceEnabled()
    {
        return isLocationServiceEnabled;
    }

    public void setIsLocationServiceEnabled(boolean isLocationServiceEnabled)
    {
        this.isLocationServiceEnabled = isLocationServiceEnabled;
    }

    @Override
    public Date getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(Date timestamp)
    {
        // Stores the caller's Date itself, so later mutation of that Date changes this object's
        // timestamp, equality and hash.
        this.timestamp = timestamp; 
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;

        if (this != obj) {
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                final AuthnzLocation typed = (AuthnzLocation) obj;

                if ((getCountry() != null) ? !getCountry().equals(typed.getCountry()) : typed.getCountry() != null)
                {
                    isEqual = false;
                }
                else if (Double.compare(getLongitude(), typed.getLongitude()) != 0)
                {
                    isEqual = false;
                }
                else if (Double.compare(getLatitude(), typed.getLatitude()) != 0)
                {
                    isEqual = false;
                }
                else if ((getLocality() != null) ? !getLocality().equals(typed.getLocality()) : typed.getLocality() != null)
                {
                    isEqual = false;
                }
                else if ((getPostalCode() != null) ? !getPostalCode().equals(typed.getPostalCode()) : typed.getPostalCode() != null)
                {
                    isEqual = false;
                }
                else if ((getProvince() != null) ? !getProvince().equals(typed.getProvince()) : typed.getProvince() != null)
                {
                    isEqual = false;
                }
                else if (isLocationServiceEnabled() != typed.isLocationServiceEnabled())
                {
                    isEqual = false;
                }
                else if ((getTimestamp() != null) ? !getTimestamp().equals(typed.getTimestamp()) : typed.getTimestamp() != null)
                {
                    isEqual = false;
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + ((getCountry() != null) ? getCountry().hashCode() : 0);
        // doubleToLongBits gives the 64-bit pattern, and the shift and xor fold its high half into
        // its low half. For 0.0 all bits are zero and it contributes 0. For -0.0 only the sign bit
        // is set, which gives Integer.MIN_VALUE, matching Double.compare treating the two as
        // different.
        long temp = Double.doubleToLongBits(getLongitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLatitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + ((getLocality() != null) ? getLocality().hashCode() : 0);
        result = 31 * result + ((getPostalCode() != null) ? getPostalCode().hashCode() : 0);
        result = 31 * result + ((getProvince() != null) ? getProvince().hashCode() : 0);
        // The flag contributes 1 when enabled and 0 otherwise.
        result = 31 * result + (isLocationServiceEnabled() ? 1 : 0);
        result = 31 * result + ((getTimestamp() != null) ? getTimestamp().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthnzLocation{" +
                "country=" + country +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", locality=" + locality +
                ", postalCode=" + postalCode +
                ", province=" + province +
                ", isLocationServiceEnabled=" + isLocationServiceEnabled +
                ", timestamp=" + timestamp +
                '}';
    }

    public static class Builder
    {
        private AuthnzLocationImpl instance;

        public Builder()
        {
            instance = new AuthnzLocationImpl();
        }

        /**
         * The flag is the only field settable through the builder. Every other field keeps its
         * default: null strings and timestamp, 0.0 coordinates.
         */
        public Builder isLocationServiceEnabled(boolean value)
        {
            instance.setIsLocationServiceEnabled(value);
            return this;
        }

        /**
         * Build and return a fully built instance
         *
         * @return The built instance
         */
        public AuthnzLocationImpl build()
        {
            // Returns the same instance on every call, so later builder calls mutate what was
            // already returned.
            return instance;
        }
    }
}

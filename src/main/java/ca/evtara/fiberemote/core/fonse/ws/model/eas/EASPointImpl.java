/*
 * Mutable point holding two doubles, filled either through setters or through the fluent nested
 * Builder. equals and hashCode both work on the exact bit patterns of the coordinates, so they
 * agree with each other. Under this scheme NaN equals NaN, and 0.0 differs from -0.0.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.eas;

public class EASPointImpl implements EASPoint
{

    private double latitude;
    private double longitude;


    public double getLatitude()
    {
        return latitude;
    }


    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }


    public double getLongitude()
    {
        return longitude;
    }


    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /* ==================================================================== */
    /*  REQUIRED                                                            */
    /* ==================================================================== */


    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this == obj)
        {
            isEqual = true;
        }
        else if (obj == null || getClass() != obj.getClass())
        {
            // Because getClass is compared, a subclass or any other EASPoint implementation never
            // equals this one, even with the same coordinates.
            isEqual = false;
        }
        else
        {
            EASPoint typed = (EASPoint) obj;
            // Double.compare is used instead of == so that NaN matches NaN and 0.0 differs from
            // -0.0, which keeps equals consistent with the bit-based hashCode.
            if (Double.compare(getLatitude(), typed.getLatitude()) != 0)
            {
                isEqual = false;
            }
            else if (Double.compare(getLongitude(), typed.getLongitude()) != 0)
            {
                isEqual = false;
            }
            else
            {
                isEqual = true;
            }
        }

        return isEqual;
    }


    @Override
    public int hashCode()
    {
        int result = 0;

        long temp;
        temp = Double.doubleToLongBits(getLatitude());
        // Each 64-bit pattern is folded into an int by XORing its high and low halves; starting
        // from 0, the final result is 31 times the latitude hash plus the longitude hash.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLongitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        return result;
    }


    @Override
    public String toString()
    {
        return "EASPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    /* ==================================================================== */
    /*  PUBLIC: Build                                                       */
    /* ==================================================================== */


    public static class Builder
    {

        /* ====================================================================== */
        /*  VARIABLES                                                             */
        /* ====================================================================== */
        private EASPointImpl instance;

        /* ====================================================================== */
        /*  CONSTRUCTOR                                                           */
        /* ====================================================================== */
        public Builder()
        {
            // The instance is created once, when the builder is constructed, and every setter call
            // mutates that same object.
            instance = new EASPointImpl();
        }

        public Builder latitude(double latitude)
        {
            instance.setLatitude(latitude);
            return this;
        }

        public Builder longitude(double longitude)
        {
            instance.setLongitude(longitude);
            return this;
        }
        /* ==================================================================== */
        /*  PUBLIC: Build                                                       */
        /* ==================================================================== */

        public EASPointImpl build()
        {
            // The same instance is returned on every call, not a copy, so calling latitude or
            // longitude after build also changes a point already handed out.
            return instance;
        }
    }
}

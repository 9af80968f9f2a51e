/*
 * Mutable two-dimensional point with public long coordinates. Equality compares both coordinates
 * and requires the exact same class, and the hash is built from the same two fields so it stays
 * consistent with equals.
 */
package ca.evtara.fiberemote.core.geometry;

import java.io.Serializable;

/**
 * Geometry class describing a point.
 */
public class Point implements Serializable
{

    public long x;
    public long y;

    public Point()
    {
    }

    public Point(long aX, long aY)
    {
        this.x = aX;
        this.y = aY;
    }

    @Override
    public boolean equals(Object o)
    {
        // Starts true and becomes false only when the classes differ or a coordinate differs.
        boolean result = true;
        if (this == o)
        {
            result = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            result = false;
        }
        else
        {
            Point point = (Point) o;
            if (x != point.x)
            {
                result = false;
            }
            else if (y != point.y)
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Each long is folded to an int by xoring its high and low 32 bits, then the two are
        // combined with a multiplier of 31.
        int result = (int) (x ^ (x >>> 32));
        result = 31 * result + (int) (y ^ (y >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "{" + x + "," + y + "}";
    }

}

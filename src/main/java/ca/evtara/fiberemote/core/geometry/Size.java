/*
 * Mutable width and height pair stored as public longs. Equality needs the same class and both
 * dimensions equal, and the hash mixes the same two fields so equal sizes always hash alike.
 */
package ca.evtara.fiberemote.core.geometry;

import java.io.Serializable;

/**
 * Geometry class describing a size.
 */
public class Size implements Serializable
{

    public long width;
    public long height;

    public Size()
    {
    }

    public Size(long aWidth, long aHeight)
    {
        this.width = aWidth;
        this.height = aHeight;
    }

    @Override
    public boolean equals( Object o )
    {
        // Stays true unless the class differs or either dimension differs.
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
            Size size = (Size) o;
            if (width != size.width)
            {
                result = false;
            }
            else if (height != size.height)
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Same folding as Point: xor of each long's high and low halves, combined with 31.
        int result = (int) (width ^ (width >>> 32));
        result = 31 * result + (int) (height ^ (height >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "{" + width + "," + height + "}";
    }

}

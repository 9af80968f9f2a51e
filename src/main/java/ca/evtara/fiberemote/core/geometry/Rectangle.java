/*
 * Rectangle made of a Point origin and a Size, both public and mutable. Equality, hash and text
 * form each delegate to those two parts, in the order origin then size.
 */
package ca.evtara.fiberemote.core.geometry;

import java.io.Serializable;

/**
 * Geometry class describing a rectangle.
 */
public class Rectangle implements Serializable
{

    public Point origin;
    public Size size;

    public Rectangle()
    {
        // The no-argument constructor allocates both parts, because equals and hashCode
        // dereference them and throw NullPointerException if either is null.
        this.origin = new Point();
        this.size = new Size();
    }

    public Rectangle(long aX, long aY, long aWidth, long aHeight)
    {
        this.origin = new Point(aX, aY);
        this.size = new Size(aWidth, aHeight);
    }

    @Override
    public boolean equals( Object o )
    {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain Rectangle.
        if (o == null || getClass() != o.getClass()) return false;

        Rectangle rectangle = (Rectangle) o;

        if (!origin.equals(rectangle.origin)) return false;
        if (!size.equals(rectangle.size)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the part hashes with multiplier 31, so swapping equal-hash parts does not give
        // the same value.
        int result = origin.hashCode();
        result = 31 * result + size.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "{" + origin + "," + size + "}";
    }

}

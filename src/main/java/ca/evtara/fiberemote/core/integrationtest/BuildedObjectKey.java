/*
 * Map key that pairs a class with a name for IntegrationTestContext. Equality and hash code use
 * both fields, so several objects of the same class can be stored under different names. Both
 * fields must be non-null for equals and hashCode to work.
 */
package ca.evtara.fiberemote.core.integrationtest;

public class BuildedObjectKey
{

    public final Class builderClass;
    public final Object objectName;

    public BuildedObjectKey(Class builderClass, Object objectName)
    {
        this.builderClass = builderClass;
        this.objectName = objectName;
    }

    @Override
    public boolean equals(Object o)
    {
        // Starts as true, so it stays true when both the class and the name match.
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
            BuildedObjectKey that = (BuildedObjectKey) o;
            if (!builderClass.equals(that.builderClass))
            {
                result = false;
            }
            else if (!objectName.equals(that.objectName))
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        int result = builderClass.hashCode();
        // Combines the two hashes with the usual 31 multiplier; equal keys always get equal
        // hashes.
        return 31 * result + objectName.hashCode();
    }

    @Override
    public String toString()
    {
        return "BuildedObjectKey{" +
                "builderClass=" + builderClass +
                ", objectName=" + objectName +
                '}';
    }
}

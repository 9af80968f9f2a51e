/*
 * Mutable category holder that EpgV3ProgramCategoryMapper fills through its setters. Either field
 * may be null.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

public class EpgV3ProgramCategoryImpl implements EpgV3ProgramCategory
{
    private String name;
    private String subcategoryName;
    
    public EpgV3ProgramCategoryImpl()
    {
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getSubcategoryName()
    {
        return subcategoryName;
    }
    
    public void setSubcategoryName(String subcategoryName)
    {
        this.subcategoryName = subcategoryName;
    }

    /**
     * Equal to itself, or to an object of exactly this class whose name and subcategoryName each
     * match. Two nulls count as a match, and a subclass instance never compares equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                isEqual = false;
            }
            else
            {
                final EpgV3ProgramCategory other = (EpgV3ProgramCategory) obj;
                isEqual = ((this.getName() != null) ? this.getName().equals(other.getName()) : other.getName() == null);
                isEqual = isEqual && ((this.getSubcategoryName() != null) ? this.getSubcategoryName().equals(other.getSubcategoryName()) : other.getSubcategoryName() == null);
            }
        }
        return isEqual;
    }

    /**
     * Combines the same two fields as equals, in the same order. Example: name "a" (hash 97) with
     * a null subcategory gives 31 * 0 + 97 = 97, then 31 * 97 + 0 = 3007.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + ((this.getName() != null) ? this.getName().hashCode() : 0);
        result = 31 * result + ((this.getSubcategoryName() != null) ? this.getSubcategoryName().hashCode() : 0);
        return result;
    }

    /**
     * Prints the raw fields, showing null for unset ones.
     */
    @Override
    public String toString()
    {
        return "EpgV3ProgramCategory{" +
                "name=" + name +
                ", subcategoryName=" + subcategoryName +
                '}';
    }
}

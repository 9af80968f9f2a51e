/*
 * Mutable holder for the two watch-list flags of a VOD asset, with setters for filling it in and
 * value-based equals, hashCode and toString over both flags.
 */
package ca.evtara.fiberemote.core.watchlist;

public class VodAssetWatchListInfoImpl implements VodAssetWatchListInfo
{
    private boolean isInFavorites;
    private boolean isRented;

    /**
     * Both flags start false until the setters are called.
     */
    public VodAssetWatchListInfoImpl()
    {
    }

    @Override
    public boolean isInFavorites()
    {
        return isInFavorites;
    }

    public void setIsInFavorites(boolean isInFavorites)
    {
        this.isInFavorites = isInFavorites;
    }

    @Override
    public boolean isRented()
    {
        return isRented;
    }

    public void setIsRented(boolean isRented)
    {
        this.isRented = isRented;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean deepEquals = false;

        if (this == obj)
        {
            deepEquals = true;
        }
        else if ((obj == null) || (getClass() != obj.getClass()))
        {
            deepEquals = false;
        }
        else
        {
            VodAssetWatchListInfo typed = (VodAssetWatchListInfo) obj;
            if (this.isInFavorites() != typed.isInFavorites())
            {
                deepEquals = false;
            }
            else if (this.isRented() != typed.isRented())
            {
                deepEquals = false;
            }
            else
            {
                deepEquals = true;
            }
        }

        return deepEquals;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Each flag adds 0 or 1; favorites only gives 31, rented only gives 1, both give 32 and
        // neither gives 0, so the four states hash apart.
        hash = 31 * hash + (isInFavorites ? 1 : 0);
        hash = 31 * hash + (isRented ? 1 : 0);
        return hash;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Produces, for example, VodAssetWatchListInfo{isInFavorites=true, isRented=false}.
        builder.append("VodAssetWatchListInfo");
        builder.append("{");
        builder.append("isInFavorites=").append(isInFavorites);
        builder.append(", ");
        builder.append("isRented=").append(isRented);
        builder.append("}");
        return builder.toString();
    }
}

/*
 * Wraps one search result item for display and forwards artwork, route and playability queries to
 * it. Subclasses narrow the item type and add their own getters over the same protected item
 * field. Equality and hash code depend only on the wrapped item and the exact runtime class. The
 * section info is mutable state, set by whoever groups results into sections.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;

public class BaseResultViewData<T extends SearchResultItem> implements SearchResultViewData
{
    /**
     * Protected so subclasses can read the typed item directly. Every forwarding method
     * dereferences it, so a null item only works with equals and hashCode.
     */
    protected T item;
    /**
     * Not part of equals or hashCode, so two equal view data objects can carry different section
     * info.
     */
    private SectionInfo sectionInfo;

    public BaseResultViewData(T item)
    {
        this.item = item;
    }

    public T getItem()
    {
        return item;
    }

    @Override
    public Route getRoute()
    {
        String targetRoute = item.getTargetRoute();
        // A new Route is built on each call, and a missing target route string gives null.
        return targetRoute == null ? null : new Route(targetRoute);
    }

    @Override
    public String getArtworkUrl(int widthPixels)
    {
        return item.getArtworkUrl(widthPixels);
    }

    @Override
    public String getArtworkUrlWithHeight(int heightPixels)
    {
        return item.getArtworkUrlWithHeight(heightPixels);
    }

    public String getArtworkUrl(int widthPixels, int heightPixels)
    {
        return item.getArtworkUrl(widthPixels, heightPixels);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing exact classes makes two different subclasses wrapping the same item unequal,
        // and keeps equals symmetric across the hierarchy.
        if (o == null || this.getClass() != o.getClass())
        {
            return false;
        }

        BaseResultViewData that = (BaseResultViewData) o;

        return item != null ? item.equals(that.item) : that.item == null;
    }

    @Override
    public int hashCode()
    {
        // Uses the same field as equals, and a null item hashes to 0, matching the null-to-null
        // case above.
        return item != null ? item.hashCode() : 0;
    }

    @Override
    public void setSectionInfo(SectionInfo sectionInfo)
    {
        this.sectionInfo = sectionInfo;
    }

    @Override
    public SectionInfo getSectionInfo()
    {
        return sectionInfo;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int height) {
        return item.getArtworkInfo(height);
    }

    /**
     * This is the inverse of the item's playability flag, which cells use to pick a not-playable
     * placeholder.
     */
    public boolean isNotPlayable() {
        return !item.isContentPlayable();
    }
}

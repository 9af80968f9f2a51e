/*
 * Collects the dynamic subsections of an asset card and lays them out with separators. Callers add
 * subsections in order. generateSubSectionsWithSpacers then copies them into a working list and
 * merges runs of episode-related subsections into group entries. It flattens the result with a
 * medium separator before each top-level entry and large separators at the start and end. Items
 * inside a group come out back to back, so no separator splits them.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.MarkerTextSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeInfoSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.SeriesEpisodeTitleSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.BaseDynamicCardSubSectionImpl;
import ca.evtara.fiberemote.core.card.cardsection.subsections.impl.SeparatorSubSectionImpl;

import java.util.ArrayList;
import java.util.List;

public class AssetCardSubSectionHelper
{
    /**
     * Subsections in insertion order. Generation works on a copy, so this list is not reordered
     * and generation can be run again.
     */
    private final ArrayList<DynamicCardSubSection> subSections = new ArrayList<DynamicCardSubSection>();
    /**
     * Working list, rebuilt on each generation call. groupItems replaces runs in it with group
     * entries, and ungroupItems reads it.
     */
    private ArrayList<DynamicCardSubSection> groupedSubSection;

    public ArrayList<DynamicCardSubSection> generateSubSectionsWithSpacers()
    {
        // We group fields as we want them to be together in the separation process
        this.groupedSubSection = new ArrayList<DynamicCardSubSection>( subSections );
        groupItems( MarkerTextSubSection.class, SeriesEpisodeTitleSubSection.class, SeriesEpisodeInfoSubSection.class );
        groupItems( MarkerTextSubSection.class, SeriesEpisodeTitleSubSection.class );
        groupItems( MarkerTextSubSection.class, SeriesEpisodeInfoSubSection.class );
        groupItems( MarkerTextSubSection.class, SeriesEpisodeInfoSubSection.class );
        groupItems( SeriesEpisodeTitleSubSection.class, SeriesEpisodeInfoSubSection.class );
        groupItems( SeriesEpisodeTitleSubSection.class, AssetDescriptiveFieldsSubSection.class );

        // Example: Marker, Title, Info, Fields becomes one group of the first three followed by
        // Fields, provided the group entry matches none of the later patterns. Flattening then
        // gives Large, Marker, Title, Info, Medium, Fields, Large.
        return ungroupItems();
    }

    private ArrayList<DynamicCardSubSection> ungroupItems()
    {
        ArrayList<DynamicCardSubSection> ungroupedItems = new ArrayList<DynamicCardSubSection>();
        for ( DynamicCardSubSection subSection : groupedSubSection )
        {
            // A medium separator comes before every top-level entry, including the first, which is
            // swapped for a large one below.
            ungroupedItems.add( new SeparatorSubSectionImpl( SeparatorSubSection.SeparatorSize.Medium ) );

            // Exact class comparison, so only group entries are expanded.
            if ( subSection.getClass() == GroupedDynamicCardSubSection.class )
            {
                GroupedDynamicCardSubSection groupedSection = (GroupedDynamicCardSubSection) subSection;
                for ( DynamicCardSubSection groupedItem : groupedSection.groupedItems )
                {
                    ungroupedItems.add( groupedItem );
                }
            }
            else
            {
                ungroupedItems.add( subSection );
            }
        }

        // Force large spacing for beginning and end of card
        if ( !ungroupedItems.isEmpty() )
        {
            // Index 0 always holds a separator here because every entry is preceded by one. With
            // no subsections, nothing is added and the result is empty.
            ungroupedItems.set( 0, new SeparatorSubSectionImpl( SeparatorSubSection.SeparatorSize.Large ) );
            ungroupedItems.add( new SeparatorSubSectionImpl( SeparatorSubSection.SeparatorSize.Large ) );
        }
        return ungroupedItems;
    }

    /**
     * Replaces only the first run of consecutive entries whose types match classes in order, then
     * stops, so later runs of the same pattern stay ungrouped. Through isAssignableFrom, any
     * subclass or implementation of a listed type matches its position.
     */
    private void groupItems( Class... classes )
    {
        outer:
        for ( int i = 0; i < groupedSubSection.size(); i++ )
        {
            if ( matchClasses( classes, i ) )
            {
                // Group item
                GroupedDynamicCardSubSection groupedDynamicCardSubSection = new GroupedDynamicCardSubSection();
                for ( int remainingItemsCountToGroup = classes.length; remainingItemsCountToGroup > 0; remainingItemsCountToGroup-- )
                {
                    // Each removal at the same index pulls the next member of the run into
                    // position i, so classes.length removals take the whole run.
                    groupedDynamicCardSubSection.groupedItems.add( groupedSubSection.remove( i ) );
                }
                groupedSubSection.add( i, groupedDynamicCardSubSection );
                break outer;
            }
        }
    }

    public static class GroupedDynamicCardSubSection extends BaseDynamicCardSubSectionImpl implements DynamicCardSubSection
    {
        public final List<DynamicCardSubSection> groupedItems = new ArrayList<DynamicCardSubSection>();
    }

    private boolean matchClasses( Class[] classes, int groupedSubSectionIndex )
    {
        boolean match = true;
        int indexGroupedSubSection = groupedSubSectionIndex;
        // Runs that would pass the end of the list fail early. For example, index 2 in a list of 3
        // leaves 1 entry, too few for a two-class pattern.
        int remainingItemsInList = groupedSubSection.size() - indexGroupedSubSection;
        if ( remainingItemsInList >= classes.length )
        {
            for ( Class aClass : classes )
            {
                DynamicCardSubSection subSection = groupedSubSection.get( indexGroupedSubSection );
                if ( !aClass.isAssignableFrom( subSection.getClass() ) )
                {
                    match = false;
                    return match;
                }
                indexGroupedSubSection++;
            }
        }
        else
        {
            match = false;
        }
        return match;
    }

    public void add( DynamicCardSubSection dynamicCardSubSection )
    {
        if ( dynamicCardSubSection != null )
        {
            this.subSections.add( dynamicCardSubSection );
        }
    }

    public void addAll( List<DynamicCardSubSection> dynamicCardSubSections )
    {
        if ( dynamicCardSubSections != null )
        {
            this.subSections.addAll( dynamicCardSubSections );
        }
    }

    public boolean isEmpty()
    {
        return subSections.isEmpty();
    }
}

/*
 * Collects the sub-sections of an asset card and lays them out with separators between them.
 * Sub-sections are gathered through add, which ignores null. generateSubSectionsWithSpacers copies
 * them and merges adjacent runs that match set class patterns into placeholder groups, so no
 * separator lands inside a run. It then flattens the list with separators. Example: [Marker,
 * Title, Info, Description] becomes [G(Marker, Title, Info), Description], then [Large, Marker,
 * Title, Info, Medium, Description, Large].
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.card.cardsection.subsections.AssetDescriptiveFieldsSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.MarkerTextSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeparatorSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeparatorSubSectionImpl;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeInfoSubSection;
import ca.evtara.fiberemote.card.cardsection.subsections.SeriesEpisodeTitleSubSection;

import java.util.ArrayList;
import java.util.List;

public class AssetCardSubSectionHelper {
	
	private final ArrayList<DynamicCardSubSection> subSections = new ArrayList<DynamicCardSubSection>();
	/**
	 * Rebuilt on each call to generateSubSectionsWithSpacers, so subSections itself is left
	 * untouched and the method can run again.
	 */
	private ArrayList<DynamicCardSubSection> groupedSubSection;
	
	public ArrayList<DynamicCardSubSection> generateSubSectionsWithSpacers() {
		// The three-item pattern runs first, so its run is taken before the two-item patterns can
		// claim part of it.
		groupedSubSection = new ArrayList<DynamicCardSubSection>(subSections);
		// Grouping 3 items
		groupItems(MarkerTextSubSection.class, SeriesEpisodeTitleSubSection.class, SeriesEpisodeInfoSubSection.class);
		
		// Grouping 2 items
		groupItems(MarkerTextSubSection.class, SeriesEpisodeTitleSubSection.class);
		groupItems(MarkerTextSubSection.class, SeriesEpisodeInfoSubSection.class);
		// Each groupItems call merges only the first matching run, so repeating a pattern groups a
		// second such run.
		groupItems(MarkerTextSubSection.class, SeriesEpisodeInfoSubSection.class);
		groupItems(SeriesEpisodeTitleSubSection.class, SeriesEpisodeInfoSubSection.class);
		groupItems(SeriesEpisodeTitleSubSection.class, AssetDescriptiveFieldsSubSection.class);
		
		return ungroupItems();
	}
	
	/**
	 * Puts a medium separator before each entry, expands groups in place, then turns the leading
	 * separator and a new trailing one into large ones.
	 */
	private ArrayList<DynamicCardSubSection> ungroupItems() {
		final ArrayList<DynamicCardSubSection> ungroupedItems = new ArrayList<DynamicCardSubSection>();
		for (DynamicCardSubSection subSection  : groupedSubSection) {
			ungroupedItems.add(new SeparatorSubSectionImpl(SeparatorSubSection.Size.Medium));
			// An exact class check, so only group placeholders are expanded.
			if (subSection.getClass() != GroupedDynamicCardSubSection.class) {
				ungroupedItems.add(subSection);
			} else {
				final GroupedDynamicCardSubSection groupedSection = (GroupedDynamicCardSubSection)subSection;
				for (DynamicCardSubSection groupedItem : groupedSection.groupedItems) {
					ungroupedItems.add(groupedItem);
				}
			}
		}
		
		if (!ungroupedItems.isEmpty()) {
			// Skipped for an empty list, which stays empty with no separators.
			ungroupedItems.set(0, new SeparatorSubSectionImpl(SeparatorSubSection.Size.Large));
			ungroupedItems.add(new SeparatorSubSectionImpl(SeparatorSubSection.Size.Large));
		}
		return ungroupedItems;
	}

	/**
	 * Scans from the start and replaces only the first run of consecutive items matching classes,
	 * in order, with one group, then stops.
	 */
	private void groupItems(Class ... classes) {
		for (int i = 0; i < groupedSubSection.size();i++) {
			if (!matchClasses(classes, i)) {
				continue;
			}
			
			final GroupedDynamicCardSubSection groupedDynamicCardSubSection = new GroupedDynamicCardSubSection();
			for (int remainingItemsCountToGroup = classes.length;remainingItemsCountToGroup > 0; remainingItemsCountToGroup--) {
				// Each removal at i shifts the next item into i, so this takes classes.length
				// consecutive items in their original order.
				groupedDynamicCardSubSection.groupedItems.add(groupedSubSection.remove(i));
			}
			groupedSubSection.add(i, groupedDynamicCardSubSection);
			break;
		}
	}

	private boolean matchClasses(Class[] classes, int groupedSubSectionIndex) {
		// Rejects a start index with too few items left to match every class.
		if (groupedSubSection.size() - groupedSubSectionIndex < classes.length) {
			return false;
		}
		
		for (Class aClass : classes) {
			final DynamicCardSubSection subSection = groupedSubSection.get(groupedSubSectionIndex);
			if (!aClass.isAssignableFrom(subSection.getClass())) {
				return false;
			}
			groupedSubSectionIndex++;
		}
		return true;
	}

	public static class GroupedDynamicCardSubSection implements DynamicCardSubSection {
		public final List<DynamicCardSubSection> groupedItems = new ArrayList<DynamicCardSubSection>();
	}

	public void add(DynamicCardSubSection dynamicCardSubSection) {
		if (dynamicCardSubSection != null) {
			subSections.add(dynamicCardSubSection);
		}
	}

	/**
	 * Reflects only what add accepted, not the generated list.
	 */
	public boolean isEmpty() {
		return subSections.isEmpty();
	}
}

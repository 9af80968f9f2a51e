/*
 * Holds one section's header action buttons in an observable that subscribers can follow. The
 * constructor publishes the first list straight away. Later lists go through
 * updateSectionHeaderActionButtons, which lets the same SectionInfo instance change its buttons in
 * place.
 */
package ca.evtara.fiberemote.core.section;

import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public class SectionInfoImpl implements SectionInfo
{
    private final SCRATCHObservableImpl<List<SectionHeaderActionButton>> headerActionButtons = new SCRATCHObservableImpl<List<SectionHeaderActionButton>>(true);

    public SectionInfoImpl(List<SectionHeaderActionButton> sectionHeaderActionButtons)
    {
        // The first list is published unconditionally, so the observable has a last value from the
        // moment of construction.
        headerActionButtons.notifyEvent(sectionHeaderActionButtons);
    }

    @Override
    public SCRATCHObservable<List<SectionHeaderActionButton>> headerActionButtons()
    {
        return headerActionButtons;
    }

    public void updateSectionHeaderActionButtons (List<SectionHeaderActionButton> newSectionHeaderActionButtons)
    {
        // Unlike the constructor, this uses notifyEventIfChanged. SectionServiceImpl calls it with
        // a freshly built list on every menu or session change.
        headerActionButtons.notifyEventIfChanged(newSectionHeaderActionButtons);
    }
}

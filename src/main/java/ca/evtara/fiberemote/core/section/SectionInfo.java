/*
 * Exposes the header action buttons of one navigation section as an observable list.
 */
package ca.evtara.fiberemote.core.section;

import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface SectionInfo
{
    SCRATCHObservable<List<SectionHeaderActionButton>> headerActionButtons();
}

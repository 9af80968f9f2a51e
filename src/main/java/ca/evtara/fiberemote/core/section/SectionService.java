package ca.evtara.fiberemote.core.section;

import ca.evtara.fiberemote.core.navigation.NavigationSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;
import java.util.Map;

public interface SectionService extends Serializable
{
    enum Event
    {
        OPENED, CLOSED
    }

    class EventInfo
    {
        public final NavigationSection section;
        public final Event event;

        public EventInfo(NavigationSection section, Event event)
        {
            this.section = section;
            this.event = event;
        }
    }

    void sectionOpened(NavigationSection section);

    void sectionClosed(NavigationSection section);

    /**
     * The last section that was opened or closed.
     */
    SCRATCHObservable<EventInfo> lastSectionEventInfo();

    /**
     * This observable is updated whenever the available navigation sections or the session configuration change.
     */
    SCRATCHObservable<Map<NavigationSection,SCRATCHObservableImpl<SectionInfo>>> sectionInfoMap ();
}

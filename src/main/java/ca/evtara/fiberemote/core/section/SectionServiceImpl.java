package ca.evtara.fiberemote.core.section;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SectionServiceImpl implements SectionService, 
                                           SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<List<NavigationSection>, SCRATCHObservableStateData<SessionConfiguration>>>
{
    /**
     * sectionOpened and sectionClosed both publish here, and each call publishes a new EventInfo.
     */
    private SCRATCHObservableImpl<EventInfo> lastSectionEventInfo = new SCRATCHObservableImpl<EventInfo>(true);
    /**
     * Republished with a freshly built map on each successful onEvent.
     */
    private SCRATCHObservableImpl<Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>>> sectionInfoMap = new SCRATCHObservableImpl<Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>>>(true);
    /**
     * Returned by writeReplace, so serialization never writes this service's observables or
     * subscriptions.
     */
    private final SerializableStandIn<SectionService> standIn;

    public SectionServiceImpl(SerializableStandIn<SectionService> standIn, NavigationMenu navigationMenu , SCRATCHObservableStateImpl<SessionConfiguration> sessionConfiguration)
    {
        this.standIn = standIn;

        // The combined pair is delivered to onEvent. The subscription token is not kept.
        new SCRATCHObservableCombinePair<List<NavigationSection>, SCRATCHObservableStateData<SessionConfiguration>>(navigationMenu.getAvailableNavigationSections(),
                                                                                                                    sessionConfiguration)
        .subscribe (this);

    }

    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void sectionOpened(NavigationSection section)
    {
        lastSectionEventInfo.notifyEvent(new EventInfo(section, Event.OPENED));
    }

    @Override
    public void sectionClosed(NavigationSection section)
    {
        lastSectionEventInfo.notifyEvent(new EventInfo(section, Event.CLOSED));
    }

    @Override
    public SCRATCHObservable<EventInfo> lastSectionEventInfo()
    {
        return lastSectionEventInfo;
    }

    @Override
    public SCRATCHObservable<Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>>> sectionInfoMap()
    {
        return sectionInfoMap;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<List<NavigationSection>, SCRATCHObservableStateData<SessionConfiguration>> eventData)
    {
        SCRATCHObservableStateData<SessionConfiguration> sessionConfigurationState = eventData.second();
        // Any non-success configuration state is ignored, which leaves the previously published
        // map untouched.
        if (sessionConfigurationState.isSuccess())
        {
            SessionConfiguration sessionConfiguration = sessionConfigurationState.getData();

            // The loop runs over a copy, never over the list held by the menu observable.
            List<NavigationSection> navigationSections = new ArrayList<NavigationSection>(eventData.first());

            // This is null on the first successful event, before any map has been published.
            Map <NavigationSection, SCRATCHObservableImpl<SectionInfo>> previousSectionInfoByNavigationSection = sectionInfoMap.getLastResult();
            // ConcurrentHashMap rejects null keys, so a null section in the list would throw a
            // NullPointerException here.
            Map <NavigationSection, SCRATCHObservableImpl<SectionInfo>> sectionInfoByNavigationSection = new ConcurrentHashMap<NavigationSection, SCRATCHObservableImpl<SectionInfo>>();

            for (NavigationSection navigationSection : navigationSections)
            {
                // Example: a first event with [HOME, GUIDE] creates two observables. A second
                // event with [GUIDE, ON_DEMAND] reuses GUIDE's observable, creates one for
                // ON_DEMAND and drops HOME.
                SCRATCHObservableImpl<SectionInfo> currentSectionInfoSCRATCHObservable = previousSectionInfoByNavigationSection == null ? null : previousSectionInfoByNavigationSection.get(navigationSection);
                if (currentSectionInfoSCRATCHObservable == null)
                {
                    SCRATCHObservableImpl<SectionInfo> newSectionInfoSCRATCHObservable = new SCRATCHObservableImpl<SectionInfo>(true);
                    sectionInfoByNavigationSection.put(navigationSection,newSectionInfoSCRATCHObservable);
                    // Putting the observable in the map before notifying is harmless, because the
                    // map is not published until after the loop.
                    newSectionInfoSCRATCHObservable.notifyEvent(createNewSectionInfoForNavigationSection(navigationSection, sessionConfiguration));
                }
                else
                {
                    sectionInfoByNavigationSection.put(navigationSection, currentSectionInfoSCRATCHObservable);
                    // The cast holds for every value created by this class, since
                    // createNewSectionInfoForNavigationSection always returns a SectionInfoImpl.
                    SectionInfoImpl lastResult = (SectionInfoImpl)currentSectionInfoSCRATCHObservable.getLastResult();
                    if (lastResult == null)
                    {
                        // The observable exists but has never received a value, so a complete
                        // SectionInfo is published instead.
                        currentSectionInfoSCRATCHObservable.notifyEvent(createNewSectionInfoForNavigationSection(navigationSection, sessionConfiguration));
                    }
                    else
                    {
                        // Updating the existing SectionInfo keeps its identity, so a holder of the
                        // old instance sees the new buttons.
                        lastResult.updateSectionHeaderActionButtons(getSectionHeaderActionButtons(navigationSection, sessionConfiguration));
                    }
                }
            }

            // Sections missing from the current list are left out, so the published map always
            // matches the latest section list.
            sectionInfoMap.notifyEvent(sectionInfoByNavigationSection);

        }

    }

    private SectionInfo createNewSectionInfoForNavigationSection(NavigationSection navigationSection, SessionConfiguration sessionConfiguration)
    {
        List<SectionHeaderActionButton> newSectionHeaderActionButtons = getSectionHeaderActionButtons(navigationSection, sessionConfiguration);
        return new SectionInfoImpl(newSectionHeaderActionButtons);
    }

    /**
     * Buttons are added in the order FILTERS, RECEIVERS, SEARCH. Example: HOME with pairing
     * enabled gives [FILTERS, RECEIVERS, SEARCH]. DYNAMIC_PAGE without
     * AVAILABILITY_FILTERING_USER_EDITABLE and without pairing gives [SEARCH]. A section not named
     * in the switch gets an empty list.
     */
    private List<SectionHeaderActionButton> getSectionHeaderActionButtons(NavigationSection navigationSection, SessionConfiguration sessionConfiguration)
    {
        List<SectionHeaderActionButton> newSectionHeaderActionButtons = new ArrayList<SectionHeaderActionButton>();
        switch (navigationSection)
        {
            case HOME:
            case GUIDE:
            case SERIES_PAGE:
                // fallthrough
            case DYNAMIC_PAGE:
                // The test passes for HOME, GUIDE and SERIES_PAGE every time, so only DYNAMIC_PAGE
                // depends on the feature flag.
                if (navigationSection != NavigationSection.DYNAMIC_PAGE || sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE))
                {
                    newSectionHeaderActionButtons.add(SectionHeaderActionButton.FILTERS);
                }
                setHeaderActionButtons(sessionConfiguration, newSectionHeaderActionButtons);
                break;
            case ON_DEMAND:
                // ON_DEMAND then falls through to the shared case, so it also gets the RECEIVERS
                // and SEARCH buttons.
                if (sessionConfiguration.isFeatureEnabled(Feature.ON_DEMAND_FILTERING))
                {
                    newSectionHeaderActionButtons.add(SectionHeaderActionButton.FILTERS);
                }
                // fallthrough
            case DOWNLOADS:
                // fallthrough
            case RECORDINGS:
                // fallthrough
            case SETTINGS:
                // fallthrough
            case HELP:
                setHeaderActionButtons(sessionConfiguration, newSectionHeaderActionButtons);
                break;

        }

        return newSectionHeaderActionButtons;
    }

    /**
     * Appends to the given list, adding RECEIVERS only when pairing with a receiver is enabled and
     * always adding SEARCH last.
     */
    private void setHeaderActionButtons(SessionConfiguration sessionConfiguration, List<SectionHeaderActionButton> newSectionHeaderActionButtons)
    {
        if (sessionConfiguration.isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER))
        {
            newSectionHeaderActionButtons.add(SectionHeaderActionButton.RECEIVERS);
        }
        newSectionHeaderActionButtons.add(SectionHeaderActionButton.SEARCH);
    }

}

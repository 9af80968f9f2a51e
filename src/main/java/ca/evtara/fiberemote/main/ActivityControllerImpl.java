/*
 * Backs ActivityController by delegating to services passed in through the constructor. Attaching
 * starts the server time monitor under the given subscription manager. The welcome-screen check is
 * answered by AuthenticationUtils, using the authentication service and the prompt manager.
 * Section open and close events go unchanged to the section service.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.AuthenticationPromptManager;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUtils;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.time.ServerTimeMonitor;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ActivityControllerImpl extends BaseControllerImpl implements ActivityController
{
    private final AuthenticationService authenticationService;
    private AuthenticationPromptManager authenticationPromptManager;
    private final SectionService sectionService;
    private final ServerTimeMonitor serverTimeMonitor;

    public ActivityControllerImpl(AuthenticationService authenticationService,
                                  SectionService sectionService,
                                  AuthenticationPromptManager authenticationPromptManager, ServerTimeMonitor serverTimeMonitor)
    {
        this.authenticationService = authenticationService;
        this.sectionService = sectionService;
        this.authenticationPromptManager = authenticationPromptManager;
        this.serverTimeMonitor = serverTimeMonitor;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // The monitor's attach result is held by the manager alongside the subscriptions added by
        // the base class.
        subscriptionManager.add(serverTimeMonitor.attach());
    }

    @Override
    public SCRATCHObservable<Boolean> checkShouldShowWelcomeScreenOnResumeAndReset()
    {
        // Returns whatever observable the utility builds, with no logic of its own added around
        // it.
        return AuthenticationUtils.shouldPromptAuthentication(authenticationService, authenticationPromptManager);
    }

    @Override
    public void sectionOpened(NavigationSection section)
    {
        // Forwarded as-is; sectionClosed does the same for closing.
        sectionService.sectionOpened(section);
    }

    @Override
    public void sectionClosed(NavigationSection section)
    {
        sectionService.sectionClosed(section);
    }


}

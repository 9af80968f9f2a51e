/*
 * Decides whether the login choices should be shown, using a single atomic flag. The flag starts
 * set. Each time the application moves into the foreground it is set again, and a caller reads it
 * and clears it in one step, so one prompt is allowed per arming.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationPromptManager;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.concurrent.atomic.AtomicBoolean;

public class AuthenticationPromptManagerImpl implements AuthenticationPromptManager {
    
    /**
     * Starts null, so the very first FOREGROUND event counts as a change.
     */
    private MobileApplicationStateService.State currentState;
    private AtomicBoolean shouldPromptLoginChoices = new AtomicBoolean(true);

    public AuthenticationPromptManagerImpl(MobileApplicationStateService mobileApplicationStateService) {
        // Subscribing in the constructor means state changes are tracked for as long as the
        // service emits them; the token is not kept.
        mobileApplicationStateService.onApplicationStateChanged().subscribe(new SCRATCHObservable.Callback<MobileApplicationStateService.State>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MobileApplicationStateService.State eventData) {
                handleNewApplicationState(eventData);
            }
        });
    }

    private void handleNewApplicationState(MobileApplicationStateService.State newState) {
        // Repeated events with the same state are ignored, so a second FOREGROUND without a state
        // in between does not re-arm the prompt.
        if (currentState != newState) {
            currentState = newState;
            if (newState == MobileApplicationStateService.State.FOREGROUND) {
                setShouldPromptUserForLoginNeeded();
            }
        }
    }

    @Override
    public boolean checkAndResetShouldPromptAuthentication() {
        // getAndSet reads and clears atomically: if two callers race, only one of them sees true.
        return shouldPromptLoginChoices.getAndSet(false);
    }

    public void setShouldPromptUserForLoginNeeded() {
        shouldPromptLoginChoices.set(true);
    }

}

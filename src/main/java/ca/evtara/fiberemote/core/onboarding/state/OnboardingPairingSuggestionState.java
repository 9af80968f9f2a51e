package ca.evtara.fiberemote.core.onboarding.state;

import com.dralanor.puppeteer.State;

/**
 * This state represents the state where we ask if the user would like to pair his account right away.
 */
public class OnboardingPairingSuggestionState extends State
{
    /**
     * Only subclasses and this package can construct it. It configures no events.
     */
    protected OnboardingPairingSuggestionState() {
        super(null, null);
    }
}

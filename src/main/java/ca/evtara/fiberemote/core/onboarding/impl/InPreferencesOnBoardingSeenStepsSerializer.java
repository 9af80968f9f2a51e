/*
 * Persists seen steps as JSON text in application preferences under one string key, and uses the
 * base class to parse that text back on load.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenSteps;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsMapper;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

public class InPreferencesOnBoardingSeenStepsSerializer extends BaseOnBoardingSeenStepsSerializer {

    /**
     * The key's default is "{}", the same text the base class substitutes for null or empty input.
     */
    private final StringApplicationPreferenceKey serializationKey = new StringApplicationPreferenceKey("internal.onboardingManager.seenSteps", "{}");
    private final ApplicationPreferences applicationPreferences;

    public InPreferencesOnBoardingSeenStepsSerializer(ApplicationPreferences applicationPreferences) {
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public OnBoardingSeenSteps loadOnBoardingState() {
        String serializedOnBoardingSteps = applicationPreferences.getString(serializationKey);
        return createOnBoardingSeenStepsFromSerializedString(serializedOnBoardingSteps);
    }

    @Override
    public void saveOnBoardingState(OnBoardingSeenSteps seenSteps) {
        // Writes under the same key that loadOnBoardingState reads, so the next load reads this
        // text.
        String serializedOnBoardingSteps = OnBoardingSeenStepsMapper.fromObject(seenSteps).toString();
        applicationPreferences.putString(serializationKey, serializedOnBoardingSteps);
    }

}

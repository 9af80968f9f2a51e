/*
 * Keeps the serialized seen steps in a field, so the state lasts only as long as this object.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenSteps;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsMapper;

public class InMemoryOnBoardingSeenStepsSerializer extends BaseOnBoardingSeenStepsSerializer {

    /**
     * Null until the first save, so an earlier load parses "{}" through the base class.
     */
    private String serializedSeenSteps;

    @Override
    public OnBoardingSeenSteps loadOnBoardingState() {
        return createOnBoardingSeenStepsFromSerializedString(serializedSeenSteps);
    }

    @Override
    public void saveOnBoardingState(OnBoardingSeenSteps seenSteps) {
        serializedSeenSteps = OnBoardingSeenStepsMapper.fromObject(seenSteps).toString();
    }

}

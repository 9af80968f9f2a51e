/*
 * Shared parsing step for the seen-steps serializers: each subclass fetches its stored JSON text,
 * and this class parses it and maps the parsed object to OnBoardingSeenSteps.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenSteps;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsMapper;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsSerializer;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;

public abstract class BaseOnBoardingSeenStepsSerializer implements OnBoardingSeenStepsSerializer {

    protected OnBoardingSeenSteps createOnBoardingSeenStepsFromSerializedString(String serializedSeenSteps) {
        // Null or empty input, such as when nothing has been saved yet, is parsed as an empty JSON
        // object instead.
        if (SCRATCHStringUtils.isNullOrEmpty(serializedSeenSteps)) {
            serializedSeenSteps = "{}";
        }

        return OnBoardingSeenStepsMapper.toObject(SCRATCHConfiguration.createNewJsonParser().parse(serializedSeenSteps).getObject());
    }

}

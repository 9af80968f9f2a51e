/*
 * Converts a parental control settings configuration into observable state data. A loading
 * configuration becomes a pending state. A configuration with an error becomes an error state that
 * still carries the input. Any other configuration becomes a success state wrapping the input.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;

public class ParentalControlSettingsConfigurationToWrappedStateData implements
        SCRATCHFunction<ParentalControlSettingsConfiguration, SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> {
    @Override
    public SCRATCHObservableStateData<ParentalControlSettingsConfiguration> apply(ParentalControlSettingsConfiguration input) {
        SCRATCHObservableStateData<ParentalControlSettingsConfiguration> result;
        // Loading is tested first, so a configuration that is both loading and in error is
        // reported as pending. A null input throws a NullPointerException here.
        if (input.isLoading()) {
            result = SCRATCHObservableStateData.createPending();
        } else if (input.hasError()) {
            // The error enum's ordinal becomes the numeric error code and its message becomes the
            // text.
            SCRATCHError error = new SCRATCHError(input.getError().ordinal(), input.getError().getMessage());
            // Exactly one error is attached, and the configuration itself is kept alongside it.
            result = SCRATCHObservableStateData.<ParentalControlSettingsConfiguration>createWithErrors(Collections.<SCRATCHOperationError>singletonList(error), input);
        } else {
            result = SCRATCHObservableStateData.createSuccess(input);
        }
        return result;
    }
}

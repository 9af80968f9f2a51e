package ca.evtara.fiberemote.core.event;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.io.Serializable;
import java.util.Collections;

/**
 * <p>Allows to transform an input state to an output one depending of it's state.</p>
 * <p> Function behavior with <em>PENDING</em> and <em>ERROR</em> is handled only by the interface.</p>
 *
 * @param <INPUT>  the input data type
 * @param <OUTPUT> the output data type
 */
public abstract class FunctionObservableState<INPUT, OUTPUT> implements SCRATCHFunction<SCRATCHObservableStateData<INPUT>, SCRATCHObservableStateData<OUTPUT>>, Serializable
{
    /**
     * One shared error stands in for whatever errors the source had. The source's own errors are
     * not passed on.
     */
    public static final SCRATCHOperationError ERROR_SOURCE_HAS_ERRORS = new SCRATCHError(0, "Source has errors");

    @Override
    public final SCRATCHObservableStateData<OUTPUT> apply(SCRATCHObservableStateData<INPUT> input)
    {
        // Pending is checked before errors, so a pending input is reported as pending even if it
        // also has errors. Subclasses only ever see data from a successful input. apply is final
        // so this handling can't be overridden.
        return input.isPending() ?
                SCRATCHObservableStateData.<OUTPUT>createPending() :
                input.hasErrors() ?
                        SCRATCHObservableStateData.<OUTPUT>createWithErrors(Collections.singletonList(ERROR_SOURCE_HAS_ERRORS), null) :
                        applyForSuccess(input.getData());
    }

    /**
     * Apply the function on the input
     *
     * @param input the input value
     * @return the output value
     */
    protected abstract SCRATCHObservableStateData<OUTPUT> applyForSuccess(INPUT input);
}

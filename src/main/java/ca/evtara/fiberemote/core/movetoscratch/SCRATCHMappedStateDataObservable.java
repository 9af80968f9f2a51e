/*
 * Maps state-data events from a source observable, turning pending and error states into matching
 * output states and handing only successful data to the subclass's applyForSuccess. The source
 * comes from the constructor or, with the no-argument constructor, from an overriding
 * getSourceObservable, whose default fails through Validate when none was given.
 */
package ca.evtara.fiberemote.core.movetoscratch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;

public abstract class SCRATCHMappedStateDataObservable<INPUT, OUTPUT> extends SCRATCHMappedObservable<SCRATCHObservableStateData<INPUT>, SCRATCHObservableStateData<OUTPUT>>
{
	/**
	 * One shared error object that replaces whatever errors the source reported.
	 */
	public static final SCRATCHOperationError ERROR_SOURCE_HAS_ERRORS = new SCRATCHError(0, "Source has errors");
	protected final SCRATCHObservable<SCRATCHObservableStateData<INPUT>> sourceObservable;

	public SCRATCHMappedStateDataObservable(SCRATCHObservable<SCRATCHObservableStateData<INPUT>> sourceObservable)
	{
		this.sourceObservable = Validate.notNull(sourceObservable);
	}

	public SCRATCHMappedStateDataObservable()
	{
		sourceObservable = null;
	}

	@Override
	public final SCRATCHObservableStateData<OUTPUT> apply(SCRATCHObservableStateData<INPUT> input)
	{
		// Pending is tested first, so an input that is pending and also has errors maps to
		// pending.
		if (input.isPending())
		{
			return SCRATCHObservableStateData.createPending();
		}
		else if (input.hasErrors())
		{
			// The source's own errors are dropped; the output carries only
			// ERROR_SOURCE_HAS_ERRORS, with null data.
			return SCRATCHObservableStateData.createWithErrors(Collections.<SCRATCHOperationError>singletonList(ERROR_SOURCE_HAS_ERRORS), null);
		}
		return applyForSuccess(input.getData());
	}

	@Override
	protected SCRATCHObservable<SCRATCHObservableStateData<INPUT>> getSourceObservable()
	{
		return Validate.notNull(sourceObservable, "Subclass must override getSourceObservable() when no observable passes in constructor");
	}

	public abstract SCRATCHObservableStateData<OUTPUT> applyForSuccess(INPUT input);
}

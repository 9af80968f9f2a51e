/*
 * Cold observable that, when connected, subscribes to a source supplied by the subclass and
 * re-emits each source event after passing it through apply.
 */
package ca.evtara.fiberemote.core.movetoscratch;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public abstract class SCRATCHMappedObservable<INPUT, OUTPUT> extends SCRATCHColdObservable<OUTPUT>
{
	@Override
	protected void connect(SCRATCHSubscriptionManager subscriptionManager)
	{
		// getSourceObservable is called on each connect rather than once at construction, so a
		// subclass can supply its source at that point.
		SCRATCHObservable<INPUT> sourceObservable = getSourceObservable();
		sourceObservable.subscribe(new SCRATCHObservableCallback<INPUT>(subscriptionManager) {
			@Override
			protected void onEvent(INPUT input)
			{
				OUTPUT output = SCRATCHMappedObservable.this.apply(input);
				SCRATCHMappedObservable.this.notifyEvent(output);
			}
		});
	}

	protected abstract OUTPUT apply(INPUT input);

	protected abstract SCRATCHObservable<INPUT> getSourceObservable();
}

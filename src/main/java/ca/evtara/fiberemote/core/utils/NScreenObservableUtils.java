/*
 * Forwards each event from a source observable to a destination by subscribing a callback that
 * re-notifies the destination; cancelling the returned handle ends forwarding.
 */
package ca.evtara.fiberemote.core.utils;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class NScreenObservableUtils {
	
	public static <T> SCRATCHCancelable bindObservableValues(SCRATCHObservable<T> source, final SCRATCHObservableImpl<T> dest) {
		return source.subscribe(new SCRATCHObservable.Callback<T>() {

			@Override
			public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData) {
				dest.notifyEvent(eventData);
			}}
		);
	}
	
}

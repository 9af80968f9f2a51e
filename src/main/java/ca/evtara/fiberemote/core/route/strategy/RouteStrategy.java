/*
 * Maps an object of type T to a navigation Route; implementations are Serializable.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.route.Route;

import java.io.Serializable;

public interface RouteStrategy<T> extends Serializable {
	public Route getRoute(T object);
}

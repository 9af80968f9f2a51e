/*
 * Serializable source of an analytics context map keyed by strings.
 */
package ca.evtara.fiberemote.core.signalStrength;

import java.io.Serializable;
import java.util.Map;

public interface SignalStrengthProvider extends Serializable {
    Map<String, Object> getAnalyticsContext();
}

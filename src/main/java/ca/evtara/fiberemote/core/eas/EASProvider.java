/*
 * Exposes an observable of the current alert, plus a pair of calls that start and stop the
 * monitoring that feeds it.
 */
package ca.evtara.fiberemote.core.eas;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * Serializable provider for emergency alert data.
 */
public interface EASProvider extends Serializable {

    SCRATCHObservable<EASAlertInfo> currentAlert();

    void startMonitoringForAlerts();

    void stopMonitoringForAlerts();
}

/*
 * Serializable date provider whose time comes from the device's system clock through
 * SCRATCHSystemDateProvider.
 */
package ca.evtara.fiberemote.core.dateprovider.impl;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;

import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;

public class DeviceTimeDateProviderImpl extends SCRATCHSystemDateProvider implements DateProvider {

}

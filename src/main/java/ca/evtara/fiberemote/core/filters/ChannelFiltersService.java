/*
 * Contract for a channel-filter provider. It exposes a dialog for choosing filters, reports
 * whether any filters are set and offers an observable of channel filters.
 */
package ca.evtara.fiberemote.core.filters;

import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.epg.EpgChannel;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface ChannelFiltersService extends Serializable
{
    DynamicDialog getFiltersDialog();

    boolean hasFilters();

    SCRATCHObservable<Filter<EpgChannel>> onChannelFilterChanged();
}

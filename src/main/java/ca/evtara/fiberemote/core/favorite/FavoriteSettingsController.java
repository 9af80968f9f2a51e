/*
 * A controller that exposes the favorite settings rows as an observable list and has a setter for
 * a filter string.
 */
package ca.evtara.fiberemote.core.favorite;

import ca.evtara.fiberemote.core.BaseController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface FavoriteSettingsController extends BaseController
{
    SCRATCHObservable<List<FavoriteSettingsCell>> cells();

    void setFilterString(String filterString);
}

/*
 * Callback that stores each emitted list of available menu navigation sections into the referenced
 * BaseNavigationService's package-visible field, and does nothing while that reference is null.
 */
package ca.evtara.fiberemote.core.navigation.impl;

import ca.evtara.fiberemote.core.navigation.NavigationSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

class AvailableMenuNavigationSectionsCallback implements SCRATCHObservable.Callback<List<NavigationSection>> {

    BaseNavigationService weakThis;

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, final List<NavigationSection> availableMenuNavigationSections) {
        BaseNavigationService strongThis = weakThis;
        if (strongThis != null) {
            strongThis.availableMenuNavigationSections = availableMenuNavigationSections;  
        }
    }
}

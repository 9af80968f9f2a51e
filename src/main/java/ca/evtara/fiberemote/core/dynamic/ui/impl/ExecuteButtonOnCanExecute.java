/*
 * Callback that runs the assigned button each time the observed boolean delivers true and ignores
 * false; button must be set before a true value arrives.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;

class ExecuteButtonOnCanExecute implements SCRATCHObservable.Callback<Boolean>
{
    MetaButton button;
    
    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean canExecute) {
        if (canExecute)
        {
            button.execute();
        }
    }
}

/*
 * Click handler that asks the activity hosting the sticky toast fragment to dismiss it, but only
 * when that activity implements ToastableActivity.
 */
package ca.evtara.fiberemote.toast;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import ca.evtara.fiberemote.internal.ToastableActivity;

/* package */ class DismissStickyToastClickListener implements View.OnClickListener
{
    final StickyToastFragment stickyToastFragment;

    /* package */ DismissStickyToastClickListener( StickyToastFragment stickyToastFragment )
    {
        this.stickyToastFragment = stickyToastFragment;
    }

    @Override
    public void onClick( final View v )
    {
        // getActivity is null once the fragment is detached, and the click then does nothing.
        FragmentActivity activity = stickyToastFragment.getActivity();
        if ( activity != null && activity instanceof ToastableActivity )
        {
            ToastableActivity toastableActivity = (ToastableActivity)activity;
            toastableActivity.dismissStickyToast();
        }
    }
}

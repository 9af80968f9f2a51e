package ca.evtara.fiberemote.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Infers soft keyboard visibility from layout changes of the activity content and notifies
 * listeners only when it flips.
 */
public class SoftInputAdapter
{

    public interface OnSoftInputVisibilityListener
    {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * Contains any objects registered via {@link #registerSoftInputListener(OnSoftInputVisibilityListener)}.
     */
    private Set<OnSoftInputVisibilityListener> softInputListeners;

    public SoftInputAdapter(Activity activityRoot)
    {
        this.softInputListeners = new HashSet<OnSoftInputVisibilityListener>();

        // Listen to the soft input event so that we can keep track of when the
        // keyboard is up or down
        final View activityRootView = ((ViewGroup) activityRoot.findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Reused on every layout pass.
            private final Rect r = new Rect();

            // Starts false, so a keyboard already open at the first layout is reported as opening.
            private boolean wasOpened;

            @Override
            public void onGlobalLayout()
            {
                if (SoftInputAdapter.this.softInputListeners != null)
                {
                    // calculate the layout again to detect changes in the
                    // display
                    activityRootView.getWindowVisibleDisplayFrame(r);
                    boolean isOpen = false;

                    // Calculate if the soft-input is currently visible based on
                    // the screen size
                    if (activityRootView.getRootView().getHeight() - (r.bottom - r.top) > 100)
                    {
                        isOpen = true;
                    }

                    // Has the visibility of the keyboard changed from last time
                    // we calculated the layout
                    if (isOpen != wasOpened)
                    {
                        wasOpened = isOpen;

                        // Notify any listeners that the soft input
                        // visibility changed
                        for (OnSoftInputVisibilityListener softInputlistener : softInputListeners)
                        {
                            softInputlistener.onVisibilityChanged(isOpen);
                        }
                    }
                }
            }
        });
    }

    public final void registerSoftInputListener(OnSoftInputVisibilityListener listener)
    {
        // A set, so registering an equal listener twice still notifies it once.
        this.softInputListeners.add(listener);
    }

    public final void unregisterSoftInputListener(OnSoftInputVisibilityListener listener)
    {
        // Unregistering a listener that is not registered throws IllegalArgumentException.
        Validate.isTrue(this.softInputListeners.remove(listener), "Trying to unregister an event listener but was not previously registered");
    }

}

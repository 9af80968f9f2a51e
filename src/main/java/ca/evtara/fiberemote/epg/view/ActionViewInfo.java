/*
 * Pairs a view with the callback that handles tap, long press and double tap on it.
 * ActionViewCallbackAdapter gives empty versions of all three, so a subclass overrides only what
 * it needs.
 */
package ca.evtara.fiberemote.epg.view;

import android.view.View;

public class ActionViewInfo
{
    private final View view;
    private final ActionViewCallback actionViewCallback;

    public ActionViewInfo(View view, ActionViewCallback actionViewCallback)
    {
        this.view = view;
        this.actionViewCallback = actionViewCallback;
    }

    public View getView()
    {
        return view;
    }

    public ActionViewCallback getActionViewCallback()
    {
        return actionViewCallback;
    }

    public interface ActionViewCallback
    {
        void performTap();
        boolean performLongPress();
        void performDoubleTap();
    }

    public abstract static class ActionViewCallbackAdapter implements ActionViewCallback
    {
        public void performTap()
        {
        }

        /**
         * Default long press does nothing and returns false.
         */
        public boolean performLongPress()
        {
            return false;
        }

        public void performDoubleTap()
        {
        }

    }
}

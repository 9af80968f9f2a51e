package ca.evtara.fiberemote.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Loads what a view shows once the view has its size: at its first pre-draw with a width and a
 * height, the listener removes itself and calls loadView with them.
 */
public abstract class ViewLoaderPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    private final View view;

    public ViewLoaderPreDrawListener(View view)
    {
        this.view = view;
    }

    protected abstract void loadView(int width, int height);

    @Override
    public boolean onPreDraw()
    {
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width > 0 && height > 0)
        {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            loadView(width, height);
        }
        return true;
    }
}

/*
 * Host operations the channel bar loader calls to read the list's position and size, and to add,
 * measure, re-measure and remove child views, without knowing the concrete view class.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.View;
import android.view.ViewGroup;

public interface EpgAdapterView
{
    int getListLeft();

    int getListTop();

    int getWidth();

    int getHeight();

    ViewGroup getViewGroup();

    boolean isChild(View mChannelBackground);

    void reMeasureView(View view, int width, int height, int mode);

    void addAndMeasureView(View view, boolean addAtTop, int width, int height, int mode);

    void removeChildView(View view);

    boolean canApplyOffset();
}

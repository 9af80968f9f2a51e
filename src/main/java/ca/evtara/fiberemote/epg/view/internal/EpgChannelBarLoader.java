/*
 * Keeps a vertical column of channel views in step with the list's scroll position, loading rows
 * that come into view and recycling rows that leave it. load is the entry point: it places the
 * channel background, then either fills from the list top when nothing is loaded, or compares the
 * first row's last top with the current list top to drop off-screen rows and add new ones, and
 * finally stacks all rows from that top. firstChannelPosition, lastChannelPosition and
 * listTopOffset record which adapter rows are loaded and how far the first one sits below the list
 * top. setAdapter must precede load, since the background and the cell height come from the
 * adapter.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.epg.adapter.EpgAdapter;
import ca.evtara.fiberemote.epg.view.EpgChannelView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EpgChannelBarLoader
{
    private final EpgAdapterView adapterView;
    /**
     * Loaded rows in screen order with index 0 at the top; the first and last entries hold adapter
     * positions firstChannelPosition and lastChannelPosition.
     */
    private final List<EpgChannelView> visibleChannelViews;
    /**
     * Views taken out of the host, handed back oldest first as the convertView when the adapter
     * builds new rows.
     */
    private final LinkedList<EpgChannelView> cachedChannelViews;
    /**
     * Set when trimming off-screen rows would leave the list empty; that row stays as the anchor
     * for loadChannels and is removed afterwards by removeAfterLoadBecauseOfAJump.
     */
    private EpgChannelView removeFirstAfterLoad;
    private EpgChannelView removeLastAfterLoad;
    private int firstChannelPosition;
    private int lastChannelPosition;
    private EpgAdapter adapter;
    private int topMargin;
    private View channelBackground;
    private int channelCellHeight;
    private int channelCellSpacing;
    private int channelCellWidth;
    /**
     * Distance from the list top to the first loaded row's top; it grows by a cell for each row
     * dropped or skipped above, shrinks by a cell for each row added above, and returns to
     * topMargin on reset.
     */
    private int listTopOffset;

    public EpgChannelBarLoader(EpgAdapterView adapterView)
    {
        this.visibleChannelViews = new ArrayList<EpgChannelView>();
        this.cachedChannelViews = new LinkedList<EpgChannelView>();
        this.adapterView = adapterView;
    }

    public void load()
    {
        loadChannelBackground();
        if (adapter != null)
        {
            loadAndPositionChannels();
        }
    }

    private void loadChannelBackground()
    {
        // The background is only re-measured while it is still attached; otherwise a fresh one is
        // requested from the adapter and added with addAtTop true, at the bar's width and the
        // host's full height.
        if (channelBackground != null && adapterView.isChild(channelBackground))
        {
            adapterView.reMeasureView(channelBackground, channelCellWidth, adapterView.getHeight(), View.MeasureSpec.EXACTLY);
        }
        else
        {
            channelBackground = adapter.getChannelBackground(adapterView.getViewGroup());
            adapterView.addAndMeasureView(channelBackground, true, channelCellWidth, adapterView.getHeight(), View.MeasureSpec.EXACTLY);
        }
        int left = 0;
        int top = 0;
        int right = channelBackground.getMeasuredWidth();
        int bottom = channelBackground.getMeasuredHeight();
        // Laid out at the host's origin at its measured size, independent of the scroll position.
        channelBackground.layout(left, top, right, bottom);
    }

    private void loadAndPositionChannels()
    {
        if (getChannelsCount() == 0)
        {
            firstLoadOnEmptyList();
        }
        else
        {
            loadNewlyVisibleChannels();
        }
        positionChannels();
    }

    private void loadNewlyVisibleChannels()
    {
        // The offset is how far the list top has moved since the last layout: rows were placed at
        // listTop plus listTopOffset, so with the first row at top 100 and listTop plus
        // listTopOffset now 60, the offset is -40 and every stored edge shifted by -40 gives its
        // current position.
        int offset = adapterView.getListTop() + listTopOffset - getChannelAt(0).getTop();
        removeNonVisibleChannels(offset);
        // Trimming runs before loading so freed views are in the cache for getView, and the
        // deferred removal runs after, because loadChannels needs at least one row to read edges
        // from.
        loadChannels(offset);
        removeAfterLoadBecauseOfAJump();
    }

    private void removeAfterLoadBecauseOfAJump()
    {
        if (removeFirstAfterLoad != null)
        {
            // Dropping the kept top row advances the first position and the offset by one row, the
            // same as any other row trimmed above.
            removeChannelView(removeFirstAfterLoad);
            this.firstChannelPosition++;
            this.removeFirstAfterLoad = null;
            this.listTopOffset = this.listTopOffset + this.channelCellHeight;
        }
        if (removeLastAfterLoad != null)
        {
            removeChannelView(removeLastAfterLoad);
            // Dropping the kept bottom row changes nothing above it, so listTopOffset stays as it
            // is.
            this.lastChannelPosition--;
            this.removeLastAfterLoad = null;
        }
    }

    private void firstLoadOnEmptyList()
    {
        int topChannelsY;
        topChannelsY = adapterView.getListTop();
        // Starting lastChannelPosition at -1 makes the first pass of loadChannelsDown load
        // position 0; with listTop 0, height 500 and cells of 100, positions 0 to 4 are loaded and
        // the edge of 500 stops the loop.
        this.lastChannelPosition = -1;
        loadChannelsDown(topChannelsY, 0);
    }

    private void positionChannels()
    {
        // Rows are stacked without gaps, each at its own measured height, from the list top plus
        // listTopOffset; no channelCellSpacing is added between them.
        int top = adapterView.getListTop() + listTopOffset;
        int xStartPosition = 0;
        for (int i = 0; i < getChannelsCount(); i++)
        {
            EpgChannelView currentLeftChild = getChannelAt(i);
            int childWidth = currentLeftChild.getMeasuredWidth();
            int childHeight = currentLeftChild.getMeasuredHeight();
            currentLeftChild.layout(0, top, xStartPosition + childWidth, top + childHeight);
            top += childHeight;
        }
    }

    private void loadChannels(int offset)
    {
        // Both directions start from edges stored at the last layout, and the offset passed along
        // converts them to current screen positions.
        int channelsBottomY = getChannelAt(getChannelsCount() - 1).getBottom();
        loadChannelsDown(channelsBottomY, offset);
        int channelsTopY = getChannelAt(0).getTop();
        loadsChannelsUp(channelsTopY, offset);
    }

    private void loadChannelsDown(int channelsBottomY, int offset)
    {
        int currentBottomEdge = channelsBottomY;
        // Continues while the next row's top, shifted by the offset, is above the host's bottom
        // and the adapter still has rows after lastChannelPosition.
        while (currentBottomEdge + offset < adapterView.getHeight() && this.lastChannelPosition < this.adapter.getCount() - 1)
        {
            lastChannelPosition++;
            int cellTopEdge = currentBottomEdge - this.channelCellHeight;
            // The test is the same as currentBottomEdge plus offset being at least 0, meaning the
            // new row starts at or below the screen top; after a large jump it does not, so no
            // view is built and the row counts as loaded then dropped, advancing
            // firstChannelPosition and listTopOffset by one row.
            if (cellTopEdge + offset >= -this.channelCellHeight)
            {

                EpgChannelView newBottomChild = (EpgChannelView) adapter.getView(this.lastChannelPosition, getCachedChannel(), adapterView.getViewGroup());
                adapterView.addAndMeasureView(newBottomChild, false, channelCellWidth, channelCellHeight, View.MeasureSpec.EXACTLY);
                addChannel(newBottomChild, false);
            }
            else
            {
                this.firstChannelPosition++;
                this.listTopOffset = this.listTopOffset + this.channelCellHeight;
            }
            currentBottomEdge += channelCellHeight;
        }
    }

    private void loadsChannelsUp(int channelsTopY, int offset)
    {
        int currentTopEdge = channelsTopY;
        // Mirror of loadChannelsDown: continues while the new row's bottom, shifted by the offset,
        // is less than a cell above the screen top and positions before firstChannelPosition
        // remain.
        while (currentTopEdge + offset > -channelCellHeight && firstChannelPosition > 0)
        {
            this.firstChannelPosition--;
            int cellBottomEdge = currentTopEdge + this.channelCellHeight;
            // Equivalent to currentTopEdge plus offset being below the height minus one cell;
            // after a jump upward it is not, so the row gets no view and lastChannelPosition is
            // pulled back to it.
            if (cellBottomEdge + offset < adapterView.getHeight())
            {
                EpgChannelView newTopChild = (EpgChannelView) adapter.getView(this.firstChannelPosition, getCachedChannel(), adapterView.getViewGroup());
                adapterView.addAndMeasureView(newTopChild, false, channelCellWidth, channelCellHeight, View.MeasureSpec.EXACTLY);
                addChannel(newTopChild, true);
            }
            else
            {
                lastChannelPosition = firstChannelPosition;
            }

            currentTopEdge -= channelCellHeight;
            // The offset shrinks by a cell whether or not a view was built, keeping it in step
            // with firstChannelPosition.
            this.listTopOffset -= this.channelCellHeight;
        }
    }

    private EpgChannelView getChannelAt(int i)
    {
        // An out-of-range index returns null rather than throwing.
        if (i >= 0 && i < visibleChannelViews.size())
        {
            return visibleChannelViews.get(i);
        }
        else return null;
    }

    private int getChannelsCount()
    {
        return visibleChannelViews.size();
    }

    private void addChannel(EpgChannelView child, boolean layoutAbove)
    {
        if (layoutAbove)
        {
            visibleChannelViews.add(0, child);
        }
        else
        {
            visibleChannelViews.add(child);
        }
    }

    private void removeChannel(View firstChild)
    {
        visibleChannelViews.remove(firstChild);
    }

    private View getCachedChannel()
    {
        // Returns the oldest cached view, or null when the cache is empty so the adapter builds a
        // new one.
        return cachedChannelViews.size() != 0 ? cachedChannelViews.removeFirst() : null;
    }

    private void removeNonVisibleChannels(int offset)
    {
        int childCount = getChannelsCount();

        // Going down
        if (lastChannelPosition != this.adapter.getCount() - 1 && childCount > 1)
        {
            EpgChannelView firstChild = getChannelAt(0);
            // A row counts as gone once its shifted bottom is a full cell above the screen top;
            // with cells of 100, a bottom of 80 and an offset of -180 gives -100, so it is
            // removed.
            while (firstChild != null && (firstChild.getBottom() + offset) <= -channelCellHeight)
            {
                removeChannelView(firstChild);
                childCount--;
                this.firstChannelPosition++;
                this.listTopOffset = this.listTopOffset + firstChild.getMeasuredHeight();

                if (childCount > 1)
                {
                    firstChild = getChannelAt(0);
                }
                else
                {
                    firstChild = null;
                    // The last remaining row is not removed here but kept until after
                    // loadChannels.
                    this.removeFirstAfterLoad = getChannelAt(0);
                }
            }
        }
        // Going up
        if (firstChannelPosition != 0 && childCount > 1)
        {
            EpgChannelView lastChild = getChannelAt(childCount - 1);
            while (lastChild != null && (lastChild.getTop() + offset) > adapterView.getHeight())
            {
                removeChannelView(lastChild);
                childCount--;
                this.lastChannelPosition--;
                if (childCount > 1)
                {
                    lastChild = getChannelAt(childCount - 1);
                }
                else
                {
                    lastChild = null;
                    // As above, the single remaining row is kept as an anchor and removed after
                    // loading.
                    this.removeLastAfterLoad = getChannelAt(childCount - 1);
                }
            }
        }
    }

    private void removeChannelView(EpgChannelView firstChild)
    {
        // Detached from the host, dropped from the loaded list, then queued for reuse.
        adapterView.removeChildView(firstChild);
        removeChannel(firstChild);
        cachedChannelViews.addLast(firstChild);
    }

    public void reset()
    {
        // Visible views are detached while cached ones are simply discarded; listTopOffset returns
        // to topMargin, channelBackground is kept, and the next first load overwrites
        // lastChannelPosition with -1.
        clearLoadedViews();
        this.visibleChannelViews.clear();
        this.cachedChannelViews.clear();
        this.firstChannelPosition = 0;
        this.lastChannelPosition = 0;
        this.listTopOffset = topMargin;
    }

    private void clearLoadedViews()
    {
        for (View channelView : visibleChannelViews)
        {
            adapterView.removeChildView(channelView);
        }
    }

    public boolean isMoveable()
    {
        // Moving needs at least as many channels as fit below one cell, for example a height of
        // 500 with cells of 100 needs 400 / 100 = 4; a nonzero cell height from setAdapter is
        // required.
        return (adapter != null && (adapter.getCount() >= minimumNumberOfChannelToFillScreen()));
    }

    private int minimumNumberOfChannelToFillScreen()
    {
        return (adapterView.getHeight() - channelCellHeight) / channelCellHeight;
    }

    public int getFirstChannelTop()
    {
        // positionChannels placed the first row at listTop plus listTopOffset, so subtracting the
        // offset gives back the list top used at that layout: a top of 50 with an offset of 300
        // gives -250, and 0 when nothing is loaded.
        return getChannelsCount() > 0 ? getChannelAt(0).getTop() - listTopOffset : 0;
    }

    public boolean isAtEndOfSpan()
    {
        // Requires an adapter to have been set.
        return lastChannelPosition == adapter.getCount() - 1;
    }

    public int getMaximumVerticalPosition()
    {
        int count = getChannelsCount();
        // Bottom of the last loaded row measured from the top margin, plus one channel spacing; 0
        // when nothing is loaded.
        return count > 0 ? getChannelAt(getChannelsCount() - 1).getBottom() - topMargin + channelCellSpacing : 0;
    }

    public void setAdapter(EpgAdapter adapter)
    {
        this.adapter = adapter;
        this.channelCellHeight = adapter.getChannelHeight();
        this.channelCellSpacing = adapter.getChannelSpacing();
    }

    public int getLastChannelPosition()
    {
        return lastChannelPosition;
    }

    public int getFirstChannelPosition()
    {
        return firstChannelPosition;
    }

    public int getTopMargin()
    {
        // Includes one channel spacing on top of the raw margin.
        return topMargin + channelCellSpacing;
    }

    public void setTopMargin(int topBarHeight)
    {
        // Also resets listTopOffset, so calling this after rows are loaded changes where
        // positionChannels stacks them.
        this.topMargin = topBarHeight;
        this.listTopOffset = topMargin;
    }

    public View getChannelViewAtPosition(int x, int y)
    {
        View view = null;
        // Only hits inside the bar's width and below the top margin count; a y outside every row
        // returns the background, and both edges are inclusive, so a y shared by two rows matches
        // the upper one. Any other point returns null.
        if (x <= channelCellWidth && y > topMargin)
        {
            view = channelBackground;
            for (EpgChannelView channel : visibleChannelViews)
            {
                if (y <= channel.getBottom() && y >= channel.getTop())
                {
                    view = channel;
                    break;
                }
            }
        }
        return view;
    }

    public void setWidth(int width)
    {
        // Loaded rows get the new width in their layout params and are re-measured; the background
        // goes through addAndMeasureView at the new width.
        this.channelCellWidth = width;
        adjustLoadedChannelWidth();
    }

    public void setOpenState(boolean open)
    {
        // Cached views are updated too so recycled rows come back in the same state, and the
        // adapter is told so that rows it builds later match.
        for (View channelView : visibleChannelViews)
        {
            ((EpgChannelView) channelView).setOpenState(open);
        }
        for (View channelView : cachedChannelViews)
        {
            ((EpgChannelView) channelView).setOpenState(open);
        }
        adapter.setOpenState(open);
    }

    private void adjustLoadedChannelWidth()
    {
        for (View channelView : visibleChannelViews)
        {
            ViewGroup.LayoutParams layoutParams = channelView.getLayoutParams();
            layoutParams.width = channelCellWidth;
            channelView.setLayoutParams(layoutParams);
            adapterView.reMeasureView(channelView, channelCellWidth, channelCellHeight, View.MeasureSpec.EXACTLY);
        }
        if (channelBackground != null)
        {
            adapterView.addAndMeasureView(channelBackground, true, channelCellWidth, adapterView.getHeight(), View.MeasureSpec.EXACTLY);
        }
    }

    public void refreshChannels()
    {
        // Each loaded row is re-measured at the current cell size before the adapter reconfigures
        // it.
        for (View channelView : visibleChannelViews)
        {
            adapterView.reMeasureView(channelView, channelCellWidth, channelCellHeight, View.MeasureSpec.EXACTLY);
            adapter.reconfigureChannelView(channelView);
        }
    }

    public void refreshChannel(int channelNumber)
    {
        for (EpgChannelView channelView : visibleChannelViews)
        {
            // Every loaded row with that channel number is refreshed; if none is loaded, nothing
            // happens.
            if (channelView.getViewData().getChannelNumber() == channelNumber)
            {
                adapterView.reMeasureView(channelView, channelCellWidth, channelCellHeight, View.MeasureSpec.EXACTLY);
                adapter.reconfigureChannelView(channelView);
            }
        }
    }

    public void pauseVisibleViews()
    {
        // Only loaded rows have their data terminated; cached views are left as they are.
        for (EpgChannelView channelView : visibleChannelViews)
        {
            channelView.getViewData().terminate();
        }
    }

    public void displayChannelLogosIfNeeded()
    {
        for (int i = 0; i < visibleChannelViews.size(); i++)
        {
            visibleChannelViews.get(i).displayLogoIfNeeded();
        }
    }
}

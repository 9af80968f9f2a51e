/*
 * Keeps the program views of a schedule grid matched to the channel rows and time window in view,
 * and recycles views that leave it. Views on screen are held per channel position in
 * visibleScheduleItemViewsPerChannel, in time order. Removed views go into a pool keyed by pixel
 * width, so a later frame of the same width can reuse one. load() runs three steps in order: drop
 * rows and items that left the window, add the items the adapter lists for each visible channel,
 * then lay each item out at the frame the offset transformer computes, shifted by the margins. The
 * adapter and offset transformer must be set before load or applyOffset; the margins default to 0.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.MeasureSpec;

import ca.evtara.fiberemote.epg.adapter.EpgAdapter;
import ca.evtara.fiberemote.epg.util.EpgOffSetTransformer;
import ca.evtara.fiberemote.epg.view.EpgView;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EpgSchedulesLoader
{
    /**
     * Static, so the hit and miss counts are shared by every loader instance and are never reset
     * here, not even by reset(); cacheDebugLog reports them.
     */
    public static int cacheHit = 0;
    public static int cacheMiss = 0;

    private final EpgAdapterView adapterView;

    private EpgAdapter adapter;

    /**
     * Recycle pool: the key is a view's pixel width and the value holds the views of that width
     * waiting for reuse, taken from the front and returned at the back.
     */
    private final SparseArray<LinkedList<ScheduleItemView>> cachedScheduleItemViews = new SparseArray<>(25);
    /**
     * Rows for channels outside the visible range stay in place as empty lists, so inner list
     * indices keep matching channel positions; fillEmptyEndsInChannel relies on each row being in
     * time order when it reads the first and last view.
     */
    private final List<List<ScheduleItemView>> visibleScheduleItemViewsPerChannel = new ArrayList<>(); // a List containing a List of ScheduleItemView visible per channel
    //scratch variables
    private List<ScheduleItemView> viewToRemove = new ArrayList<>();
    private int topMargin;
    private int leftMargin;
    private EpgOffSetTransformer offsetTransformer;
    /**
     * Last range passed to load; refreshVisibleSchedulesForChannel searches only these positions.
     */
    private int currentFirstChannelPosition;
    private int currentLastChannelPosition;

    public EpgSchedulesLoader(EpgAdapterView epgAdapterView)
    {
        this.adapterView = epgAdapterView;
    }

    /**
     * Detaches every shown view from the host and empties both the rows and the recycle pool, so
     * the next load gets all views from the adapter with no pooled view to reuse; the hit and miss
     * counters are kept.
     */
    public void reset()
    {
        // Must run before the rows are cleared, since it walks them to find the children to
        // remove.
        clearLoadedViews();
        visibleScheduleItemViewsPerChannel.clear();
        cachedScheduleItemViews.clear();
    }

    private void clearLoadedViews()
    {
        for(List<ScheduleItemView> row : visibleScheduleItemViewsPerChannel)
        {
            for(View child : row)
            {
                adapterView.removeChildView(child);
            }
        }
    }

    /**
     * Order matters: removing first returns off-screen views to the pool before loading asks it
     * for views, and positioning comes last so newly added views are laid out too. Positions are
     * inclusive, e.g. load(3, 8) handles six rows.
     */
    public void load(int firstChannelPosition, int lastChannelPosition)
    {
        currentFirstChannelPosition = firstChannelPosition;
        currentLastChannelPosition = lastChannelPosition;
        removeNonVisibleSchedule(firstChannelPosition, lastChannelPosition);
        loadSchedules(firstChannelPosition, lastChannelPosition);
        positionSchedule(firstChannelPosition, lastChannelPosition);
    }

    public View getScheduleViewAtPosition(int x, int y)
    {
        View view = null;
        // Points on or left of the left margin, or on or above the top margin, never hit a
        // schedule; otherwise edges count as inside, and the first matching view in row order
        // wins, or null if none matches.
        if( x > leftMargin && y  > topMargin )
        {
            for(int i = 0; i < visibleScheduleItemViewsPerChannel.size(); i++)
            {
                List<ScheduleItemView> row = visibleScheduleItemViewsPerChannel.get(i);
                for(int j = 0; j < row.size(); j++)
                {
                    View scheduleview = row.get(j);
                    if( scheduleview != null )
                    {
                        if( x >= scheduleview.getLeft() && x <= scheduleview.getRight() && y >= scheduleview.getTop() && y <= scheduleview.getBottom() )
                        {
                            view = scheduleview;
                            return view;
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Recomputes each shown view's frame and passes updateContentOffset how far that frame starts
     * left of zero, e.g. a frame at left -45 gives 45 and one at left 12 gives 0; the row index
     * serves as the channel index for the frame.
     */
    public void applyOffset()
    {
        for(int channelIndex = 0; channelIndex < visibleScheduleItemViewsPerChannel.size(); channelIndex++)
        {
            int scheduleCount = getScheduleCountAtChannel(channelIndex);
            for(int scheduleIndex = 0; scheduleIndex < scheduleCount; scheduleIndex++)
            {
                View originalView = getScheduleAt(channelIndex, scheduleIndex);
                if(originalView != null)
                {
                    ScheduleItemView itemView = (ScheduleItemView) originalView;
                    ScheduleItemViewData program = (ScheduleItemViewData) originalView.getTag(1753576742);
                    Rect programRect = offsetTransformer.getFrameForTimeRangeAndChannel(program.getStartDate(), program.getChoppedDurationInMinutes(), channelIndex);
                    int offset = getScheduleContentOffset(programRect.left);
                    offsetTransformer.returnRect(programRect);
                    itemView.updateContentOffset(offset);
                }
            }
        }
    }

    /**
     * Sets the content offset back to 0 on every shown view without touching layout.
     */
    public void resetOffset()
    {
        for(int channelIndex = 0; channelIndex < visibleScheduleItemViewsPerChannel.size(); channelIndex++)
        {
            int scheduleCount = getScheduleCountAtChannel(channelIndex);
            for(int scheduleIndex = 0; scheduleIndex < scheduleCount; scheduleIndex++)
            {
                View originalView = getScheduleAt(channelIndex, scheduleIndex);
                if(originalView != null)
                {
                    ((ScheduleItemView) originalView).updateContentOffset(0);
                }
            }
        }
    }

    /**
     * Only a negative left yields an offset: min clamps positives to 0 and abs flips the sign, so
     * -30 gives 30.
     */
    private int getScheduleContentOffset(int left)
    {
        return Math.abs(Math.min(0, left));
    }

    /**
     * Whole rows outside the range go first; then, inside the range, the items whose time the
     * transformer reports as outside its bounds.
     */
    private void removeNonVisibleSchedule(int firstChannelPosition, int lastChannelPosition)
    {
        removeEntireRows(firstChannelPosition, lastChannelPosition);
        removeSchedulesOutsideOfTimeRange(firstChannelPosition, lastChannelPosition);
    }

    private void loadSchedules(int firstChannelPosition, int lastChannelPosition)
    {
        for(int i = firstChannelPosition; i <= lastChannelPosition; i++)
        {
            loadChannelSchedule(i);
        }
    }

    /**
     * Each view keeps its measured size and only moves: its top-left is the transformer frame for
     * its start and duration, shifted by the margins, so with leftMargin 100 and topMargin 40 a
     * frame at (0, 0) is laid out at (100, 40).
     */
    private void positionSchedule(int firstChannelPosition, int lastChannelPosition)
    {
        for(int channelIndex = firstChannelPosition; channelIndex <= lastChannelPosition; channelIndex++)
        {
            //position the schedules for this channel
            for(int index = 0; index < getScheduleCountAtChannel(channelIndex); index++)
            {
                View child = getScheduleAt(channelIndex, index);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                ScheduleItemViewData program = (ScheduleItemViewData) child.getTag(1753576742);

                Rect programRect = offsetTransformer.getFrameForTimeRangeAndChannel(program.getStartDate(), program.getChoppedDurationInMinutes(), channelIndex);
                programRect.offset(leftMargin, topMargin );

                // Place children based on top positions that were generated earlier
                child.layout(programRect.left, programRect.top, programRect.left + width, programRect.top + height);
                offsetTransformer.returnRect(programRect);
            }
        }
    }

    /**
     * Matching views are gathered in viewToRemove first and removed afterwards, because removing
     * inside the index loop would shift the row and skip the item after each removal.
     */
    private void removeSchedulesOutsideOfTimeRange(int firstChannelPosition, int lastChannelPosition)
    {
        for(int channelIndex = firstChannelPosition; channelIndex <= lastChannelPosition; channelIndex++)
        {
            viewToRemove.clear();
            int count = getScheduleCountAtChannel(channelIndex);
            for(int i = 0; i < count; i++)
            {
                ScheduleItemView schedule = getScheduleAt(channelIndex, i);
                ScheduleItemViewData data = (ScheduleItemViewData) schedule.getTag(1753576742);
                if( offsetTransformer.isOutsideBound(data.getStartDate(), data.getChoppedDurationInMinutes()) )
                {
                    viewToRemove.add(schedule);
                }
            }
            for( int i = 0; i < viewToRemove.size(); i++ )
            {
                ScheduleItemView toRemove = viewToRemove.get(i);
                removeAndRecycleSchedule( channelIndex, toRemove );
            }
        }
    }

    /**
     * Rows before firstChannelPosition and after lastChannelPosition are emptied but stay in the
     * outer list. Index 0 is taken repeatedly because each removal shifts the rest of the row
     * down.
     */
    private void removeEntireRows(int firstChannelPosition, int lastChannelPosition)
    {
        for(int channelIndex = 0; channelIndex < firstChannelPosition; channelIndex++)
        {
            while(getScheduleCountAtChannel(channelIndex) > 0)
            {
                ScheduleItemView schedule = getScheduleAt(channelIndex, 0);
                removeAndRecycleSchedule(channelIndex, schedule);
            }
        }

        for(int channelIndex = lastChannelPosition + 1; channelIndex < visibleScheduleItemViewsPerChannel.size(); channelIndex++)
        {
            while(getScheduleCountAtChannel(channelIndex) > 0)
            {
                ScheduleItemView schedule = getScheduleAt(channelIndex, 0);
                removeAndRecycleSchedule(channelIndex, schedule);
            }
        }
    }

    /**
     * The view is detached from the host, dropped from its row, then pooled under its current
     * width, so only a frame of exactly that width can reuse it; a view 240 px wide serves only a
     * 240 px frame.
     */
    private void removeAndRecycleSchedule(int channelIndex, ScheduleItemView schedule)
    {
        adapterView.removeChildView(schedule);
        removeSchedule(channelIndex, schedule);
        addViewToRecycleStore(schedule);
    }

    /**
     * Returns null rather than throwing when either the row or the cell index is past the end.
     */
    private ScheduleItemView getScheduleAt(int channelIndex, int cellIndex)
    {
        ScheduleItemView view = null;
        if(visibleScheduleItemViewsPerChannel.size() > channelIndex)
        {
            List<ScheduleItemView> views = visibleScheduleItemViewsPerChannel.get(channelIndex);
            if(views.size() > cellIndex)
            {
                view = views.get(cellIndex);
            }
        }
        return view;
    }

    private void removeSchedule(int channelIndex, View schedule)
    {
        visibleScheduleItemViewsPerChannel.get(channelIndex).remove(schedule);
    }

    /**
     * A channel position with no row yet counts as zero schedules.
     */
    private int getScheduleCountAtChannel(int channelIndex)
    {
        if(visibleScheduleItemViewsPerChannel.size() <= channelIndex)
        {
            return 0;
        }
        else
        {
            List<ScheduleItemView> views = visibleScheduleItemViewsPerChannel.get(channelIndex);
            return views.size();
        }
    }

    /**
     * A row with no views gets every non-null schedule the adapter lists that lies within bounds;
     * a row that already has views is only extended at both ends, so views kept from the last load
     * are not added again.
     */
    private void loadChannelSchedule(int boundIndex)
    {
        List<ScheduleItemViewData> channelSchedule = adapter.getSchedulesForChannelIndex(boundIndex);
        firstLoadOfEmptyChannelLine(boundIndex, channelSchedule);
        fillEmptyEndsInChannel(boundIndex, channelSchedule);
    }

    private void firstLoadOfEmptyChannelLine(int boundIndex, List<ScheduleItemViewData> channelSchedule)
    {
        if(getScheduleCountAtChannel(boundIndex) == 0)
        {
            List<ScheduleItemViewData> scheduleItemViewDatas = new ArrayList<>(channelSchedule);//Take a snapshot of the initial content

            for(ScheduleItemViewData scheduleItemViewData : scheduleItemViewDatas)
            {
                if( scheduleItemViewData != null )
                {
                    loadASchedule(boundIndex, scheduleItemViewData, false);
                }
            }
        }
    }

    /**
     * Extends a non-empty row toward earlier and later schedules: while the first view's start
     * date is visible, the previous adapter entry is inserted at the front; while the last view's
     * range is visible, the next entry is appended. Positions come from indexOf, so entries are
     * matched with equals.
     */
    private void fillEmptyEndsInChannel(int boundIndex, List<ScheduleItemViewData> channelSchedule)
    {
        int scheduleCount = getScheduleCountAtChannel(boundIndex);
        //Only Populate left/right cell only is > 0
        if(scheduleCount > 0)
        {
            View firstSchedule = getScheduleAt(boundIndex, 0);
            View lastSchedule = getScheduleAt(boundIndex, scheduleCount - 1);

            if(firstSchedule != null)
            {
                ScheduleItemViewData firstVisibleSchedule = (ScheduleItemViewData) firstSchedule.getTag(1753576742);
                while(offsetTransformer.isDateVisible(firstVisibleSchedule.getStartDate(), 0))
                {
                    // If the first view's data sits at index 0 (giving -1) or is not found (giving
                    // -2), the walk ends.
                    int index = channelSchedule.indexOf(firstVisibleSchedule) - 1;
                    if(index < 0 || index >= channelSchedule.size())
                    {
                        break;
                    }
                    firstVisibleSchedule = channelSchedule.get(index);
                    loadASchedule(boundIndex, firstVisibleSchedule, true);
                }
            }

            if(lastSchedule != null)
            {
                ScheduleItemViewData lastVisibleSchedule = (ScheduleItemViewData) lastSchedule.getTag(1753576742);

                // loadASchedule may skip an entry that is outside bounds, but the walk still moves
                // on to that entry, so the loop ends at the list end or at the first entry whose
                // range is not visible.
                while(offsetTransformer.isDateVisible(lastVisibleSchedule.getStartDate(), lastVisibleSchedule.getChoppedDurationInMinutes()))
                {
                    int index = channelSchedule.indexOf(lastVisibleSchedule) + 1;
                    if(index < 0 || index >= channelSchedule.size())
                    {
                        break;
                    }
                    lastVisibleSchedule = channelSchedule.get(index);
                    loadASchedule(boundIndex, lastVisibleSchedule, false);
                }
            }
        }
    }

    /**
     * Entries outside the transformer's bounds are ignored. Otherwise the frame width picks a
     * pooled view of that width, or null on a miss, which the adapter receives with the content
     * offset and the parent group; the returned view is measured to the frame and put in the row,
     * at the front when insertFirst is set.
     */
    private void loadASchedule(int boundIndex, ScheduleItemViewData scheduleItem, boolean insertFirst)
    {
        if( ! offsetTransformer.isOutsideBound(scheduleItem.getStartDate(), scheduleItem.getChoppedDurationInMinutes()) )
        {
            Rect programRect = offsetTransformer.getFrameForTimeRangeAndChannel(scheduleItem.getStartDate(), scheduleItem.getChoppedDurationInMinutes(), boundIndex);

            int offset = 0;
            // When the host disallows offsets, the content offset stays 0 even for a frame
            // starting left of zero.
            if(adapterView.canApplyOffset())
            {
                offset = getScheduleContentOffset(programRect.left);
            }

            ScheduleItemView scheduleView = adapter.getScheduleView(offset, programRect.width(), scheduleItem, getCachedSchedule(programRect.width()), adapterView.getViewGroup());
            addSchedule(scheduleView, programRect.width(), programRect.height(), boundIndex, insertFirst);
            offsetTransformer.returnRect(programRect);
        }
    }

    /**
     * Measuring with EXACTLY before the view joins the row gives positionSchedule the measured
     * width and height it lays out with.
     */
    private void addSchedule(ScheduleItemView scheduleView, int scheduleCellWidth, int scheduleCellHeight, int channelIndex, boolean insertFirst)
    {
        adapterView.addAndMeasureView(scheduleView, true, scheduleCellWidth, scheduleCellHeight, MeasureSpec.EXACTLY);
        addScheduleView(scheduleView, channelIndex, insertFirst);
    }

    /**
     * Pads the outer list with empty rows up to the index, e.g. index 5 with 3 rows adds rows 3, 4
     * and 5.
     */
    private void addScheduleView(ScheduleItemView scheduleView, int index, boolean insertFirst)
    {
        //ensure that the views hosting array is the expected size
        while(visibleScheduleItemViewsPerChannel.size() <= index)
        {
            visibleScheduleItemViewsPerChannel.add(new ArrayList<ScheduleItemView>());
        }

        List<ScheduleItemView> views = visibleScheduleItemViewsPerChannel.get(index);
        if(insertFirst)
        {
            views.add(0, scheduleView);
        }
        else
        {
            views.add(scheduleView);
        }
    }

    private void addViewToRecycleStore(ScheduleItemView viewToRemove)
    {
        LinkedList<ScheduleItemView> sizeCache = getCacheForSize(viewToRemove.getWidth());
        sizeCache.addLast(viewToRemove);
    }

    /**
     * Creates and stores an empty bucket on first use, so a lookup never returns null; a miss on a
     * new width still adds an empty entry.
     */
    private LinkedList<ScheduleItemView> getCacheForSize(int key)
    {
        LinkedList<ScheduleItemView> cache = cachedScheduleItemViews.get(key);
        if( cache == null )
        {
            cache = new LinkedList<>();
            cachedScheduleItemViews.put(key, cache);
        }
        return cache;
    }

    /**
     * Counts a hit and takes the oldest pooled view of that width, or counts a miss and returns
     * null.
     */
    private View getCachedSchedule(int key)
    {
        View view;
        LinkedList<ScheduleItemView> cacheForSize = getCacheForSize(key);
        if( cacheForSize.size() != 0 )
        {
            cacheHit++;
            view = cacheForSize.removeFirst();
        }
        else
        {
            cacheMiss++;
            view = null;
        }
        return view;
    }

    public void setAdapter(EpgAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void setLeftMargin(int leftMargin)
    {
        this.leftMargin = leftMargin;
    }

    public void setTopMargin(int topMargin)
    {
        this.topMargin = topMargin;
    }

    public void setOffsetTransformer(EpgOffSetTransformer offsetTransformer)
    {
        this.offsetTransformer = offsetTransformer;
    }

    /**
     * The third value is the number of distinct width buckets, not the number of pooled views.
     */
    public void cacheDebugLog()
    {
        // $codepro.audit.disable debuggingCode
        Crashlytics.log(Log.DEBUG,EpgView.class.getName(),"chache hit "+cacheHit);
        // $codepro.audit.disable debuggingCode
        Crashlytics.log(Log.DEBUG,EpgView.class.getName(),"chache miss "+cacheMiss);
        // $codepro.audit.disable debuggingCode
        Crashlytics.log(Log.DEBUG,EpgView.class.getName(),"cacheSize "+cachedScheduleItemViews.size());
    }


    /**
     * The adapter reconfigures every shown view, which is then measured again at its current
     * laid-out width and height; positions are not changed.
     */
    public void refreshVisibleSchedules()
    {
        for(int i = 0; i < visibleScheduleItemViewsPerChannel.size(); i++)
        {
            List<ScheduleItemView> scheduleViews = visibleScheduleItemViewsPerChannel.get(i);

            for(int j = 0; j < scheduleViews.size(); j++)
            {
                ScheduleItemView visibleView = scheduleViews.get(j);
                adapter.reconfigureScheduleView(visibleView);
                adapterView.reMeasureView(visibleView, visibleView.getWidth(), visibleView.getHeight(), MeasureSpec.EXACTLY);
            }
        }
    }

    /**
     * The argument is a channel number, not a position: within the last loaded range, each
     * position whose channel has that number has its views reconfigured and remeasured. A negative
     * number does nothing, and so does a missing adapter.
     */
    public void refreshVisibleSchedulesForChannel(int channelNumber)
    {
        if( channelNumber < 0 )
        {
            return;
        }

        for(int i = currentFirstChannelPosition; i <= currentLastChannelPosition; i++)
        {
            if( adapter != null )
            {
                ChannelViewData channelAtIndex = adapter.getChannelAtIndex(i);
                if( channelAtIndex != null && channelNumber == channelAtIndex.getChannelNumber() )
                {
                    if( i < visibleScheduleItemViewsPerChannel.size() )
                    {
                        List<ScheduleItemView> scheduleItemViews = visibleScheduleItemViewsPerChannel.get(i);
                        for( ScheduleItemView visibleView : scheduleItemViews )
                        {
                            adapter.reconfigureScheduleView(visibleView);
                            adapterView.reMeasureView(visibleView, visibleView.getWidth(), visibleView.getHeight(), MeasureSpec.EXACTLY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls terminate on the view data of every shown view; the views stay attached and in their
     * rows.
     */
    public void pauseVisibleViews()
    {
        for(List<ScheduleItemView> scheduleItemViews : visibleScheduleItemViewsPerChannel)
        {
            for(ScheduleItemView scheduleItemView : scheduleItemViews)
            {
                scheduleItemView.getViewData().terminate();
            }
        }
    }
}

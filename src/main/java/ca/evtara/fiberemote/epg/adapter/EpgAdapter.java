/*
 * Supplies channel rows for an EPG grid and keeps a per-channel cache of schedule items, fetched
 * lazily in fixed-size time blocks. Callers first set the visible channel rows and time window,
 * then call reloadVisibleData or preloadAdjacentData. loadPrograms marks each missing block in
 * loadedTimeRanges before it requests it, so a second reload skips pending blocks. Load callbacks
 * hand their work to dispatchQueue, where results are merged into loadedSchedules under the
 * adapter's lock and a redraw is posted to the UI thread; failed or cancelled blocks are unmarked
 * so a later reload requests them again. setData swaps in new maps, and results from requests
 * started before the swap are discarded by comparing map identity.
 */
package ca.evtara.fiberemote.epg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ByBlocksFetchScheduleItemsOperation;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemCacheBlocks;
import ca.evtara.fiberemote.core.operation.NormalQueueTask;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.util.TimeRanges;
import ca.evtara.fiberemote.epg.view.EpgChannelView;
import ca.evtara.fiberemote.epg.view.ScheduleItemView;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EpgAdapter extends BaseListAdapter<ChannelViewData>
{
    /**
     * Inclusive row indexes of the visible channels, as given by setVisibleChannelRange.
     */
    private int firstChannelPosition;
    private int lastChannelPosition;
    private boolean openState;
    /**
     * Null until setVisibleTimeRange is called; preloadAdjacentData does nothing while it is null.
     */
    private Date currentVisibleTimeRangeStart;
    private int currentVisibleTimeRangeLengthInMinutes;
    /**
     * One tag object per adapter, set on every channel view and returned by
     * getChannelLogoRequestTag.
     */
    private final Object channelLogoRequestTag;
    /**
     * Queue on which load results are merged, away from the thread that delivers the callback.
     */
    private final SCRATCHDispatchQueue dispatchQueue;

    /**
     * Channel id to that channel's schedule items, sorted by start time with duplicates removed;
     * each merge stores a new list instead of changing the old one.
     */
    private Map<String, List<ScheduleItemViewData>> loadedSchedules = new HashMap<String, List<ScheduleItemViewData>>();
    /**
     * Channel id to the time spans already requested or loaded; a block is added before its
     * request is sent and removed if the request fails or is cancelled.
     */
    private Map<String, TimeRanges> loadedTimeRanges = new HashMap<String, TimeRanges>();
    /**
     * Merged results re-mark any item equal to this one as selected, so a newly fetched copy of
     * the selected program keeps its highlight.
     */
    private ScheduleItemViewData selectedViewData;

    public EpgAdapter(Context context, List<ChannelViewData> data, SCRATCHDispatchQueue dispatchQueue)
    {
        super(context, data);
        this.dispatchQueue = dispatchQueue;
        channelLogoRequestTag = new Object();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EpgChannelView view = (EpgChannelView) convertView;

        if (view == null)
        {
            view = new EpgChannelView(getContext());
        }

        // A position outside the data returns the view without setting its data.
        if (position >= 0 && position < getData().size())
        {
            ChannelViewData viewData = getItem(position);
            view.setViewData(viewData);
            view.setOpenState(openState);
            view.setLogoRequestTag(channelLogoRequestTag);
            // Only the last row shows its bottom separator.
            view.setBottomSeparatorVisibility(position == getData().size() - 1);
        }
        return view;
    }

    @Override
    public void setData(List<ChannelViewData> data)
    {
        // The maps are replaced before the new data is set, so callbacks from earlier requests see
        // a different map and drop their results; the reload then starts fetching for the new
        // channels.
        invalidateTimeRangesAndSchedules();
        super.setData(data);
        reloadVisibleData(false, false);
    }

    /**
     * Synchronized so the swap cannot happen while a queued merge is checking map identity or
     * writing under the same lock.
     */
    private synchronized void invalidateTimeRangesAndSchedules()
    {
        loadedSchedules = new HashMap<String, List<ScheduleItemViewData>>();
        loadedTimeRanges = new HashMap<String, TimeRanges>();
    }

    public int getChannelHeight()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.channel_view_logo_background_size);
    }

    public int getChannelSpacing()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.channel_spacing);
    }

    /**
     * An index outside the data gives a fresh empty list that is not stored; a valid index creates
     * and stores an empty entry on first access.
     */
    public synchronized List<ScheduleItemViewData> getSchedulesForChannelIndex(int channelIndex)
    {
        List<ScheduleItemViewData> cachedScheduleViewDatas;
        if (channelIndex >= 0 && channelIndex < getData().size())
        {
            ChannelViewData channel = getData().get(channelIndex);
            cachedScheduleViewDatas = getCachedScheduleViewDatas(channel);
        } else
        {
            cachedScheduleViewDatas = new ArrayList<>();
        }
        return cachedScheduleViewDatas;
    }

    /**
     * Both callers hold the adapter's lock while calling it.
     */
    private List<ScheduleItemViewData> getCachedScheduleViewDatas(ChannelViewData channel)
    {
        // The list is created and stored on first access, so callers get the currently cached list.
        List<ScheduleItemViewData> scheduleItemViewDatas = loadedSchedules.get(channel.getId());
        if (scheduleItemViewDatas == null)
        {
            scheduleItemViewDatas = new ArrayList<>();
            loadedSchedules.put(channel.getId(), scheduleItemViewDatas);
        }
        return scheduleItemViewDatas;
    }

    /**
     * Only stores the rows; nothing is loaded until reloadVisibleData or preloadAdjacentData runs.
     */
    public void setVisibleChannelRange(int newFirstChannelPosition, int newLastChannelPosition)
    {
        firstChannelPosition = newFirstChannelPosition;
        lastChannelPosition = newLastChannelPosition;
    }

    public void setVisibleTimeRange(Date timeRangeStartDate, int lengthInMinutes)
    {
        currentVisibleTimeRangeStart = timeRangeStartDate;
        currentVisibleTimeRangeLengthInMinutes = lengthInMinutes;
    }

    /**
     * Reuses convertView when given, then tags and configures the cell for the given content
     * offset and width.
     */
    public ScheduleItemView getScheduleView(int contentOffset, int availableWidth, ScheduleItemViewData viewData, View convertView, ViewGroup parent)
    {
        ScheduleItemView schedule = (ScheduleItemView) convertView;

        if (schedule == null)
        {
            schedule = new ScheduleItemView(getContext());
        }
        // The key under which EpgView, its schedules loader and EpgFragment read the cell's data.
        schedule.setTag(1753576742, viewData);
        schedule.configure(contentOffset, availableWidth, viewData);

        return schedule;
    }

    /**
     * Requests every block in the visible window for the visible rows; fast scrolling skips the
     * whole request.
     */
    public void reloadVisibleData(boolean isScrollingVertically, boolean isScrollingFast)
    {
        loadPrograms(isScrollingVertically, getOffSettedStartTime(), getOffSettedRangeLength(), isScrollingFast);
    }

    public void preloadAdjacentData()
    {
        if (currentVisibleTimeRangeStart != null)
        {
            // Preloads the 240 minutes before the window start; for a window starting at 18:00
            // that is 14:00 to 18:00.
            loadPrograms(true, EpgUtil.dateByAddingMinutes(currentVisibleTimeRangeStart, -240L), 240, false);
            // Preloads the 240 minutes after the window end; for an 18:00 window of 120 minutes
            // that is 20:00 to 00:00.
            loadPrograms(true, EpgUtil.dateByAddingMinutes(currentVisibleTimeRangeStart, currentVisibleTimeRangeLengthInMinutes), 240, false);
        }
    }

    private void loadPrograms(final boolean isScrollingVertically, Date offsettedStartTime, int offsettedRangeLength, boolean isScrollingFast)
    {
        // Nothing is marked as loaded here, so the next reload that is not fast requests the same
        // blocks.
        if (isScrollingFast)
        {
            return;
        }

        // Keep the current map so the callbacks update it even if the maps are replaced meanwhile
        final Map<String, TimeRanges> localLoadedTimeRanges = loadedTimeRanges;

        // Clamped so a visible range left over from larger data cannot read past the list; with 10
        // channels and a last position of 14 the loop stops at 9, and with no channels it does not
        // run.
        int lastChannelIdx = Math.min(lastChannelPosition, getData().size() - 1);

        ScheduleItemCacheBlocks scheduleItemCacheBlocks = new ScheduleItemCacheBlocks(ByBlocksFetchScheduleItemsOperation.DEFAULT_SCHEDULE_BLOCK_SIZE_IN_MINUTES);
        final int cacheBlockLengthInMinute = scheduleItemCacheBlocks.getBlockSizeInMinutes();
        // Start dates of the blocks that getDateBlocks returns for the requested window, each
        // cacheBlockLengthInMinute long.
        List<Date> cacheBlockList = scheduleItemCacheBlocks.getDateBlocks(offsettedStartTime, offsettedRangeLength);

        for (int i = firstChannelPosition; i <= lastChannelIdx; i++)
        {
            final ChannelViewData channel = getData().get(i);

            for (int j = 0; j < cacheBlockList.size(); j++)
            {
                final Date cacheBlockDate = cacheBlockList.get(j);
                // A block already marked, whether loaded or still pending, is not requested again.
                if (!isTimeRangeLoaded(localLoadedTimeRanges, channel, cacheBlockDate, cacheBlockLengthInMinute))
                {
                    // Marked before the request so a reload during the fetch does not send a
                    // duplicate request.
                    updateLoadedTimeRangeForChannel(localLoadedTimeRanges, channel, cacheBlockDate, cacheBlockLengthInMinute);
                    channel.loadPrograms(isScrollingVertically, cacheBlockDate, cacheBlockLengthInMinute, new ChannelViewData.ScheduleItemLoadCallBack()
                    {
                        @Override
                        public void didFinish(final List<ScheduleItemViewData> programs,
                                              final Date loadedDataStartTime, final int minutesLoaded, final List<SCRATCHOperationError> errors)
                        {
                            // Merging is queued here, and the UI refresh is posted from within the
                            // merge.
                            dispatchQueue.add(new NormalQueueTask()
                            {
                                @Override
                                public void run()
                                {
                                    synchronized (EpgAdapter.this) {
                                    	// If setData replaced the maps after this request started,
                                    	// the result belongs to old data and is dropped.
                                    	if (localLoadedTimeRanges == loadedTimeRanges) {
                                    	updateScheduleViewDataAndNotify(localLoadedTimeRanges, channel, cacheBlockDate,
                                    			cacheBlockLengthInMinute, programs);
                                    	}
                                    }
                                }
                            });

                        }

                        @Override
                        public void didFinishWithErrors(List<SCRATCHOperationError> errors)
                        {
                            dispatchQueue.add(new NormalQueueTask()
                            {
                                @Override
                                public void run()
                                {
                                    synchronized (EpgAdapter.this) {
                                    	 // Unmarking the block lets a later reload request it
                                    	 // again.
                                    	 removeTimeRangeAndNotify();
                                    }
                                }
                            });
                        }

                        @Override
                        public void didFinishCancelled()
                        {
                            dispatchQueue.add(new NormalQueueTask()
                            {
                                @Override
                                public void run()
                                {
                                    synchronized (EpgAdapter.this) {
                                    	removeTimeRangeAndNotify();
                                    }
                                }
                            });
                        }

                        // Acts on the map captured at request time, so after setData it changes
                        // only the old, unused map.
                        private void removeTimeRangeAndNotify()
                        {
                            removeTimeRange(localLoadedTimeRanges, channel, cacheBlockDate, cacheBlockLengthInMinute);
                            ThreadUtil.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the dispatch queue while the caller holds the adapter's lock.
     */
    private void updateScheduleViewDataAndNotify(Map<String, TimeRanges> localLoadedTimeRanges,
                                                 ChannelViewData channel, final Date cacheBlockDate, int cacheBlockLengthInMinute,
                                                 List<ScheduleItemViewData> programs)
    {
        // Records the block again, so it counts as loaded even if it was removed since the request
        // started.
        updateLoadedTimeRangeForChannel(localLoadedTimeRanges, channel, cacheBlockDate, cacheBlockLengthInMinute);
        List<ScheduleItemViewData> scheduleItemViewDatas = getCachedScheduleViewDatas(channel);
        // Cached items come first, and items from the fetch that equal one already cached are
        // dropped, so the cached instance and its selected flag are kept.
        Set<ScheduleItemViewData> uniqueData = new LinkedHashSet<>(scheduleItemViewDatas);
        uniqueData.addAll(programs);
        scheduleItemViewDatas = new ArrayList<>(uniqueData);

        // Orders items by start time, earliest first.
        Collections.sort(scheduleItemViewDatas, new Comparator<ScheduleItemViewData>()
        {
            @Override
            public int compare(ScheduleItemViewData lhs, ScheduleItemViewData rhs)
            {
                return (int) (lhs.getStartDate().getTime() - rhs.getStartDate().getTime());
            }
        });

        // Marks any item equal to the selection as selected, including new instances from this
        // fetch.
        for (int k = 0; k < scheduleItemViewDatas.size(); k++)
        {
            ScheduleItemViewData viewData = scheduleItemViewDatas.get(k);
            if (viewData.equals(selectedViewData))
            {
                viewData.setSelected(true);
            }
        }

        // Replaces the stored list, so lists returned earlier by getSchedulesForChannelIndex do
        // not show this merge.
        loadedSchedules.put(channel.getId(), scheduleItemViewDatas);

        // The merge runs on the dispatch queue, so the adapter refresh is posted to the UI thread.
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Both getters return the visible window unchanged, with no offset applied.
     */
    private int getOffSettedRangeLength()
    {
        return currentVisibleTimeRangeLengthInMinutes;
    }

    private Date getOffSettedStartTime()
    {
        return currentVisibleTimeRangeStart;
    }

    /**
     * Adds the block to the channel's existing TimeRanges, or creates one for the first block.
     */
    private void updateLoadedTimeRangeForChannel(Map<String, TimeRanges> loadedTimeRanges, ChannelViewData channel,
                                                 Date loadedDataStartTime, int minutesToLoad)
    {
        TimeRanges currentChannelRange = loadedTimeRanges.get(channel.getId());
        if (currentChannelRange != null)
        {
            currentChannelRange.update(loadedDataStartTime, minutesToLoad);
        } else
        {
            loadedTimeRanges.put(channel.getId(), new TimeRanges(loadedDataStartTime, minutesToLoad));
        }
    }

    /**
     * True only when the channel has ranges and they report containing the whole block.
     */
    private boolean isTimeRangeLoaded(Map<String, TimeRanges> loadedTimeRanges, ChannelViewData channel, Date timeRangeStart, int timeRangeLengthInMinutes)
    {
        TimeRanges timeRanges = loadedTimeRanges.get(channel.getId());
        return timeRanges != null && timeRanges.contains(timeRangeStart, timeRangeLengthInMinutes);
    }

    /**
     * A channel with no recorded ranges is left unchanged.
     */
    private void removeTimeRange(Map<String, TimeRanges> loadedTimeRanges, ChannelViewData channel,
                                 Date loadedDataStartTime, int minutesToLoad)
    {
        TimeRanges currentChannelRange = loadedTimeRanges.get(channel.getId());
        if (currentChannelRange != null) {
			currentChannelRange.remove(loadedDataStartTime, minutesToLoad);
		}
    }

    /**
     * Gives null for an index at or past the end of the data.
     */
    public ChannelViewData getChannelAtIndex(int channelIdx)
    {
        return getData().size() <= channelIdx ? null : getData().get(channelIdx);
    }

    /**
     * Linear scan that returns the first channel whose id equals the given one, or null.
     */
    public ChannelViewData getChannelForId(String id)
    {
        ChannelViewData matchingChannel = null;
        List<ChannelViewData> channels = getData();
        for (ChannelViewData channel : channels)
        {
            if (channel.getId().equals(id))
            {
                matchingChannel = channel;
                break;
            }
        }
        return matchingChannel;
    }

    public int getTotalChannelHeight()
    {
        // Uses the row height only; getChannelSpacing is not added.
        return (getCount() * getChannelHeight());
    }

    public View getChannelBackground(ViewGroup parent)
    {
        return getInflater().inflate(R.layout.channel_view, parent, false /* attachToRoot */);
    }

    /**
     * Stored only; rows pick it up on the next getView or reconfigureChannelView.
     */
    public void setOpenState(boolean openState)
    {
        this.openState = openState;
    }

    /**
     * Refreshes a row already on screen in place, without rebinding its data.
     */
    public void reconfigureChannelView(View visibleView)
    {
        EpgChannelView channelView = (EpgChannelView) visibleView;
        channelView.refreshConfiguration();
        channelView.setOpenState(openState);
    }

    public void reconfigureScheduleView(ScheduleItemView scheduleItemView)
    {
        scheduleItemView.reconfigure();
    }

    /**
     * Linear scan that returns the first channel with that number, or null.
     */
    public ChannelViewData getChannelForChannelNumber(int channelNumber)
    {
        ChannelViewData matchingChannel = null;
        List<ChannelViewData> channels = getData();
        for (ChannelViewData channel : channels)
        {
            if (channel.getChannelNumber() == channelNumber)
            {
                matchingChannel = channel;
                break;
            }
        }

        return matchingChannel;
    }

    public ScheduleItemViewData getSelectedViewData()
    {
        return selectedViewData;
    }

    /**
     * Clears the flag on the old selection before flagging the new one; passing null leaves
     * nothing selected.
     */
    public void setSelectedViewData(ScheduleItemViewData scheduleItemViewData)
    {
        if (selectedViewData != null)
        {
            selectedViewData.setSelected(false);
        }
        selectedViewData = scheduleItemViewData;
        if (selectedViewData != null)
        {
            selectedViewData.setSelected(true);
        }
    }

    public void clearSelection()
    {
        if (selectedViewData != null)
        {
            selectedViewData.setSelected(false);
            selectedViewData = null;
        }
    }

    public Object getChannelLogoRequestTag()
    {
        return channelLogoRequestTag;
    }
}

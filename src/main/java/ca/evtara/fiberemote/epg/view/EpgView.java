/*
 * Shows a program guide as a grid that scrolls on two axes. A time bar runs along the top, a
 * channel bar down the left, and schedule cells fill the area between them; a separate loader
 * fills each region using the adapters, margins and widths this view gives it. The scroll position
 * is held in listLeft and listTop. Touch drags, smooth-scroll animators and the goto methods all
 * pass new positions through scrollUpdated, which clamps them, sends the visible range to the
 * offset transformer and requests a layout. Each layout loads channels first, then schedules for
 * the channel range just chosen, then the time bar. Taps are tested against the Now button,
 * channels, time slots and schedules in that order, and overscroll is drawn as four edge glows.
 */
package ca.evtara.fiberemote.epg.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.adapter.EpgAdapter;
import ca.evtara.fiberemote.epg.adapter.EpgTimeBarAdapter;
import ca.evtara.fiberemote.epg.util.EpgOffSetTransformer;
import ca.evtara.fiberemote.epg.view.internal.EpgAdapterView;
import ca.evtara.fiberemote.epg.view.internal.EpgChannelBarLoader;
import ca.evtara.fiberemote.epg.view.internal.EpgMovableView;
import ca.evtara.fiberemote.epg.view.internal.EpgSchedulesLoader;
import ca.evtara.fiberemote.epg.view.internal.EpgViewTimeBarLoader;
import ca.evtara.fiberemote.epg.view.internal.EpgViewTouchHandler;
import ca.evtara.fiberemote.epg.view.internal.RunnableExecutor;
import ca.evtara.fiberemote.epg.viewdata.ChannelViewData;
import ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData;

import com.crashlytics.android.Crashlytics;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Date;

/**
 * EpgView is an implementation of a grid-based EPG view.  A grid base epg is perceived as moving
 * horizontally and vertically over time and channel axis.
 * <p/>
 * To use EpgView create an {@link ca.evtara.fiberemote.epg.adapter.EpgAdapter} instance that implements the required methods.  These methods
 * allow EpgView to get information about the epg time bar, channel bar and schedules that will be
 * displayed in the EpgView.
 */
public class EpgView extends AdapterView<EpgAdapter> implements EpgAdapterView, EpgMovableView, RunnableExecutor
{
    // For debugging purposes
    private static long step0, step1, step2, step3;

    /**
     * Set through setOnOffsetChangeListener and told each new visible range. It stays null until
     * that call, so several paths check it before use, and the first-layout step waits until it is
     * present.
     */
    private EpgOffSetTransformer offsetTransformer;
    /**
     * Scroll targets asked for while firstLayout is still true. notifyOurValuesOnFirstLayout
     * applies each one only when it is zero or negative, then sets it back to zero.
     */
    private int pendingListLeft;
    private int pendingListTop;
    private OnScrollStateChangedListener onScrollStateChangedListener;
    private OnChannelBarEventListener onChannelBarEventListener;
    private OnTimeBarEventListener onTimeBarEventListener;
    /**
     * The schedule child currently marked selected. setSelectedView clears this view's selected
     * state before marking a new one, so at most one view is selected through this field.
     */
    private View selectedView;
    /**
     * Adapter channel count at the last setup or reset. It is compared on each data change to
     * choose between keeping the scroll position and resetting to the top.
     */
    private int currentChannelCount;

    /**
     * Each loader is built with this view as its host and fills one region of the grid. The touch
     * handler is given this view twice, once as a movable view and once as a runnable executor.
     */
    private final EpgViewTimeBarLoader timeBarLoader = new EpgViewTimeBarLoader(this);
    private final EpgChannelBarLoader epgChannelBarLoader = new EpgChannelBarLoader(this);
    private final EpgSchedulesLoader epgSchedulesLoader = new EpgSchedulesLoader(this);
    private final EpgViewTouchHandler epgViewTouchHandler = new EpgViewTouchHandler(this, this);
    private EpgAdapter adapter;
    /**
     * Kept in a field so setAdapter can unregister it from the old adapter before switching to a
     * new one.
     */
    private DataSetObserver adapterDataSetObserver;
    /**
     * Non-null only while a smooth scroll is running. It is set back to null when the animation
     * ends or is cancelled.
     */
    private ObjectAnimator currentScrollAnimator;
    /**
     * Non-null while the channel bar width is animating. While it is set, animatedChannelBar
     * starts no further animation.
     */
    private ObjectAnimator channelBarOpeningAnimator;
    /**
     * True from setupAdaptersAndLoaders until the first layout that runs with an offset
     * transformer present. While true, goto requests are stored as pending values instead of being
     * applied.
     */
    private boolean firstLayout;
    /**
     * Tracks scroll positions to estimate speed. During a fling, that speed decides whether
     * channel logo requests are paused.
     */
    private ScrollSpeed scrollSpeed;
    private EpgTimeBarAdapter timeBarAdapter;
    /**
     * Current horizontal and vertical scroll offsets of the grid, in pixels. validateBounds keeps
     * them within the content, and the loaders read them back through getListLeft and getListTop.
     */
    private int listLeft;
    private int listTop;
    /**
     * One overscroll glow per edge. reportOverScroll pulls them, reportEndOfTouch releases them,
     * and draw paints them.
     */
    private EdgeEffectCompat edgeEffectTop;
    private EdgeEffectCompat edgeEffectBottom;
    private EdgeEffectCompat edgeEffectLeft;
    private EdgeEffectCompat edgeEffectRight;

    /**
     * Read from a boolean resource. When true, onLayout logs layout passes that take longer than
     * 16 ms.
     */
    private boolean debuglayoutPerformance;
    /**
     * The scroll state from the previous scrollStateChanged call. It is used to detect transitions
     * such as idle to touch scroll, and to tell whether a fling is in progress.
     */
    private int lastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Base channel bar width plus channelBarExtraWidth. The schedule area and time bar start at
     * this x position.
     */
    private int channelBarWidth;
    /**
     * Same base-plus-extra sum, but taken from the dimension that includes the shadow. It is the
     * width given to the channel loader and the left bound of eventIsInEpgArea, so the shadow
     * overlaps the schedules.
     */
    private int channelBarWidthIncludingShadow;
    /**
     * Extra pixels added while the channel bar is expanded. It is zero when collapsed, and
     * animated between values by the "channelBarExtra" property.
     */
    private int channelBarExtraWidth;
    /**
     * Whether the channel bar was last asked to be open. setupAdaptersAndLoaders passes it to the
     * channel loader.
     */
    private boolean channelBarOpen;
    private OnNowButtonTappedListener onNowButtonTappedListner;

    /**
     * All three constructors end in internalInitialize, so every way of creating the view gets the
     * same edge glows, touch settings and scroll speed tracker.
     */
    public EpgView(Context context)
    {
        super(context);
        internalInitialize();
    }

    public EpgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        internalInitialize();
    }

    public EpgView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        internalInitialize();
    }

    private void internalInitialize()
    {
        // Resource values must be read here rather than in field initialisers, because the context
        // is only usable after the super constructor has run.
        debuglayoutPerformance = getContext().getResources().getBoolean(R.bool.debut_layout_performance);
        edgeEffectTop = new EdgeEffectCompat(getContext());
        edgeEffectBottom = new EdgeEffectCompat(getContext());
        edgeEffectRight = new EdgeEffectCompat(getContext());
        edgeEffectLeft = new EdgeEffectCompat(getContext());

        // ViewGroups skip drawing by default. Turning that off is what lets the draw override
        // paint the edge glows.
        setWillNotDraw(false);

        epgViewTouchHandler.setDetectDoubleTap(false);
        // The touch slop is 10 density-independent pixels: at density 2.0 a finger must move 20 px
        // before a drag starts.
        epgViewTouchHandler.setScaledTouchSlop((int) (10 * getContext().getResources().getDisplayMetrics().density));
        channelBarExtraWidth = 0;
        // Widens the area that counts as a hit on the time bar's Now button by a dimension
        // resource.
        timeBarLoader.setNowButtonExtraTouchZone(getContext().getResources().getDimensionPixelSize(R.dimen.epg_time_bar_now_button_extra_touch_zone));
        scrollSpeed = new ScrollSpeed(getContext());
    }

    @SuppressWarnings("unused")
    public SCRATCHObservable<Boolean> timebarLoaded()
    {
        return timeBarLoader.timebarLoaded();
    }

    /**
     * Recomputes both channel bar widths from their resources plus the current extra. For example,
     * a base of 100 px, a shadow width of 110 px and an extra of 40 px give 140 and 150. It does
     * not push the new widths to the loaders; configureChannelBarWidth does that.
     */
    private void calculateChannelBarWidth()
    {
        channelBarWidth = getContext().getResources().getDimensionPixelSize(R.dimen.epg_channel_bar_width);
        channelBarWidthIncludingShadow = getContext().getResources().getDimensionPixelSize(R.dimen.epg_channel_bar_including_shadow_width);
        channelBarWidth += channelBarExtraWidth;
        channelBarWidthIncludingShadow += channelBarExtraWidth;
    }


    /**
     * Will move the EpgView Horizontally to display the date positioned at the left most position
     * of the timebar. This method will update the {@link EpgView#getCurrentDate()} and {@link EpgView#getCurrentChannel()}.
     * <p/>
     * gotoDate will not move if there is not enough room to display a full grid.
     *
     * @param date Date to display
     */
    @SuppressWarnings("unused")
    public void gotoDate(final Date date)
    {
        // The transformer's offset is negated, so a date it places 600 px into the time bar gives
        // listLeft = -600, which moves the grid content left.
        int newLeft = -offsetTransformer.getTimeOffsetInPixelForDate(date);
        updateScrollPositionAfterLayout(newLeft, listTop);
    }

    /**
     * Will move the EpgView Horizontally & vertically to display the channel and the date positioned
     * on the left most position of the timebar. This method will update the
     * {@link EpgView#getCurrentDate()} and {@link EpgView#getCurrentChannel()}.
     * <p/>
     * gotoChannelForDate will not scroll if there is not enough room to display a full grid.
     *
     * @param date          Date to display
     * @param channeViewData Channel to display next to the time slot
     */
    @SuppressWarnings("unused")
    public void gotoChannelForDate(final Date date, final ChannelViewData channeViewData)
    {
        final int newLeft = -offsetTransformer.getTimeOffsetInPixelForDate(date);
        // The vertical target is derived the same way as the horizontal one, from the channel's
        // position in the adapter.
        final int indexOfChannel = adapter.indexOf(channeViewData);
        final int newTop = -offsetTransformer.getChannelOffsetInPixelForChannelIndex(indexOfChannel);

        updateScrollPositionAfterLayout(newLeft, newTop);
    }

    /**
     * Will move the EpgView vertically to display the channel positioned at the top-most position
     * within the channel bar. This method will update the
     * {@link EpgView#getCurrentChannel()}.
     * <p/>
     * gotoChannel will not scroll if there is not enough room to display a full grid.
     *
     * @param channeViewData Channel to display within the channel bar
     */
    @SuppressWarnings("unused")
    public void gotoChannel(final ChannelViewData channeViewData)
    {
        final int indexOfChannel = adapter.indexOf(channeViewData);
        final int newTop = -offsetTransformer.getChannelOffsetInPixelForChannelIndex(indexOfChannel);
        // Only the vertical position changes; listLeft is passed through unchanged.
        updateScrollPositionAfterLayout(listLeft, newTop);
    }

    /**
     * Stops any fling or animation first, so it cannot overwrite the new position on its next
     * frame. Before the first layout the sizes are unknown, so the target is stored. Afterwards it
     * is applied at once as a jump, and the schedule offset is reapplied 100 ms later.
     */
    private void updateScrollPositionAfterLayout(int newLeft, int newTop)
    {
        stopScrolling();

        if (firstLayout)
        {
            pendingListLeft = newLeft;
            pendingListTop = newTop;
        }
        else
        {
            scrollUpdated(newLeft, newTop, true);
            updateOffset();
        }
    }

    /**
     * Instructs {@link EpgView} to stop scrolling.
     */
    public void stopScrolling()
    {
        // Both scroll sources must be stopped: the touch handler's own fling and any
        // ObjectAnimator smooth scroll.
        epgViewTouchHandler.stopScrolling();
        cancelSmoothScroll();
    }

    @Override
    public int getSnappingIntervalX()
    {
        // Horizontal snapping steps by one time slot width.
        return getContext().getResources().getDimensionPixelSize(R.dimen.epg_time_bar_time_slot_width);
    }

    @Override
    public int getSnappingIntervalY()
    {
        // Vertical snapping steps by the default row height multiplied by the value
        // EpgUtil.getTimeSlotWidthInMinutes returns.
        return getContext().getResources().getDimensionPixelSize(R.dimen.epg_schedule_list_default_row_height) * EpgUtil.getTimeSlotWidthInMinutes();
    }

    @Override
    public float getSnappingVelocityThreshold()
    {
        // Scaled by screen density, so at density 2.0 the threshold is 200.
        return 100 * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isMoveableHorizontally()
    {
        // Horizontal movement is allowed only when the time bar loader reports it can move.
        return timeBarLoader.isMoveable();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        // The touch handler decides whether to intercept from its own state, without looking at
        // the event.
        return epgViewTouchHandler.onInterceptTouchEvent();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // All touch input, including taps and long presses, goes to the handler. It calls back
        // into this view through scrollUpdated, getActionViewInfoAtPosition and the overscroll
        // reports.
        return epgViewTouchHandler.handleEvent(event);
    }

    @Override
    public EpgAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public void setAdapter(final EpgAdapter adapter)
    {
        // Unregistering first means changes to the old adapter no longer relayout this view. The
        // null checks cover the very first call.
        if (this.adapter != null && adapterDataSetObserver != null)
        {
            this.adapter.unregisterDataSetObserver(adapterDataSetObserver);
        }
        // A null adapter is not handled, because setupAdaptersAndLoaders calls adapter.getCount
        // straight away.
        this.adapter = adapter;
        setupAdaptersAndLoaders();
    }

    /**
     * Rebuilds everything for a new adapter. Setting firstLayout again makes the next layout apply
     * pending positions. The channel bar width is configured before the loaders are reset, because
     * configureChannelBarWidth reads the adapter's channel spacing. Scroll goes back to the
     * origin, and all children are dropped so the loaders rebuild them on the requested layout.
     */
    private void setupAdaptersAndLoaders()
    {
        firstLayout = true;
        currentChannelCount = adapter.getCount();

        epgChannelBarLoader.setAdapter(adapter);
        epgSchedulesLoader.setAdapter(adapter);
        // A data change keeps the scroll position unless the channel count changed, relayouts, and
        // retries any channel logos held back during a fling.
        adapterDataSetObserver = new DataSetObserver()
        {
            @Override
            public void onChanged() {
                super.onChanged();
                // Check to make sure the number of channels has changed before
                // resetting view. Otherwise, just refresh in place.
                checkChannelCountAndResetIfNeeded();
                requestLayout();
                // Load incase a deferred load has been waiting.
                loadChannelLogosIfNeeded();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        };
        adapter.registerDataSetObserver(adapterDataSetObserver);

        adjustChannelBarWidth();

        // Passes whatever transformer is set at this moment, which is null if
        // setOnOffsetChangeListener has not been called yet.
        epgSchedulesLoader.setOffsetTransformer(offsetTransformer);
        timeBarLoader.reset();
        epgChannelBarLoader.reset();
        epgSchedulesLoader.reset();

        listTop = 0;
        listLeft = 0;
        epgChannelBarLoader.setOpenState(channelBarOpen);
        // Removes children without starting a layout of its own; requestLayout on the next line
        // triggers the rebuild.
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Sets timeBar adapter.
     *
     * @param timeBarAdapter time bar adapter instance.
     */
    public void setTimeBarAdapter(EpgTimeBarAdapter timeBarAdapter)
    {
        this.timeBarAdapter = timeBarAdapter;
        // A change to time bar data reloads the time bar, redraws the visible schedules against
        // the new times, and relayouts.
        this.timeBarAdapter.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                timeBarLoader.reload();
                epgSchedulesLoader.refreshVisibleSchedules();
                requestLayout();
            }

            @Override
            public void onInvalidated()
            {
                super.onInvalidated();
            }
        });
        timeBarLoader.setAdapter(timeBarAdapter);
        // The time bar height becomes the top margin of both the schedule and channel regions, so
        // both start just below the bar.
        epgSchedulesLoader.setTopMargin(this.timeBarAdapter.getTimeBarHeight());
        epgChannelBarLoader.setTopMargin(this.timeBarAdapter.getTimeBarHeight());
    }

    /**
     * The channel loader gets the wider value that includes the shadow. The time bar and schedules
     * start at the narrower value, so the shadow lies over their left edge.
     */
    private void configureChannelBarWidth()
    {
        epgChannelBarLoader.setWidth(channelBarWidthIncludingShadow);
        timeBarLoader.setLeftMargin(channelBarWidth);
        timeBarLoader.setCellSpacing(adapter.getChannelSpacing());
        epgSchedulesLoader.setLeftMargin(channelBarWidth);
    }

    /**
     * Only a change in channel count resets the vertical scroll. For example, going from 50 to 48
     * channels sets listTop to 0 and reloads channels and schedules from the top, while a
     * same-count refresh keeps the position.
     */
    private void checkChannelCountAndResetIfNeeded()
    {
        int newChannelCount = adapter.getCount();
        if (newChannelCount != currentChannelCount)
        {
            currentChannelCount = newChannelCount;
            listTop = 0;
            epgChannelBarLoader.reset();
            epgSchedulesLoader.reset();

            // The vertical range is restarted from listTop = 0 and the transformer is notified, so
            // the current channel is reported from the top again.
            offsetTransformer.setNewVerticalOffsetRange(listTop, getHeight());
            offsetTransformer.notifyNewValues();
            requestLayout();
        }
    }

    /**
     * Sets the selected state of a schedule view from its {@link ca.evtara.fiberemote.epg.viewdata.ScheduleItemViewData}
     * <p/>
     * If no view could be found for the given schedule, no selection will occur but the adapter will be notified.  The adapter will verify that the selection will be made
     * when the view gets built.
     *
     * @param scheduleItemViewData Schedule data of the views that needs to select.
     */
    public void setSelectedViewData(final ScheduleItemViewData scheduleItemViewData)
    {
        // When the schedule's view is already on screen it is selected directly. Otherwise the
        // adapter keeps the selection, and addAndMeasureView selects the view when it is built.
        final View selectedView = findViewForViewData(scheduleItemViewData);
        if (selectedView != null)
        {
            setSelectedView(selectedView);
        }
        else
        {
            adapter.setSelectedViewData(scheduleItemViewData);
        }
    }

    /**
     * Scans every direct child and compares the data stored under the tag key with equals. It
     * returns the first match, or null when none matches or the view is off screen.
     */
    private View findViewForViewData(final ScheduleItemViewData scheduleItemViewData)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            final View childAt = getChildAt(i);
            // Tag key under which schedule views hold their ScheduleItemViewData
            final Object tag = childAt.getTag(1753576742);
            if (tag != null && tag.equals(scheduleItemViewData))
            {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Clears the current selected set of schedules if one is set.
     */
    public void clearSelection()
    {
        // The adapter is cleared first so views built later are not reselected by
        // addAndMeasureView.
        if (adapter != null)
        {
            adapter.clearSelection();
        }
        if (selectedView != null)
        {
            selectedView.setSelected(false);
            selectedView = null;
        }
        // Every child is deselected, not only the tracked one, including channel and time bar
        // children.
        for (int i = 0; i < getChildCount(); i++)
        {
            final View view = getChildAt(i);
            view.setSelected(false);
        }
    }

    @Override
    public View getSelectedView()
    {
        return null;
    }

    /**
     * Passing null clears the selection in both the adapter and this view. The adapter is updated
     * before the views, so its selected data and the selected view agree once the method returns.
     */
    public void setSelectedView(final View selectedView)
    {
        ScheduleItemViewData selectedViewData = null;
        if (selectedView != null)
        {
            // The tag is cast without a check, so the view must hold a ScheduleItemViewData or
            // nothing under that key.
            selectedViewData = (ScheduleItemViewData) selectedView.getTag(1753576742);
        }
        adapter.setSelectedViewData(selectedViewData);

        if (this.selectedView != null)
        {
            this.selectedView.setSelected(false);
        }
        this.selectedView = selectedView;
        if (selectedView != null)
        {
            selectedView.setSelected(true);
        }
    }

    @Override
    public void setSelection(final int position)
    {
    }

    /**
     * Runs after every scroll, because scrollUpdated requests a layout. The loaders add, remove
     * and move children here rather than through a measure pass.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        if (debuglayoutPerformance)
        {
            Crashlytics.log(Log.DEBUG, EpgView.class.getName(), "START LAYOUT");
            step0 = System.currentTimeMillis();
        }

        super.onLayout(changed, l, t, r, b);

        // The order matters: schedules are loaded only for the first to last channel positions
        // that the channel loader has just settled on.
        loadChannels();
        loadSchedules();
        loadTopBar();

        final long step4 = System.currentTimeMillis() - step0;

        // Runs after loading so getWidth and getHeight hold real sizes before pending targets are
        // clamped and sent to the transformer.
        notifyOurValuesOnFirstLayout();

        if (debuglayoutPerformance)
        {
            final long currentTime = System.currentTimeMillis();
            final long delta = currentTime - step0;
            // Only passes longer than 16 ms are logged. The breakdown gives times measured from
            // step0, the start of the layout.
            if (delta > 16)
            {
                Crashlytics.log(Log.DEBUG, EpgView.class.getName(), "SLOW onLayout(> 16), time in milli: " + delta);
                Crashlytics.log(Log.DEBUG, EpgView.class.getName(),
                        "SLOW breakdown: loadChannels " + step1 + ", after epgChannelBarLoader " + step2 + ", after epgSchedulesLoader " + step3 + ", after loadTopBar "
                                + step4);

                epgSchedulesLoader.cacheDebugLog();
            }
        }
    }

    private void loadChannels()
    {
        if (adapter != null)
        {
            // step1 to step3 are static, so the timings reflect the most recent layout of any
            // EpgView instance.
            step1 = System.currentTimeMillis() - step0;
            epgChannelBarLoader.load();
        }
    }

    private void loadSchedules()
    {
        if (adapter != null)
        {
            step2 = System.currentTimeMillis() - step0;
            // Schedules are loaded only for the channel rows currently laid out, which limits how
            // many schedule views exist.
            epgSchedulesLoader.load(epgChannelBarLoader.getFirstChannelPosition(), epgChannelBarLoader.getLastChannelPosition());
            step3 = System.currentTimeMillis() - step0;

        }
    }

    private void loadTopBar()
    {
        timeBarLoader.load();
    }

    /**
     * Applies stored goto targets once sizes are known. A pending listLeft of -600 becomes
     * listLeft = -600, while a positive pending value is not applied. Clamping and notifying the
     * transformer here gives listeners a first range, and clearing firstLayout makes later gotos
     * apply at once.
     */
    private void notifyOurValuesOnFirstLayout()
    {
        if (firstLayout && offsetTransformer != null)
        {
            if (pendingListLeft <= 0)
            {
                listLeft = pendingListLeft;
                pendingListLeft = 0;
            }
            if (pendingListTop <= 0)
            {
                listTop = pendingListTop;
                pendingListTop = 0;
            }
            validateBounds();
            offsetTransformer.setNewHorizontalOffsetRange(listLeft, getWidth());
            offsetTransformer.setNewVerticalOffsetRange(listTop, getHeight());
            offsetTransformer.notifyNewValues();

            // Adjacent data is requested only once, after the first visible range is known.
            adapter.preloadAdjacentData();
            firstLayout = false;
        }
    }

    /**
     * Clamps the scroll position to the content. With height 1000, top margin 100, total channel
     * height 3000 and listTop -2500, the gap below the last row is 900 - 500 = 400, so listTop
     * becomes -2100, capped at 0. When all channels fit in 900 px, listTop is 0.
     */
    private void validateBounds()
    {
        if (adapter.getTotalChannelHeight() > getHeight() - epgChannelBarLoader.getTopMargin())
        {
            final int verticalAdjustments = getHeight() - epgChannelBarLoader.getTopMargin() - (adapter.getTotalChannelHeight() + listTop);
            if (verticalAdjustments > 0)
            {
                listTop += verticalAdjustments;
                listTop = Math.min(listTop, 0);
            }
        }
        else
        {
            listTop = 0;
        }
        // With a time bar 5000 px wide, a view 1000 px wide and a channel bar 150 px wide, the
        // limit is -4150, so a listLeft of -4500 is raised to -4150.
        int maxListLeft = -timeBarAdapter.getTotalTimeBarWidth() + getWidth() - channelBarWidth;

        listLeft = Math.max(listLeft, maxListLeft);
    }

    /**
     * Loaders call this for each new child. A schedule whose data is flagged selected becomes the
     * selected view, which is how a selection made before its view existed is shown.
     */
    @Override
    public void addAndMeasureView(final View child, final boolean insertFirst, final int width, final int height, final int desiredSpec)
    {
        final ScheduleItemViewData scheduleItem = (ScheduleItemViewData) child.getTag(1753576742);
        if (scheduleItem != null && scheduleItem.isSelected())
        {
            setSelectedView(child);
        }
        final LayoutParams params = addLayoutParams(child, width, height);
        setLayoutAddAndMeasure(child, insertFirst, width, height, desiredSpec, params);
    }

    /**
     * Existing params are reused and changed in place, so a recycled view keeps its params object
     * with the new size.
     */
    private LayoutParams addLayoutParams(final View child, final int width, final int height)
    {
        LayoutParams params = child.getLayoutParams();
        if (params == null)
        {
            params = new LayoutParams(width, height);
        }
        else
        {
            params.width = width;
            params.height = height;
        }
        return params;
    }

    @Override
    public void reMeasureView(final View view, final int viewWidth, final int viewHeight, final int measureSpec)
    {
        final LayoutParams layoutParams = addLayoutParams(view, viewWidth, viewHeight);
        view.setLayoutParams(layoutParams);
        // getChildMeasureSpec with a non-negative child size returns an EXACTLY spec of that size,
        // so the view is measured at exactly viewWidth by viewHeight.
        view.measure(getChildMeasureSpec(measureSpec, 0, viewWidth), getChildMeasureSpec(measureSpec, 0, viewHeight));
    }

    private void setLayoutAddAndMeasure(final View child, final boolean insertFirst, final int width, final int height, final int desiredSpec, final LayoutParams params)
    {
        child.setLayoutParams(params);
        // Index 0 puts the child first in drawing order, under the others; -1 appends it on top.
        // Adding in layout does not start another layout pass.
        addViewInLayout(child, insertFirst ? 0 : -1, params, false);
        child.measure(getChildMeasureSpec(desiredSpec, 0, width), getChildMeasureSpec(desiredSpec, 0, height));
    }

    @Override
    public void removeChildView(final View child)
    {
        removeViewInLayout(child);
    }

    @Override
    public int getListTop()
    {
        return listTop;
    }

    /**
     * setListTop and setListLeft are the property setters the smooth-scroll ObjectAnimator calls
     * each frame by name. Renaming them breaks smooth scrolling. They report moves that are not
     * jumps.
     */
    public void setListTop(final int newScrollTop)
    {
        scrollUpdated(listLeft, newScrollTop, false);
    }

    /**
     * Must be set before the first layout for pending goto targets to be applied, since
     * notifyOurValuesOnFirstLayout waits for a non-null transformer.
     */
    public void setOnOffsetChangeListener(final EpgOffSetTransformer epgOffSetTransformer)
    {
        offsetTransformer = epgOffSetTransformer;
    }

    @Override
    public int getListLeft()
    {
        return listLeft;
    }

    public void setListLeft(final int newListLeft)
    {
        scrollUpdated(newListLeft, listTop, false);
    }

    @Override
    public ViewGroup getViewGroup()
    {
        return this;
    }

    @Override
    public boolean isMoveableVertically()
    {
        return epgChannelBarLoader.isMoveable();
    }

    /**
     * True only when the time bar has loaded its last span and the move would pull its right end
     * inside the view. For example, a maximum position of 1200 and a move from -300 to -500 gives
     * 1000, which is at or below a width of 1080, so it reports true.
     */
    private boolean endOfHorizontalListReached(final int newPosition)
    {
        return isAtEndOfHorizontalSpan() && getMaximumListHorizontalPosition() + (newPosition - listLeft) <= getWidth();
    }

    private boolean endOfVerticalListReached(final int newPosition)
    {
        // Vertical counterpart of the check above, using the channel loader's last span and the
        // view height.
        return epgChannelBarLoader.isAtEndOfSpan() && getMaximumListVerticalPosition() + (newPosition - listTop) <= getHeight();
    }

    /**
     * The speed tracker treats a move as a jump when it is one, when it reaches the list end, or
     * when it lands on the top. It sees the unclamped values, because validateBounds runs after
     * the fields are set.
     */
    @Override
    public void scrollUpdated(final int newViewLeft, final int newViewTop, final boolean isJump)
    {
        scrollSpeed.updatePositions(newViewLeft, newViewTop, isJump || endOfVerticalListReached(newViewTop) || newViewTop == 0);

        listLeft = newViewLeft;
        listTop = newViewTop;

        if (lastScrollState == OnScrollListener.SCROLL_STATE_FLING)
        {
            // During a fling, channel logo loading is paused above a speed of 300 and resumed at
            // or below it, so logos load once the fling slows down.
            if (scrollSpeed.getLastKnownSpeed() > 300)
            {
                GoImageLoader.pauseTaggedRequests(getContext(), adapter.getChannelLogoRequestTag());
            }
            else
            {
                GoImageLoader.resumeTaggedRequests(getContext(), adapter.getChannelLogoRequestTag());
            }
        }

        validateBounds();
        if (offsetTransformer != null)
        {
            offsetTransformer.setNewHorizontalOffsetRange(listLeft, getWidth());
            offsetTransformer.setNewVerticalOffsetRange(listTop, getHeight());
            offsetTransformer.notifyNewValues();
        }
        // The new position is drawn by the layout pass, where the loaders move, add and remove
        // children.
        requestLayout();
    }

    /**
     * Returns false, without animating, when the target lies past the end of the horizontal
     * content. Otherwise any running smooth scroll is cancelled before the new one starts.
     */
    @Override
    public boolean smoothScrollToPositionX(final int newViewLeft)
    {
        boolean scrolled;
        if (!endOfHorizontalListReached(newViewLeft))
        {
            cancelSmoothScroll();
            smoothScrollToPosition("listLeft", newViewLeft);
            scrolled = true;
        }
        else
        {
            scrolled = false;
        }
        return scrolled;
    }

    /**
     * Vertical counterpart of smoothScrollToPositionX, using the channel end check and animating
     * listTop.
     */
    @Override
    public boolean smoothScrollToPositionY(final int newViewTop)
    {
        boolean scrolled;
        if (!endOfVerticalListReached(newViewTop))
        {
            cancelSmoothScroll();
            smoothScrollToPosition("listTop", newViewTop);
            scrolled = true;
        }
        else
        {
            scrolled = false;
        }
        return scrolled;
    }

    /**
     * The property name must match a setter on this view: "listLeft" drives setListLeft and
     * "listTop" drives setListTop, each going through scrollUpdated. The scroll lasts 500 ms and
     * slows down towards the end.
     */
    private void smoothScrollToPosition(final String property, final int targetValue)
    {
        currentScrollAnimator = ObjectAnimator.ofInt(this, property, targetValue);

        currentScrollAnimator.setDuration(500);
        currentScrollAnimator.setInterpolator(new DecelerateInterpolator());
        currentScrollAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(final Animator animation)
            {
                currentScrollAnimator = null;
                // Reports the final position to the touch handler, which then knows the snap is
                // finished.
                epgViewTouchHandler.onSnapCompleted(listLeft, listTop);
                requestLayout();
            }
        });
        currentScrollAnimator.start();
    }

    /**
     * Listeners are removed before cancel, because cancelling also fires onAnimationEnd, which
     * would otherwise report a snap that never finished.
     */
    @Override
    public void cancelSmoothScroll()
    {
        if (currentScrollAnimator != null)
        {
            currentScrollAnimator.removeAllListeners();
            currentScrollAnimator.cancel();
            currentScrollAnimator = null;
        }
    }

    @Override
    public void scrollStateChanged(final int scrollState)
    {
        // Logo requests are paused in any state other than idle or touch scroll, which in the
        // standard scroll states means a fling, and resumed otherwise.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            GoImageLoader.pauseTaggedRequests(getContext(), adapter.getChannelLogoRequestTag());
        }
        else
        {
            GoImageLoader.resumeTaggedRequests(getContext(), adapter.getChannelLogoRequestTag());
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
        {
            updateOffset();
        }
        // On the move from idle to a horizontal drag, while the grid is scrolled left of the
        // origin, the schedule offset is reset after a short delay.
        if (lastScrollState == OnScrollListener.SCROLL_STATE_IDLE && scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !epgViewTouchHandler.isScrollingVertically() && listLeft < 0)
        {
            resetOffset();
        }
        if (onScrollStateChangedListener != null)
        {
            onScrollStateChangedListener.onScrollStateChanged(scrollState);
        }
        // Updated last, so the checks above compare against the previous state.
        lastScrollState = scrollState;
    }

    /**
     * The delay lets the final layout after the scroll stop settle before the schedule loader
     * applies its offset.
     */
    private void updateOffset()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                epgSchedulesLoader.applyOffset();
                requestLayout();
            }
        }, 100);
    }

    /**
     * The reset runs only if the view is still scrolling 100 ms later, so a touch that stops at
     * once leaves the offset as it is.
     */
    private void resetOffset()
    {
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (epgViewTouchHandler.getScrollState() != OnScrollListener.SCROLL_STATE_IDLE) {
                    epgSchedulesLoader.resetOffset();
                    requestLayout();
                }
            }
        }, 100);
    }

    @SuppressWarnings("unused")
    @Override
    public int currentListLeftOffset()
    {
        // Delegates to the loaders: the left edge of the first time slot and, below, the top of
        // the first channel.
        return timeBarLoader.getFirstTimeSlotLeft();
    }

    @SuppressWarnings("unused")
    @Override
    public int currentListTopOffset()
    {
        return epgChannelBarLoader.getFirstChannelTop();
    }

    @Override
    public int currentListTop()
    {
        return listTop;
    }

    @Override
    public int currentListLeft()
    {
        return listLeft;
    }

    @Override
    public boolean isAtEndOfHorizontalSpan()
    {
        return timeBarLoader.isAtEndOfSpan();
    }

    @Override
    public int getMaximumListHorizontalPosition()
    {
        return timeBarLoader.getMaximumHorizontalPosition();
    }

    @Override
    public int getMaximumListVerticalPosition()
    {
        return epgChannelBarLoader.getMaximumVerticalPosition();
    }

    /**
     * The first region that has a view at the point wins: the Now button, then channels, time
     * slots, and finally schedules. The Now button comes before time slots because its extra touch
     * zone can reach into them. The result is null when no region has a view there.
     */
    @Override
    public ActionViewInfo getActionViewInfoAtPosition(final int x, final int y)
    {
        ActionViewInfo actionViewInfo = getOnNowActionViewInfo(x, y);
        if (actionViewInfo == null)
        {
            actionViewInfo = getChannelActionViewInfo(x, y);
        }
        if (actionViewInfo == null)
        {
            actionViewInfo = getTimeBarActionViewInfo(x, y);
        }
        if (actionViewInfo == null)
        {
            actionViewInfo = getScheduleActionViewInfo(x, y);
        }
        return actionViewInfo;
    }

    /**
     * The pull is the overscroll as a fraction of the view size times 0.05, so 200 px of vertical
     * overscroll on a 1000 px view pulls 0.01. A positive value pulls the top or left glow, a
     * negative one the bottom or right.
     */
    @Override
    public void reportOverScroll(final int horizontalOverScroll, final int verticalOverScroll)
    {
        boolean hasOverScroll = horizontalOverScroll != 0 || verticalOverScroll != 0;

        if (verticalOverScroll > 0)
        {
            edgeEffectTop.onPull((float) verticalOverScroll / getHeight() * 0.05f);

        }
        if (verticalOverScroll < 0)
        {
            edgeEffectBottom.onPull((float) Math.abs(verticalOverScroll) / getHeight() * 0.05f);
        }
        if (horizontalOverScroll > 0)
        {
            edgeEffectLeft.onPull((float) horizontalOverScroll / getWidth() * 0.05f);
        }
        if (horizontalOverScroll < 0)
        {
            edgeEffectRight.onPull((float) Math.abs(horizontalOverScroll) / getWidth() * 0.05f);
        }
        if (hasOverScroll)
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void reportEndOfTouch()
    {
        // The non-short-circuit | makes sure all four glows are released, even after one has
        // already asked for a redraw.
        final boolean needsInvalidate = edgeEffectTop.onRelease() | edgeEffectBottom.onRelease() | edgeEffectLeft.onRelease() | edgeEffectRight.onRelease();
        if (needsInvalidate)
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public int getScrollableHeight()
    {
        // Scrollable sizes leave out the time bar height and the channel bar width.
        return getHeight() - timeBarAdapter.getTimeBarHeight();
    }

    @Override
    public int getScrollableWidth()
    {
        return getWidth() - channelBarWidth;
    }

    @Override
    public int maximumVerticalOffset()
    {
        // We can't scroll any further than then end of the last channel
        return adapter.getTotalChannelHeight();
    }

    @Override
    public boolean eventIsInEpgArea(final MotionEvent event)
    {
        // Both comparisons are strict, so points exactly on the channel bar's shadow edge or the
        // time bar's lower edge lie outside the area.
        return event.getX() > channelBarWidthIncludingShadow && event.getY() > timeBarAdapter.getTimeBarHeight();
    }

    @Override
    public void draw(final Canvas canvas)
    {
        // Glows are drawn after super.draw so they appear above all children. Each one is moved
        // and rotated so its top edge lies along the grid edge it belongs to.
        super.draw(canvas);
        boolean mustInvalidate = false;
        if (!edgeEffectTop.isFinished())
        {
            final int restoreCount = canvas.save();
            edgeEffectTop.setSize(getWidth() - channelBarWidth, getHeight() - epgChannelBarLoader.getTopMargin());
            canvas.translate(channelBarWidth, epgChannelBarLoader.getTopMargin());
            mustInvalidate = edgeEffectTop.draw(canvas);

            canvas.restoreToCount(restoreCount);
        }

        if (!edgeEffectBottom.isFinished())
        {
            final int restoreCount = canvas.save();
            edgeEffectBottom.setSize(getWidth() - channelBarWidth, getHeight() - epgChannelBarLoader.getTopMargin());
            // The top glow is turned 180 degrees around the bottom-right corner so it points up
            // from the bottom edge.
            canvas.translate(getWidth(), getHeight());
            canvas.rotate(180);

            mustInvalidate |= edgeEffectBottom.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (!edgeEffectLeft.isFinished())
        {
            final int restoreCount = canvas.save();
            edgeEffectLeft.setSize(getHeight() - epgChannelBarLoader.getTopMargin(), getWidth());
            // Rotating -90 degrees at the channel bar's bottom edge makes the glow run up along
            // the channel bar's right side.
            canvas.translate(channelBarWidth, getHeight());
            canvas.rotate(-90);

            mustInvalidate |= edgeEffectLeft.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (!edgeEffectRight.isFinished())
        {
            final int restoreCount = canvas.save();
            edgeEffectRight.setSize(getHeight() - epgChannelBarLoader.getTopMargin(), getWidth());
            // Rotating 90 degrees at the top-right corner, below the time bar, lays the glow along
            // the right edge.
            canvas.translate(getWidth(), epgChannelBarLoader.getTopMargin());
            canvas.rotate(90);
            mustInvalidate |= edgeEffectRight.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }
        // Redrawing continues on each animation frame while any glow still reports it is running.
        if (mustInvalidate)
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ActionViewInfo getOnNowActionViewInfo(final int x, final int y)
    {
        final View view = timeBarLoader.getNowViewAtPosition(x, y);
        return view == null ? null : new ActionViewInfo(view, getOnNowActionViewCallback());
    }

    private ActionViewInfo getChannelActionViewInfo(final int x, final int y)
    {
        final View view = epgChannelBarLoader.getChannelViewAtPosition(x, y);
        return view == null ? null : new ActionViewInfo(view, getChannelActionViewCallback(view));
    }

    private ActionViewInfo.ActionViewCallback getChannelActionViewCallback(final View view)
    {
        // Only an EpgChannelView is passed to the tap listener; any other view becomes null.
        final EpgChannelView epgChannelView = view instanceof EpgChannelView ? (EpgChannelView) view : null;
        return new ActionViewInfo.ActionViewCallbackAdapter()
        {
            @Override
            public void performTap()
            {
                if (onChannelBarEventListener != null)
                {
                    onChannelBarEventListener.performTap(epgChannelView);
                }
            }

            @Override
            public void performDoubleTap()
            {
                if (onChannelBarEventListener != null)
                {
                    onChannelBarEventListener.performDoubleTap();
                }
            }

            @Override
            public boolean performLongPress()
            {
                // With no listener set, a long press is reported as not consumed.
                return onChannelBarEventListener != null && onChannelBarEventListener.performLongPress();
            }
        };
    }

    private ActionViewInfo getTimeBarActionViewInfo(final int x, final int y)
    {
        final View view = timeBarLoader.getTimeSlotViewAtPosition(x, y);
        return view == null ? null : new ActionViewInfo(view, getTimeSlotActionViewCallback());
    }

    private ActionViewInfo.ActionViewCallback getOnNowActionViewCallback()
    {
        return new ActionViewInfo.ActionViewCallbackAdapter()
        {
            @Override
            public void performTap()
            {
                if (onNowButtonTappedListner != null)
                {
                    onNowButtonTappedListner.goToNowTapped();
                }
            }
        };
    }

    private ActionViewInfo getScheduleActionViewInfo(final int x, final int y)
    {
        final View view = epgSchedulesLoader.getScheduleViewAtPosition(x, y);
        return view == null ? null : new ActionViewInfo(view, getScheduleActionViewCallback(view));
    }

    private ActionViewInfo.ActionViewCallback getTimeSlotActionViewCallback()
    {
        return new ActionViewInfo.ActionViewCallbackAdapter()
        {
            @Override
            public void performTap()
            {
                if (onTimeBarEventListener != null)
                {
                    onTimeBarEventListener.performTap();
                }
            }

            @Override
            public boolean performLongPress()
            {
                return onTimeBarEventListener != null && onTimeBarEventListener.performLongPress();
            }

            @Override
            public void performDoubleTap()
            {
                if (onTimeBarEventListener != null)
                {
                    onTimeBarEventListener.performDoubleTap();
                }
            }
        };
    }

    private ActionViewInfo.ActionViewCallback getScheduleActionViewCallback(final View view)
    {
        return new ActionViewInfo.ActionViewCallbackAdapter()
        {
            @Override
            public void performTap()
            {
                // Schedule taps go through AdapterView's item click with position and id both 0,
                // so listeners must identify the schedule from the view.
                performItemClick(view, 0, 0);
            }

            @Override
            public boolean performLongPress()
            {
                // Long presses use AdapterView's long-click listener, again with position and id
                // 0.
                final OnItemLongClickListener onItemLongClickListener = getOnItemLongClickListener();
                return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(EpgView.this, view, 0, 0);
            }
        };
    }

    /**
     * The RunnableExecutor methods use this view's message queue, so runnables run on the UI
     * thread. A runnable cancelled through cancelRunnable no longer runs.
     */
    @Override
    public void start(final Runnable runnable)
    {
        post(runnable);
    }

    @Override
    public void startDelayed(final Runnable runnable, final long delayInMillis)
    {
        postDelayed(runnable, delayInMillis);
    }

    @Override
    public void cancelRunnable(final Runnable runnable)
    {
        removeCallbacks(runnable);
    }

    @Override
    public void startOnAnimation(final Runnable runnable)
    {
        // Runs the runnable on the next animation frame instead of as soon as possible.
        ViewCompat.postOnAnimation(this, runnable);
    }

    /**
     * Allow an external system to know when a scroll is detected within the EpgView.
     *
     * @param onScrollStateChangedListener {@link OnScrollStateChangedListener} implementation to notify of scroll state of {@link EpgView}
     */
    @SuppressWarnings("unused")
    public void setOnScrollStateChangedListener(final OnScrollStateChangedListener onScrollStateChangedListener)
    {
        this.onScrollStateChangedListener = onScrollStateChangedListener;
    }

    /**
     * @return True if {@link EpgView} is currently scrolling vertically.
     */
    @SuppressWarnings("unused")
    public boolean isScrollingVertically()
    {
        return epgViewTouchHandler.isScrollingVertically();
    }

    @Override
    public boolean canApplyOffset()
    {
        // Offsets may be applied while idle or during vertical scrolling, but not during
        // horizontal scrolling.
        return lastScrollState == OnScrollListener.SCROLL_STATE_IDLE || epgViewTouchHandler.isScrollingVertically();
    }

    @Override
    public boolean isChild(final View channelBackground)
    {
        // Checks only the direct parent, so a view nested deeper inside a child returns false.
        return channelBackground != null && channelBackground.getParent() != null && channelBackground.getParent().equals(this);
    }

    @Override
    public int getSnappingLastCellThreshold()
    {
        // The threshold is 20 density-independent pixels, so 40 px at density 2.0.
        return (int) (20 * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Get the date that is on the left most display of the {@link EpgView}
     *
     * @return date currently displaying on the left most slot of the EpgView
     */
    @SuppressWarnings("unused")
    public Date getCurrentDate()
    {
        // Returns null until a transformer is set.
        return offsetTransformer != null ? offsetTransformer.getRangeStartDate() : null;
    }

    /**
     * Get the channel that is on the top most display of the {@link EpgView}
     *
     * @return {@link ca.evtara.fiberemote.epg.viewdata.ChannelViewData} on the top most display of the {@link EpgView}
     */
    public ChannelViewData getCurrentChannel()
    {
        // The channel index comes from the transformer's first channel position. Without an
        // adapter or transformer the result is null.
        return adapter != null && offsetTransformer != null ? adapter.getChannelAtIndex(offsetTransformer.getFirstChannelPosition()) : null;
    }

    /**
     * @return true if the epg is currently scrolling fast.
     */
    @SuppressWarnings("unused")
    public boolean isScrollingFast()
    {
        return scrollSpeed.isScrollingFast();
    }

    /**
     * Allows to listen to events triggered by user on the channels bars.
     *
     * @param onChannelBarEventListener OnChannelBarEventListener.
     */
    public void setOnChannelBarEventListener(OnChannelBarEventListener onChannelBarEventListener)
    {
        this.onChannelBarEventListener = onChannelBarEventListener;
    }

    /**
     * @return true if the ChannelBar is currently expanded, else false.
     */
    @SuppressWarnings("unused")
    public boolean isChannelBarExpanded()
    {
        // Reads the current extra width, so it reports true partway through an expand animation
        // once the width is above 0.
        return channelBarExtraWidth > 0;
    }

    /**
     * Collapses the channel bar.
     */
    @SuppressWarnings("unused")
    public void collapseChannelBar()
    {
        // The open flags are set at once, while the width follows over 200 ms through the
        // "channelBarExtra" animation.
        animatedChannelBar(0);
        channelBarOpen = false;
        epgChannelBarLoader.setOpenState(false);
    }

    /**
     * Expands the channel bar.
     */
    @SuppressWarnings("unused")
    public void expandChannelBar()
    {
        animatedChannelBar(getOpenedExtraWidth());
        channelBarOpen = true;
        epgChannelBarLoader.setOpenState(true);
    }

    private int getOpenedExtraWidth()
    {
        return getContext().getResources().getDimensionPixelSize(R.dimen.epg_time_bar_tab_extra_width);
    }

    /**
     * The ObjectAnimator calls setChannelBarExtra each frame, going from the value
     * getChannelBarExtra returns to extraWidth over 200 ms. On end the widths are recomputed. On
     * cancel only the animator field is cleared, so a later call can start a new animation.
     */
    private void animatedChannelBar(final int extraWidth)
    {
        if (channelBarOpeningAnimator == null)
        {
            channelBarOpeningAnimator = ObjectAnimator.ofInt(this, "channelBarExtra", extraWidth);

            channelBarOpeningAnimator.setDuration(200);
            channelBarOpeningAnimator.setInterpolator(new DecelerateInterpolator());
            channelBarOpeningAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(final Animator animation)
                {
                    calculateChannelBarWidth();
                    channelBarOpeningDone();
                }

                @Override
                public void onAnimationCancel(final Animator animation)
                {
                    channelBarOpeningDone();
                }
            });
            channelBarOpeningAnimator.start();
        }
    }

    private void channelBarOpeningDone()
    {
        channelBarOpeningAnimator = null;
    }

    private void adjustChannelBarWidth()
    {
        calculateChannelBarWidth();
        configureChannelBarWidth();
    }

    @SuppressWarnings("unused")
    public int getChannelBarExtra()
    {
        return channelBarExtraWidth;
    }

    @SuppressWarnings("unused")
    public void setChannelBarExtra(final int extra)
    {
        // Called on every animation frame. The widths are recomputed and pushed to all three
        // loaders before the relayout, and the listener receives each new extra value.
        channelBarExtraWidth = extra;
        adjustChannelBarWidth();
        requestLayout();

        if (onChannelBarEventListener != null)
        {
            onChannelBarEventListener.channelBarWidthChanged(extra);
        }
    }

    /**
     * Allows to listen to events triggered by user on the time bar.
     *
     * @param onTimeBarEventListener OnTimeBarEventListener.
     */
    public void setOnTimeBarEventListener(OnTimeBarEventListener onTimeBarEventListener)
    {
        this.onTimeBarEventListener = onTimeBarEventListener;
    }

    /**
     * Sets the expanded state of the channel bar without animating it.
     *
     * @param expanded true for expanded, false for collapsed.
     */
    @SuppressWarnings("unused")
    public void setIsChannelBarExpanded(boolean expanded)
    {
        // Only the fields change. The widths and the channel loader's open state pick this up the
        // next time adjustChannelBarWidth or setupAdaptersAndLoaders runs, for example when an
        // adapter is set.
        channelBarExtraWidth = expanded ? getOpenedExtraWidth() : 0;
        channelBarOpen = expanded;
    }

    /**
     * Triggers a refresh of all channels and visible schedules.
     */
    public void refresh()
    {
        // Refreshes channels first, then only the schedules currently visible.
        epgChannelBarLoader.refreshChannels();
        epgSchedulesLoader.refreshVisibleSchedules();
    }

    /**
     * Triggers a refresh of a channel and visible schedules.
     */
    public void refreshChannelState(int channelNumber)
    {
        // Limits the refresh to one channel in both the channel bar and its visible schedules.
        epgChannelBarLoader.refreshChannel(channelNumber);
        epgSchedulesLoader.refreshVisibleSchedulesForChannel(channelNumber);
    }

    /**
     * Allows to listen to user that tapped on Now button.
     *
     * @param onNowButtonTappedListener OnNowButtonTappedListener
     */
    @SuppressWarnings("unused")
    public void setOnNowButtonTappedListener(OnNowButtonTappedListener onNowButtonTappedListener)
    {
        this.onNowButtonTappedListner = onNowButtonTappedListener;
    }

    /**
     * Tells the epg that the view is being paused, cancel pending operations and data loading.
     */
    public void onPause()
    {
        // Only channel and schedule views are paused; the time bar is left as it is.
        this.epgChannelBarLoader.pauseVisibleViews();
        this.epgSchedulesLoader.pauseVisibleViews();
    }

    /**
     * Tells the epg that the view is being stop, clean up any extra data.
     */
    public void onStop()
    {
        // Resets only the time bar loader, which reloads on its next load call.
        this.timeBarLoader.reset();
    }

    /**
     * Load channel logos if they were not loaded because of a fling.
     */
    public void loadChannelLogosIfNeeded()
    {
        // Also called after each adapter data change, so logos skipped during a fast fling are
        // loaded later.
        epgChannelBarLoader.displayChannelLogosIfNeeded();
    }

    /**
     * Listener of channel view events.
     */
    public interface OnChannelBarEventListener
    {
        /**
         * When tap event occurs.
         *
         * @param myChannelView channelView where the tap event occured.
         */
        void performTap(EpgChannelView myChannelView);

        /**
         * When long press occurs.
         *
         * @return true if long press was consumed else false.
         */
        boolean performLongPress();

        /**
         * When double tap event occurs.
         */
        void performDoubleTap();

        /**
         * When the width of the channel bar changes while it is expanded or collapsed.
         */
        void channelBarWidthChanged(int newExtra);
    }

    /**
     * Listens to events occurs on the time bar.
     */
    public interface OnTimeBarEventListener
    {
        /**
         * Called by the time slot callbacks. If no listener is set, these calls do nothing and a
         * long press counts as not consumed.
         */
        void performTap();

        boolean performLongPress();

        void performDoubleTap();
    }

    /**
     * Listen to user that tapped on Now button.
     */
    public interface OnNowButtonTappedListener
    {
        /**
         * Called when the user taps on the Now button.
         */
        void goToNowTapped();
    }
}

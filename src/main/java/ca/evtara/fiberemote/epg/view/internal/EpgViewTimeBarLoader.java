/*
 * Lays out a horizontal strip of time-slot views along the top of an EPG view, together with a
 * current-time indicator and a top-left button. load() drives each pass: it measures the
 * indicator, drops slots that scrolled out of view, adds slots on the right and then the left, and
 * lays them out edge to edge. visibleTimeSlotsView holds the loaded slots left to right,
 * firstTimeSlotPosition and lastTimeSlotPosition are the adapter positions of its ends, and
 * listLeftOffset tracks width dropped from or added on the left. Dropped views wait in a small
 * queue and are handed back to the adapter for reuse.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.View;
import android.view.View.MeasureSpec;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.epg.adapter.EpgTimeBarAdapter;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class EpgViewTimeBarLoader {
    
    private EpgTimeBarAdapter timeBarAdapter;
    
    private final EpgAdapterView adapterView;
    
    
    private final List<View> visibleTimeSlotsView = new ArrayList<View>();
    /**
     * Holds at most five recycled views: offer returns false when the queue is full, so extra
     * dropped views are discarded, and poll returns null when it is empty, which the adapter then
     * receives as the view to reuse.
     */
    private final Queue<View> cachedTimeSlotsViews = new LinkedBlockingQueue<View>(5);
    
    private View currentTimeIndicator;
    
    private View topLeftButton;
    private int currentTimeIndicatorHeight;
    
    /**
     * Subtracted in getFirstTimeSlotLeft, added when positioning slots, used as the left threshold
     * for dropping slots, and part of the top-left button's width.
     */
    private int leftMargin;

    //indicates the left offset caused by the removal of the first position
    private int listLeftOffset;
    
    //indicates the first mView to display for the EpgView
    private int firstTimeSlotPosition;
    
    //indicate the last mView to display for the EpgView
    private int lastTimeSlotPosition;

    /**
     * Enlarges the top-left button's hit area to the right and downward in getNowViewAtPosition.
     */
    private int nowButtonExtraTouchZone;

    private int cellSpacing;

    /**
     * Set to true at the end of each load and set back to false when loaded views are cleared.
     */
    private SCRATCHObservableImpl<Boolean> timebarLoaded = new SCRATCHObservableImpl<>(true, false);
    
	public EpgViewTimeBarLoader(EpgAdapterView epgView) {
		this.adapterView = epgView;
		this.leftMargin = 0;
	}
	
	public void setAdapter(EpgTimeBarAdapter adapter) {
		this.timeBarAdapter = adapter;
	}
	
	public int getFirstTimeSlotLeft() {
		// Example: first slot left 300, listLeftOffset 200 and leftMargin 100 give 0; with no
		// slots loaded the result is 0.
		return getTimeSlotCount() != 0 ? getTimeSlotAt(0).getLeft() - listLeftOffset - leftMargin : 0;
	}
	
	public int getMaximumHorizontalPosition() {
		final int count = getTimeSlotCount();
        // This is the right edge of the last loaded slot, not of the adapter's whole span.
        return count > 0 ? getTimeSlotAt(getTimeSlotCount() - 1).getRight() : 0;
	}
	
	public boolean isAtEndOfSpan() {
		// Requires an adapter; true once the last loaded slot is the adapter's last position.
		return (lastTimeSlotPosition == timeBarAdapter.getCount() -1);
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	public boolean isMoveable() {
		return getTimeSlotCount() > 0;
	}
	
	/**
	 * Does nothing until an adapter is set; the indicator is brought to front after the slots,
	 * since positioning brings each slot to front.
	 */
	public void load() {
		if ( timeBarAdapter != null ) {
			loadCurrentTimeIndicator(); //needs to be called before to know currentTimeIndicatorHeight
	        loadAndPositionTimeSlots();
	        currentTimeIndicator.bringToFront();
	        loadTopLeftView();
		}
	}

    public SCRATCHObservable<Boolean> timebarLoaded() {
        return timebarLoaded;
    }
	
    /**
     * The first call creates and adds the indicator with height = time bar height + divider size;
     * later calls only remeasure it with that stored height. Its position at the origin is
     * temporary until a slot reporting now moves it.
     */
    private void loadCurrentTimeIndicator() {
        if ( currentTimeIndicator == null ) {
            currentTimeIndicator = timeBarAdapter.getTimeIndicatorView();
            int shadowBarSize = currentTimeIndicator.getContext().getResources().getDimensionPixelSize(R.dimen.epg_timebar_divider_size);
            currentTimeIndicatorHeight = timeBarAdapter.getTimeBarHeight() + shadowBarSize;
            adapterView.addAndMeasureView(currentTimeIndicator, false, timeBarAdapter.getTimeIndicatorWidth(), currentTimeIndicatorHeight, MeasureSpec.EXACTLY);
        }
        else {
            adapterView.reMeasureView(currentTimeIndicator, timeBarAdapter.getTimeIndicatorWidth(), currentTimeIndicatorHeight, MeasureSpec.EXACTLY);
        }
        
        final int width = currentTimeIndicator.getMeasuredWidth();
		final int height = currentTimeIndicator.getMeasuredHeight();
		currentTimeIndicator.layout(0, 0, width, height);
    }

    /**
     * Drops every reference, so the next load recreates the indicator and button and refills slots
     * starting from position 0.
     */
    public void reset() {
        clearLoadedViews();
        topLeftButton = null;
        currentTimeIndicator = null;
        visibleTimeSlotsView.clear();
        cachedTimeSlotsViews.clear();
        lastTimeSlotPosition = 0;
        firstTimeSlotPosition = 0;
        listLeftOffset = 0;
    }
    
	private void clearLoadedViews() {
		for (View view : visibleTimeSlotsView) {
			adapterView.removeChildView(view);
		}

		timebarLoaded.notifyEventIfChanged(false);
		adapterView.removeChildView(this.topLeftButton);
		adapterView.removeChildView(this.currentTimeIndicator);
	}
	
	private void loadAndPositionTimeSlots() {
		if (getTimeSlotCount() == 0) {
			lastTimeSlotPosition = -1; //position where no mView is regarding the field lastTimeSlotPosition
			loadTimeSlotsRight(adapterView.getListLeft(), 0);
		} else {
			// Distance to shift the loaded slots so the first one lands where the list now starts.
			// Example: list left moves from 0 to -120 with listLeftOffset 0 and first slot left 0,
			// giving -120.
			final int offset = adapterView.getListLeft() + listLeftOffset - getTimeSlotAt(0).getLeft();
			
			removeNonVisibleTimeSlots(offset);
			loadTimeSlots(offset);
		}
		
		positionTimeSlots();
	}
	
	/**
	 * Uses the edges from the previous layout shifted by offset; the right side is filled before
	 * the left.
	 */
	private void loadTimeSlots(int offset) {
		final int rightEdge;
		final int leftEdge;

		rightEdge = getTimeSlotAt(getTimeSlotCount() - 1).getRight();
		loadTimeSlotsRight(rightEdge, offset);
		
		leftEdge = getTimeSlotAt(0).getLeft();
		loadTimeSlotsLeft(leftEdge, offset);
	}
	
	/**
	 * The button spans leftMargin + cellSpacing, the column to the left of the slots.
	 */
	private void loadTopLeftView() {
		if (topLeftButton == null) {
			topLeftButton = timeBarAdapter.getTopLeftButtonView(adapterView.getViewGroup());
			adapterView.addAndMeasureView(topLeftButton, false, leftMargin + cellSpacing, timeBarAdapter.getTimeBarHeight(), MeasureSpec.EXACTLY);
		}
		else {
			adapterView.reMeasureView(topLeftButton, leftMargin +cellSpacing, timeBarAdapter.getTimeBarHeight(), MeasureSpec.EXACTLY);
		}
		
		final int width = topLeftButton.getMeasuredWidth();
		final int height = topLeftButton.getMeasuredHeight();
		
		topLeftButton.layout(0, 0, width, height);
		topLeftButton.bringToFront();

        timebarLoaded.notifyEventIfChanged(true);
	}
	
	/**
	 * Prepends slots while the shifted left edge is still past 0 and earlier positions exist; each
	 * added width is subtracted from listLeftOffset so positioning starts further left.
	 */
	private void loadTimeSlotsLeft(int leftEdge, int offset) {
		int currentLeftEgde = leftEdge;
		View newTopChild;
		while (currentLeftEgde + offset > 0 && firstTimeSlotPosition > 0) {
			--firstTimeSlotPosition;
			
            newTopChild = timeBarAdapter.getView(firstTimeSlotPosition, getCachedTimeSlot(), adapterView.getViewGroup());

			final int width = timeBarAdapter.getTimeBarWidth();
			final int height = timeBarAdapter.getTimeBarHeight();

			adapterView.addAndMeasureView(newTopChild, false, width, height, MeasureSpec.EXACTLY);
			addTimeSlot(newTopChild, true);
			
			int childWidth = newTopChild.getMeasuredWidth();
			currentLeftEgde = currentLeftEgde - childWidth;
			listLeftOffset =listLeftOffset - childWidth;
		}
	}
	
	/**
	 * Appends slots until the shifted edge reaches the view's width or the adapter's last position
	 * is loaded.
	 */
	private void loadTimeSlotsRight(int listLeft, int offset) {
		int currentLeftEdge = listLeft;
		View newRightChild;
		while (currentLeftEdge + offset < adapterView.getWidth() && lastTimeSlotPosition < timeBarAdapter.getCount() - 1) {
			++lastTimeSlotPosition;
        		
            newRightChild = timeBarAdapter.getView(lastTimeSlotPosition, getCachedTimeSlot(), adapterView.getViewGroup());

			final int childWidth = timeBarAdapter.getTimeBarWidth();
			final int childHeight = timeBarAdapter.getTimeBarHeight();

			adapterView.addAndMeasureView(newRightChild, false, childWidth, childHeight, MeasureSpec.EXACTLY);
			addTimeSlot(newRightChild, false);

			currentLeftEdge += newRightChild.getMeasuredWidth();
		}
	}
	
	/**
	 * Both loops stop at a single remaining slot, so at least one stays loaded. Example: width
	 * 100, right edge 100, offset -120 gives -20, below leftMargin 0, so the slot is dropped,
	 * firstTimeSlotPosition grows by one and listLeftOffset by 100.
	 */
	private void removeNonVisibleTimeSlots(int offset) {
		View firstChild;
		int childCount = getTimeSlotCount();

		if (lastTimeSlotPosition != timeBarAdapter.getCount() - 1 && childCount > 1){
			firstChild = getTimeSlotAt(0);
			while (firstChild != null && firstChild.getRight() + offset < leftMargin) {
				adapterView.removeChildView(firstChild);
				removeTimeSlot(firstChild);
				--childCount;
				
				cachedTimeSlotsViews.offer(firstChild);
				
				++firstTimeSlotPosition;
				listLeftOffset += firstChild.getMeasuredWidth();
				
				firstChild = childCount > 1 ? getTimeSlotAt(0) : null;
			}
		}

		// Trimming on the right is skipped while the first adapter position is loaded.
		if (firstTimeSlotPosition != 0 && childCount > 1) {
			View lastChild = getTimeSlotAt(childCount - 1);
			while (lastChild != null && lastChild.getLeft() + offset > adapterView.getWidth()) {
				adapterView.removeChildView(lastChild);
				removeTimeSlot(lastChild);
				--childCount;
				cachedTimeSlotsViews.offer(lastChild);
				
				--lastTimeSlotPosition;
				
				lastChild = childCount > 1 ? getTimeSlotAt(childCount -1) : null;
			}
		}
	}
	
	private void positionTimeSlots() {
		int top = 0;
		// Slots are laid contiguously from this point, each starting at the previous slot's right
		// edge.
		int left = adapterView.getListLeft() + listLeftOffset + leftMargin;
		boolean nowButtonShown = false;
		
		for (int i = 0; i < getTimeSlotCount(); ++i) {
			final View child = getTimeSlotAt(i);

			if (updateCurrentTimeOffsetIfOnNow(child, left, top)) {
				nowButtonShown = true;
			}

			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			
			child.layout(left, top, left + width, top + height);
			left += width;
			
			child.bringToFront();
		}

		// The indicator shows only when a loaded slot reports it contains now.
		currentTimeIndicator.setVisibility(nowButtonShown ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * When top is true, the view is inserted at index 0, matching a slot added on the left.
	 */
	private void addTimeSlot(View view, boolean top) {
		if (top == true) {
			visibleTimeSlotsView.add(0, view);
		} else {
			visibleTimeSlotsView.add(view);
		}
	}
	
	private View getCachedTimeSlot() {
		return cachedTimeSlotsViews.poll();
	}
	
	private void removeTimeSlot(View view) {
		visibleTimeSlotsView.remove(view);
	}
	
	/**
	 * Returns null for an index outside the loaded slots.
	 */
	private View getTimeSlotAt(int index) {
		return index >= 0 && index < visibleTimeSlotsView.size() ? visibleTimeSlotsView.get(index) : null;
	}
	
	private int getTimeSlotCount() {
		return visibleTimeSlotsView.size();
	}

	/**
	 * Hit test on the button bounds, inclusive, extended by nowButtonExtraTouchZone to the right
	 * and bottom.
	 */
	public View getNowViewAtPosition(int x, int y) {
		if (topLeftButton != null) {
			if ((x >= topLeftButton.getLeft() && x <= topLeftButton.getRight() + nowButtonExtraTouchZone) &&
				(y >= topLeftButton.getTop() && y <= topLeftButton.getBottom() + nowButtonExtraTouchZone))
				return topLeftButton;
		}
		return null;
	}

	/**
	 * Only points within the time bar height match; edges are inclusive, so x on a shared edge
	 * returns the left slot.
	 */
	public View getTimeSlotViewAtPosition(int x, int y) {
        View foundView = null;
        if ( timeBarAdapter != null ) {
            if ( y <= this.timeBarAdapter.getTimeBarHeight()) {
                for (View timeslot : visibleTimeSlotsView) {
                    if (x <= timeslot.getRight() && x >= timeslot.getLeft()) {
                        foundView = timeslot;
                        break;
                    }
                }
            }
        }
		return foundView;
	}
	
	/**
	 * Reconfigures and remeasures the loaded slots without laying them out again, then re-places
	 * the indicator from each slot's current left and top; indicator visibility is left unchanged.
	 */
	public void reload() {
		for (View visibleView : visibleTimeSlotsView) {
			timeBarAdapter.reconfigureView(visibleView);
			adapterView.reMeasureView(visibleView, timeBarAdapter.getTimeBarWidth(), timeBarAdapter.getTimeBarHeight(), MeasureSpec.EXACTLY);
			updateCurrentTimeOffsetIfOnNow(visibleView, visibleView.getLeft(), visibleView.getTop());
		}
	}
	
	/**
	 * Centers the indicator on left + offset and shortens its bottom by the clock padding.
	 * Example: left 200, offset 30, width 10 gives 225 to 235. The slot reporting now must be an
	 * EpgTimeBarView for the cast.
	 */
	private boolean updateCurrentTimeOffsetIfOnNow(View child, int left, int top) {
		boolean isNowChild = false;
		
		if (this.timeBarAdapter.isViewNow(child)) {
			final int width = currentTimeIndicator.getMeasuredWidth();
            final int height = currentTimeIndicator.getMeasuredHeight();
			
			final int offset = ((EpgTimeBarView)child).getCurrentTimeIndicatorOffset();

            int bottomPadding = child.getContext().getResources().getDimensionPixelSize(R.dimen.epg_timebar_clock_bottom_padding);

			currentTimeIndicator.layout(left + offset - width / 2, top, left + offset + width / 2, top + height - bottomPadding);
			isNowChild = true;
		}
		
		return isNowChild;
	}

    public void setCellSpacing(int cellSpacing) {
        this.cellSpacing = cellSpacing;
    }

    public void setNowButtonExtraTouchZone(int nowButtonExtraTouchZone) {
        this.nowButtonExtraTouchZone = nowButtonExtraTouchZone;
    }
}

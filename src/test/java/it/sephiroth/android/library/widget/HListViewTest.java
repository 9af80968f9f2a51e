package it.sephiroth.android.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HListViewTest {

    private static final int ITEM_WIDTH = 100;

    private HListView list;
    private ItemAdapter adapter;
    private final List<Integer> states = new ArrayList<Integer>();
    private int lastFirstVisible = -1;

    /** Ten items 100 px wide, each a TextView showing its position. */
    private static final class ItemAdapter extends BaseAdapter {
        int count = 10;
        int convertViewsReused;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return "item " + position;
        }

        @Override
        public long getItemId(int position) {
            return 1000 + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ITEM_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                convertViewsReused++;
            }
            view.setText((String) getItem(position));
            return view;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new HListView(activity);
        adapter = new ItemAdapter();
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                states.add(scrollState);
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastFirstVisible = firstVisibleItem;
                assertEquals(view.getChildCount(), visibleItemCount);
                assertEquals(adapter.count, totalItemCount);
            }
        });
        // attached, so that animation frames run
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 50));
        layOut();
    }

    private void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 50);
    }

    private String shown() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView child = (TextView) list.getChildAt(i);
            shown.append(child.getText()).append('@').append(child.getLeft()).append(' ');
        }
        return shown.toString().trim();
    }

    private void touch(int action, float x, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 25, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void laysOutTheAdapterViewsSideBySideAndOnlyThoseInSight() {
        assertEquals("item 0@0 item 1@100 item 2@200", shown());
        View first = list.getChildAt(0);
        assertEquals(ITEM_WIDTH, first.getWidth());
        assertEquals(50, first.getHeight());
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void dragScrollsRecyclesTheViewsThatLeaveAndReportsTheScroll() {
        long start = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 250, start);
        // past the touch slop: from here the content follows the finger
        touch(MotionEvent.ACTION_MOVE, 200, start + 1000);
        touch(MotionEvent.ACTION_MOVE, 50, start + 2000);
        touch(MotionEvent.ACTION_UP, 50, start + 3000);

        assertEquals("item 1@-50 item 2@50 item 3@150 item 4@250", shown());
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(1, lastFirstVisible);
        assertEquals(1, adapter.convertViewsReused);
        assertEquals(List.of(AbsHListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsHListView.OnScrollListener.SCROLL_STATE_IDLE), states);
    }

    @Test
    public void dragStopsAtBothEnds() {
        long start = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 100, start);
        touch(MotionEvent.ACTION_MOVE, 150, start + 1000);
        touch(MotionEvent.ACTION_MOVE, 250, start + 2000);
        touch(MotionEvent.ACTION_UP, 200, start + 3000);
        assertEquals("item 0@0 item 1@100 item 2@200", shown());

        list.setSelectionFromLeft(8, 0);
        layOut();
        assertEquals("item 7@0 item 8@100 item 9@200", shown());
    }

    @Test
    public void selectionFromLeftPlacesThatItemAtTheOffset() {
        list.setSelectionFromLeft(4, -30);
        layOut();

        assertEquals("item 4@-30 item 5@70 item 6@170 item 7@270", shown());
        assertEquals(4, lastFirstVisible);
    }

    @Test
    public void aTapReportsTheItemUnderTheFinger() {
        final long[] clicked = {-1, -1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                assertEquals("item " + position, ((TextView) view).getText());
                clicked[0] = position;
                clicked[1] = id;
            }
        });
        list.setSelection(3);
        layOut();

        long start = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 150, start);
        touch(MotionEvent.ACTION_UP, 152, start + 100);

        assertEquals(4, clicked[0]);
        assertEquals(1004, clicked[1]);
    }

    @Test
    public void smoothScrollEndsWithTheItemFirstAndTheListIdle() {
        list.smoothScrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("item 5@0 item 6@100 item 7@200", shown());
        assertEquals(List.of(AbsHListView.OnScrollListener.SCROLL_STATE_FLING, AbsHListView.OnScrollListener.SCROLL_STATE_IDLE), states);
    }

    @Test
    public void aChangedDataSetIsBoundAgain() {
        list.setSelection(5);
        layOut();
        adapter.count = 2;
        adapter.notifyDataSetChanged();
        layOut();

        assertEquals("item 0@0 item 1@100", shown());
        assertTrue(adapter.convertViewsReused >= 2);
    }
}

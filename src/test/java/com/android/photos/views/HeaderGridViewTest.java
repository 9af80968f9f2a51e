package com.android.photos.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderGridViewTest {

    @Test
    public void theHeaderFillsTheFirstRowAndTheItemsFollowIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderGridView grid = new HeaderGridView(activity);
        grid.setNumColumns(3);
        TextView header = new TextView(activity);
        header.setText("Registered devices");
        header.setHeight(40);
        // as the settings screens do: the header is added before the adapter
        grid.addHeaderView(header, null, false);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c", "d", "e"}));
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, grid.getHeaderViewCount());
        assertEquals(3 + 5, grid.getCount());
        View headerCell = grid.getChildAt(0);
        assertSame(header, ((ViewGroup) headerCell).getChildAt(0));
        assertEquals(300, headerCell.getWidth());
        assertEquals(headerCell.getHeight(), grid.getChildAt(1).getHeight());
        assertEquals(View.INVISIBLE, grid.getChildAt(2).getVisibility());
        assertTrue(grid.getChildAt(3).getTop() >= headerCell.getBottom());
        assertEquals("a", ((TextView) grid.getChildAt(3)).getText().toString());
        // the settings screen finds item i at position headers * columns + i
        assertEquals("e", grid.getItemAtPosition(grid.getHeaderViewCount() * grid.getNumColumns() + 4));
        assertFalse(grid.getAdapter().isEnabled(0));
    }
}

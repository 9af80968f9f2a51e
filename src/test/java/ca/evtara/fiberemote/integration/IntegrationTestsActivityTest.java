package ca.evtara.fiberemote.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The integration tests screen lists the core's test classes; picking one and then "Run all" runs
 * each of its methods against the running application, one after the other, and colours each row
 * with its outcome: green passed, red failed, yellow skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class IntegrationTestsActivityTest
{
    private static final List<Integer> OUTCOMES = Arrays.asList(Color.GREEN, Color.RED, Color.argb(255, 255, 206, 31));

    @Test
    public void runsEveryTestOfThePickedSuiteToItsOutcome() throws Exception
    {
        AppUnderTest.startFromLauncher();
        IntegrationTestsActivity screen = Robolectric.buildActivity(IntegrationTestsActivity.class,
                new Intent(AppUnderTest.application(), IntegrationTestsActivity.class)).setup().get();
        ListView tests = (ListView) screen.findViewById(R.id.test_list_view);

        AppUnderTest.clickListItem(tests, "RecordingCard_MovieTestCase");
        int methods = tests.getAdapter().getCount() - 1;
        AppUnderTest.clickListItem(tests, "Run all");

        ListView results = (ListView) screen.findViewById(R.id.result_list_view);
        List<String> running = null;
        for (int step = 0; (running == null || !running.isEmpty() || results.getAdapter().getCount() <= methods) && step < 3000; step++)
        {
            AppUnderTest.runLooper();
            running = running(results.getAdapter(), results);
        }
        assertEquals("RecordingCard_MovieTestCase", results.getAdapter().getItem(0));
        assertEquals("Tests run", methods, results.getAdapter().getCount() - 1);
        assertTrue("Still running: " + running, running.isEmpty());
    }

    /**
     * The rows of the tests without an outcome yet.
     */
    private static List<String> running(ListAdapter adapter, ListView results)
    {
        List<String> running = new ArrayList<String>();
        for (int position = 1; position < adapter.getCount(); position++)
        {
            View row = adapter.getView(position, null, results);
            if (!OUTCOMES.contains(((ColorDrawable) row.getBackground()).getColor()))
            {
                running.add(((TextView) row.findViewById(R.id.result_integration_test_name)).getText().toString());
            }
        }
        return running;
    }
}

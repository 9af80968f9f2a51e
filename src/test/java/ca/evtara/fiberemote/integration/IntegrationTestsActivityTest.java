package ca.evtara.fiberemote.integration;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The integration tests screen lists the core's test classes; picking one and then one of its
 * methods runs it against the running application and colours its row with the outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class IntegrationTestsActivityTest
{
    @Test
    public void runsThePickedTestAndShowsItsOutcome() throws Exception
    {
        AppUnderTest.startFromLauncher();
        IntegrationTestsActivity screen = Robolectric.buildActivity(IntegrationTestsActivity.class,
                new Intent(AppUnderTest.application(), IntegrationTestsActivity.class)).setup().get();
        ListView tests = (ListView) screen.findViewById(R.id.test_list_view);

        AppUnderTest.clickListItem(tests, "EpgChannelsIntegrationTest");
        AppUnderTest.clickListItem(tests, "integrationTestAtLeastOneChannelIsRecordable");

        ListView results = (ListView) screen.findViewById(R.id.result_list_view);
        int color = Color.GRAY;
        View row = null;
        for (int step = 0; (color == Color.GRAY || color == 0) && step < 300; step++)
        {
            AppUnderTest.runLooper();
            if (results.getAdapter() != null && results.getAdapter().getCount() == 2)
            {
                row = results.getAdapter().getView(1, null, results);
                color = ((ColorDrawable) row.getBackground()).getColor();
            }
        }
        assertEquals("AtLeastOneChannelIsRecordable", ((TextView) row.findViewById(R.id.result_integration_test_name)).getText().toString());
        assertEquals(((TextView) row.findViewById(R.id.result_integration_test_error)).getText().toString(), Color.GREEN, color);
    }
}

package ca.evtara.fiberemote.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The integration tests screen shows the results of "Run all" as one list: a header per test class
 * followed by that class's results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeparatedListAdapterTest
{
    @Test
    public void resultsAreListedUnderTheHeaderOfTheirTestClass()
    {
        Application context = RuntimeEnvironment.getApplication();
        ResultItem login = new ResultItem("Login");
        ResultItem logout = new ResultItem("Logout");
        ResultItem channels = new ResultItem("Channels");
        List<ResultItem> epgResults = new ArrayList<ResultItem>();

        SeparatedListAdapter adapter = new SeparatedListAdapter(context);
        adapter.addSection("AuthenticationTestCase", new ResultItemAdapter(context, Arrays.asList(login, logout)));
        adapter.addSection("EpgTestCase", new ResultItemAdapter(context, epgResults));

        assertEquals(4, adapter.getCount());
        assertEquals("AuthenticationTestCase", adapter.getItem(0));
        assertEquals(logout, adapter.getItem(2));
        assertEquals("EpgTestCase", adapter.getItem(3));
        assertFalse("a header can't be picked", adapter.isEnabled(3));

        // A result row added while the tests run shows up under its own class.
        epgResults.add(channels);
        assertEquals(5, adapter.getCount());
        assertEquals(channels, adapter.getItem(4));
        assertTrue(adapter.isEnabled(4));
        assertEquals("EpgTestCase", ((TextView) adapter.getView(3, null, null)).getText().toString());
    }
}

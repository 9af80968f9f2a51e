package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search starts empty, and typing a query shows the results in their sections.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SearchActivityTest
{
    @Test
    public void typingAQueryShowsResults() throws Exception
    {
        SectionScreens.openApp();
        Activity search = SectionScreens.open(SearchActivity.newIntent(AppUnderTest.application()));
        assertTrue(AppUnderTest.shownTexts(search.getWindow().getDecorView()).contains("New Search"));

        EditText searchText = search.findViewById(R.id.simple_search_text);
        searchText.requestFocus();
        searchText.setText("Gravity");
        AppUnderTest.runLooper(40);

        List<String> texts = AppUnderTest.shownTexts(search.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("New Search"));
        assertTrue(texts.toString(), texts.contains("Live TV"));
        assertTrue(texts.toString(), texts.contains("Crappy Series"));
    }
}

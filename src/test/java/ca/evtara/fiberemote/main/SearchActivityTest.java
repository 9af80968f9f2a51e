package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.PagerAdapterToList;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search starts empty, and typing a query shows the results of the search the screen's controller
 * ran, in their sections.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class SearchActivityTest
{
    @Test
    public void typingAQueryShowsTheResultsOfTheScreensSearch() throws Exception
    {
        SectionScreens.openApp();
        Activity search = SectionScreens.open(SearchActivity.newIntent(AppUnderTest.application()));
        assertTrue(AppUnderTest.shownTexts(search.getWindow().getDecorView()).contains("New Search"));
        SearchController controller = (SearchController) SettingsJobsDriver.field(
                ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT"), "searchController");
        PanelsPage all = (PanelsPage) ((SCRATCHObservableImpl<? extends List<?>>) controller.getDynamicContentRoot().pages()).getLastResult().get(0);
        assertEquals(0, items(all.onPanelsPagerUpdated()).size());

        EditText searchText = search.findViewById(R.id.simple_search_text);
        searchText.requestFocus();
        searchText.setText("Gravity");
        AppUnderTest.runLooper(40);

        List<String> texts = AppUnderTest.shownTexts(search.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("New Search"));
        FlowPanel results = (FlowPanel) items(all.onPanelsPagerUpdated()).get(0);
        ContentItem firstResult = (ContentItem) items(results.onCellsPagerUpdated()).get(0);
        final List<String> firstResultTitle = new ArrayList<String>();
        firstResult.lines().subscribeOnce((token, lines) -> firstResultTitle.add(lines.get(0).getText()));
        assertTrue(texts.toString(), texts.contains(results.getTitle()));
        assertTrue(firstResultTitle + " among " + texts, texts.containsAll(firstResultTitle) && firstResultTitle.size() == 1);
    }

    /**
     * The items of every page of the pager the observable last gave, as the app's screens read them.
     */
    private static <T> List<T> items(SCRATCHObservable<Pager<T>> pagers) throws InterruptedException
    {
        final List<T> items = new ArrayList<T>();
        new PagerAdapterToList<T>(((SCRATCHObservableImpl<Pager<T>>) pagers).getLastResult())
        {
            @Override
            protected void doAllItemsAvailable(List<T> allItems)
            {
                items.addAll(allItems);
            }
        };
        AppUnderTest.runLooper(5);
        return items;
    }
}

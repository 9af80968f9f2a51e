/*
 * A search screen built on the dynamic content root: the one injected SearchController receives
 * the typed or submitted query and also serves as the root controller the base class displays. Two
 * values, resultsShown and currentSearchString, are written to the saved Bundle and read back in
 * onViewCreated. On recreation the keyboard is kept shut if results were shown, and the stored
 * query is replayed. Without saved state the controller's query is reset to empty. Typing forwards
 * text with the flag true, while submitting and clearing pass false.
 */
package ca.evtara.fiberemote.search.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;
import ca.evtara.fiberemote.view.SimpleSearchBoxEventListenerAdapter;
import ca.evtara.fiberemote.view.SimpleSearchBoxView;

import com.dralanor.coffeeshop.crema.view.ViewHelper;

import javax.inject.Inject;

public class SearchFragment2 extends DynamicContentRootFragment
{
    @InjectView(R.id.search_search_box)
    SimpleSearchBoxView searchBox;
    @Inject
    SearchController searchController;
    /**
     * Starts empty, so onSaveInstanceState stores a non-null string even before any search.
     */
    private String currentSearchString = "";
    public static Fragment newInstance()
    {
        return new SearchFragment2();
    }

    /**
     * Set to true by performSearch, and saved under "hasResults".
     */
    private boolean resultsShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_search_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null)
        {
            // A Bundle without the key gives false and is treated as a fresh start.
            resultsShown = savedInstanceState.getBoolean("hasResults", false);
        }

        if (resultsShown)
        {
            ViewHelper.preventSoftInputOpen(getActivity());
        }
        else
        {
            // A fresh screen clears any query the controller still holds.
            searchController.setSearchString("", false);
        }

        searchBox.setListener(new SimpleSearchBoxEventListenerAdapter()
        {
            @Override
            public void onSearchPerformed(String query)
            {
                performSearch(query, false);
            }

            @Override
            public void onSearchBoxFocused()
            {
                // Focusing the box allows the keyboard again, which may have been blocked when
                // results were restored.
                ViewHelper.allowSoftInputOpen(getActivity());
                getSectionLoader().closeOpenedCard();
            }

            @Override
            public void onClearTextButtonClick()
            {
                searchController.setSearchString("", false);
            }

            @Override
            public void onTextChanged(String text)
            {
                // Only live typing passes true, which marks the search as still ongoing.
                searchController.setSearchString(text, true);
            }

        });

        // The query is replayed after the listener is set, whenever a Bundle exists; a saved
        // "news" is searched again, while a saved "" also sets resultsShown to true.
        if (savedInstanceState != null)
        {
            currentSearchString = savedInstanceState.getString("SAVED_CURRENT_SEARCH_STRING", "");
            performSearch(currentSearchString, false);
        }
    }

    /**
     * Records the query for saving, hands it to the controller, then marks results as shown.
     */
    private void performSearch(String query, boolean searchOngoing)
    {
        currentSearchString = query;
        searchController.setSearchString(query, searchOngoing);
        resultsShown = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasResults", resultsShown);
        outState.putString("SAVED_CURRENT_SEARCH_STRING", currentSearchString);
    }

    @OnClick(R.id.search_close_btn)
    public void onSearchCloseClick()
    {
        getSectionLoader().closeSearch();
    }

    @Override
    protected DynamicContentRootController getDynamicRootController()
    {
        // The same controller drives both the search and the content the base class renders.
        return searchController;
    }

    @Override
    protected String getFilterDialogTitle()
    {
        return null;
    }

    @Override
    protected NavigationSection getNavigationSectionInfo()
    {
        return NavigationSection.SEARCH;
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SEARCH_ALL;
    }

    /**
     * @return this returns the search box rectangle in screen coordinates if the text view is focus, otherwise it returns null
     */
    public Rect getSearchBoxRect()
    {
        Rect rect = null;
        // The result stays null unless the inner text view has focus; the bounds are those of the
        // whole box.
        if (searchBox.getSearchTextView().isFocused())
        {
            rect = new Rect();
            searchBox.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    public void closeSearchKeyboard()
    {
        // The keyboard is hidden before focus is dropped.
        ViewHelper.closeSoftInput(searchBox.getSearchTextView());
        searchBox.getSearchTextView().clearFocus();
    }
}

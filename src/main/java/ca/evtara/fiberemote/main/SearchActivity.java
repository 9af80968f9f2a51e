/*
 * Hosts the search screen without a navigation drawer, keeping a SearchFragment2 as its content
 * and reporting the SEARCH section. Content lookups reuse the fragment already registered under
 * the content tag. Every touch passes through dispatchTouchEvent first, so the keyboard can be
 * dismissed before the event reaches the views.
 */
package ca.evtara.fiberemote.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.search.fragment.SearchFragment2;

public class SearchActivity extends BaseFibeActivity
{
    public static Intent newIntent(Context context)
    {
        final Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }

    @Override
    protected boolean isSupportingNavigationDrawer()
    {
        return false;
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        return NavigationSection.SEARCH;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SearchActivity.class.getSimpleName();
    }

    @Override
    protected Fragment getContentFragment(Route route)
    {
        // Returns the existing fragment when it is already a SearchFragment2, so the search screen
        // keeps its state instead of being replaced by a new instance.
        final Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        if (currentFragment instanceof SearchFragment2)
        {
            return currentFragment;
        }
        return getNewInstanceContentFragment(route);
    }

    @Override
    protected Fragment getNewInstanceContentFragment(Route route)
    {
        return SearchFragment2.newInstance();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Any other fragment type, or no fragment at all, skips the keyboard check.
        final Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("TAG_CONTENT_FRAGMENT");
        if (currentFragment instanceof SearchFragment2)
        {
            SearchFragment2 searchFragment = (SearchFragment2) currentFragment;
            Rect searchBoxRect = searchFragment.getSearchBoxRect();
            // Hide the keyboard when touching outside the search box
            if (searchBoxRect != null && !searchBoxRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
            {
                searchFragment.closeSearchKeyboard();
            }

        }


        // The touch is always passed on, so closing the keyboard never swallows it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void closeSearch()
    {
        finish();
    }
}

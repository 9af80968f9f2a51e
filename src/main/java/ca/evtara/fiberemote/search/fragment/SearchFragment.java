/*
 * Hosts the tabbed search screen: a SearchSectionPager fed by a SearchPagerAdapter, linked to a
 * tab strip, under a search box. Text changes restart a delayed search on the main thread. Both
 * that timer and a submitted search end in performSearch, which either asks the controller to
 * search or, for empty text, shows instructions in the live tabs. resultsShown is saved with the
 * instance state and, on restore, makes the next search be skipped once. Pausing cancels the timer
 * but keeps its text, and resuming schedules it again.
 */
package ca.evtara.fiberemote.search.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.internal.BaseFragment;
import ca.evtara.fiberemote.internal.view.FibePagerSlidingTabStrip;
import ca.evtara.fiberemote.search.SearchController;
import ca.evtara.fiberemote.search.adapter.SearchPagerAdapter;
import ca.evtara.fiberemote.search.searchsection.SearchSection;
import ca.evtara.fiberemote.search.view.SearchSectionPager;
import ca.evtara.fiberemote.util.keyboard.SoftInputAdapter;
import ca.evtara.fiberemote.view.SimpleSearchBoxEventListenerAdapter;
import ca.evtara.fiberemote.view.SimpleSearchBoxView;

import com.dralanor.coffeeshop.barista.layout.CustomFontViewFactory;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;

import javax.inject.Inject;
import ca.evtara.fiberemote.R;

/**
 * A fragment containing all the views for the tabbed search.
 */
public class SearchFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SoftInputAdapter.OnSoftInputVisibilityListener {

	@Inject
	SearchController searchController;

	@Inject
	CustomFontViewFactory customFontViewFactory;

	@InjectView(R.id.search_box)
	SimpleSearchBoxView searchBox;

	@InjectView(R.id.tabs_2)
	FibePagerSlidingTabStrip tabs;

	@InjectView(R.id.view_pager_2)
	SearchSectionPager viewPager;

	private SearchPagerAdapter pagerAdapter;
	private SoftInputAdapter softInputAdapter;
	/**
	 * Kept current by onVisibilityChanged while this fragment is registered, between onResume and
	 * onPause.
	 */
	private boolean isKeyboardVisible = false;
	/**
	 * True once non-empty text has been sent to the controller and false after clearResults; tab
	 * changes show instructions only while it is false.
	 */
	private boolean resultsShown;
	/**
	 * Bound to the main looper, so the delayed search runs on the UI thread;
	 * removeCallbacksAndMessages(null) drops every message on it at once.
	 */
	private Handler updateSearchHandler = new Handler(Looper.getMainLooper());
	private boolean preventNextSearchTimer = false;
	/**
	 * Text of the timed search waiting to run, or null when none is pending. Kept across a pause
	 * so the search can be scheduled again on resume.
	 */
	private String pendingSearchString = null;

	public static Fragment newInstance(Context context) {
		return instantiate(context, SearchFragment.class.getName());
	}

	@Override
	public String getNewRelicInteractionName() {
		return SearchFragment.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerController(searchController);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(2130903129, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.resultsShown = savedInstanceState != null && savedInstanceState.getBoolean("hasResults", false);
		// With restored results the keyboard stays closed and the next performSearch is skipped;
		// without them the controller is reset.
		if (this.resultsShown) {
			ViewHelper.preventSoftInputOpen(getActivity());
			this.preventNextSearchTimer = true;
		} else {
			searchController.reset();
		}
		supportCustomFontInPagerSlidingTabStrip();
		pagerAdapter = new SearchPagerAdapter(getActivity(), getChildFragmentManager(), searchController.getSearchSections());
		this.viewPager.setOffscreenPageLimit(0);

		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setOnInterceptTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the keyboard is up, a touch on the pager is consumed to hide it, so that
				// touch does not reach the pages.
				boolean consumed = false;
				// if keyboard is open, hide it
				if(SearchFragment.this.isKeyboardVisible){
					SearchFragment.this.searchBox.hideKeyboard();
					ViewHelper.preventSoftInputOpen(SearchFragment.this.getActivity());
					consumed = true;
				}
				return consumed;
			}
		});
		this.tabs.setViewPager(this.viewPager);
		searchBox.setListener(new SimpleSearchBoxEventListenerAdapter() {
			@Override
			public void onSearchPerformed(String searchText) {
				performSearch(searchText);
			}

			@Override
			public void onSearchBoxFocused() {
				// Allow keyboard to be displayed.
				ViewHelper.allowSoftInputOpen(getActivity());
				getSectionLoader().closeOpenedCard();
			}

			@Override
			public void onClearTextButtonClick() {
				// Clearing restarts the timer with empty text, so after the delay the tabs show
				// instructions instead of searching.
				refreshSearchTimer("");
			}

			@Override
			public void onTextChanged(final String newText) {
				refreshSearchTimer(newText);
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("hasResults", this.resultsShown);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		softInputAdapter = new SoftInputAdapter(getActivity());
		softInputAdapter.registerSoftInputListener(this);
		tabs.setOnPageChangeListener(this);
		// A search interrupted by onPause is scheduled again with the full delay, not the time
		// that was left.
		if (pendingSearchString != null) {
			refreshSearchTimer(pendingSearchString);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Callbacks are removed directly instead of through stopRefreshSearchTimer, so
		// pendingSearchString survives until onResume.
		updateSearchHandler.removeCallbacksAndMessages(null);
		ViewHelper.closeSoftInput(searchBox.getSearchTextView());
		searchController.clearSearchCache();
		softInputAdapter.unregisterSoftInputListener(this);
	}

	/**
	 * Debounces typing: each call drops the earlier runnable, so changes to "ab" then "abc" less
	 * than 1.7 seconds apart give one search for "abc", 1.7 seconds after the last change.
	 */
	private void refreshSearchTimer(final String searchString) {
		stopRefreshSearchTimer();
		pendingSearchString = searchString;
		updateSearchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				performSearch(searchString);
			}
		}, 1700L);
	}

	private void stopRefreshSearchTimer() {
		updateSearchHandler.removeCallbacksAndMessages(null);
		pendingSearchString = null;
	}

	private void performSearch(String searchString) {
		// A submitted search also cancels a pending timed one, so the same text is not searched
		// twice.
		stopRefreshSearchTimer();
		/*
		 * After restoring a state with shown results, the next search is skipped once.
		 */
		if (!preventNextSearchTimer) {
			clearResults();
			if (StringUtil.isNullOrEmpty(searchString)) {
				updateSearchHelper();
			} else {
				SearchFragment.this.searchController.performSearch(searchString);
				SearchFragment.this.resultsShown = true;
			}
		}
		// Cleared whether or not the search was skipped, so at most one search is suppressed per
		// restore.
		this.preventNextSearchTimer = false;
	}

	private void clearResults() {
		this.resultsShown = false;
		SparseArray<SearchTabFragment> activeFragments = this.pagerAdapter.getActiveFragments();
		// The SparseArray is walked by index, looking up each key, to reach every tab fragment the
		// adapter reports as active.
		for (int i = 0; i < activeFragments.size(); i++) {
			int key = activeFragments.keyAt(i);
			SearchTabFragment fragment = activeFragments.get(key);
			fragment.clearSearchResults();
		}
	}

	private void supportCustomFontInPagerSlidingTabStrip() {
		Typeface typeface = customFontViewFactory.getTypeFace(getActivity(), 8);
		// A null typeface leaves the tab strip's default font in place.
		if (typeface != null) {
			tabs.setTypeface(typeface, typeface.getStyle());
		}
	}

	@OnClick(R.id.search_close_btn)
	public void onSearchCloseClick(){
		getSectionLoader().closeSearch();
	}

	@Override
	public void onVisibilityChanged(boolean isKeyboardVisible) {
		this.isKeyboardVisible = isKeyboardVisible;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		getSectionLoader().closeOpenedCard();
		// Changing tabs closes any open card; without results, the visible tabs get their
		// instructions.
		if (!resultsShown) {
			updateSearchHelper();
		}
	}

	private void updateSearchHelper() {
		SparseArray<SearchTabFragment> activeFragments = this.pagerAdapter.getActiveFragments();
		for (int i = 0; i < activeFragments.size(); i++) {
			SearchTabFragment fragment = activeFragments.get(activeFragments.keyAt(i));
			// Instructions appear only when no results are shown and the box is empty, so typed
			// but unsearched text leaves a tab unchanged.
			if (!this.resultsShown && StringUtils.isNullOrEmpty(searchBox.getSearchString())) {
				fragment.displaySearchInstructions();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Navigate to a search section.
	 *
	 * @param searchSection the type of the search section to navigate to
	 */
	public void navigateToSection(SearchSection.Type searchSection) {
		viewPager.setCurrentItem(pagerAdapter.getPositionForSectionType(searchSection));
	}
}

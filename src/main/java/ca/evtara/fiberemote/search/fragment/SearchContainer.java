/*
 * Turns per-section search results into list view data and hands them to an adapter suited to the
 * screen. Factory picks one of four containers by whether the device is a tablet and whether the
 * search type is ALL. Base supplies no-op defaults and the shared conversion: each item is wrapped
 * by its runtime type and tagged with its section's title and shown count, and ALL containers cap
 * each section and append a show-more entry. AllTablet groups its output into one row per section,
 * while RegPhone and RegTablet wrap their adapter in a loading adapter and forward loading calls
 * to it.
 */
package ca.evtara.fiberemote.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.internal.adapter.InceptionAdapter;
import ca.evtara.fiberemote.search.SearchResult;
import ca.evtara.fiberemote.search.adapter.SearchAdapter;
import ca.evtara.fiberemote.search.adapter.SearchAllTabletAdapter;
import ca.evtara.fiberemote.search.adapter.SearchGridAdapter;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.search.searchsection.SearchSection;
import ca.evtara.fiberemote.search.viewdata.BaseResultViewData;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;
import ca.evtara.fiberemote.search.viewdata.SearchAssetViewDataImpl;
import ca.evtara.fiberemote.search.viewdata.SearchChannelViewData;
import ca.evtara.fiberemote.search.viewdata.SearchPeopleViewData;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;
import ca.evtara.fiberemote.search.viewdata.SearchSeriesViewData;
import ca.evtara.fiberemote.search.viewdata.ShowMoreViewData;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.util.FonseLoadingAdapter;

import com.google.common.base.Preconditions;
import com.dralanor.coffeeshop.barista.adapter.GridListViewDynamicRowsStaticPaddingAdapter;
import com.dralanor.coffeeshop.barista.adapter.LoadingAdapter;
import com.dralanor.coffeeshop.crema.util.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public interface SearchContainer
{
    int getLayoutResource();

    void setOnLoadingListener(LoadingAdapter.OnLoadingListener loadingListener);

    void setLoading(boolean loading);

    /**
     * maxNumOfSearchResults only caps sections in the two ALL containers; RegPhone and RegTablet
     * pass false to mergeSearchResults, which then never reads it.
     */
    void setData(List<SectionResult> sectionResults, int maxNumOfSearchResults);

    void setOnItemClickedListener(OnItemClickedListener listener);

    ListAdapter getAdapter();

    void setSelectedItem(SearchResultViewData viewData);

    public static interface OnItemClickedListener
    {
        void onItemClicked(SearchResultViewData viewData);
    }

    /**
     * One section's outcome; searchResult may stay null, and such sections are skipped when
     * merging.
     */
    public static class SectionResult
    {
        public SearchResult<SearchResultItem> searchResult;
        public SearchSection.Type searchSection;

        SectionResult(SearchSection.Type searchSection)
        {
            // Fails at construction instead of later in the merge methods, which call
            // getSectionTitle on this field.
            Preconditions.checkNotNull(searchSection);
            this.searchSection = searchSection;
        }
    }

    static abstract class Base implements SearchContainer
    {
        private final Context context;

        protected Base(Context context)
        {
            this.context = context;
        }

        @Override
        public int getLayoutResource()
        {
            // Layout used by every container except AllPhone, which overrides it.
            return 2130903130;
        }

        /**
         * Only AllTablet and RegTablet override this; in the phone containers the listener is not
         * stored.
         */
        @Override
        public void setOnItemClickedListener(OnItemClickedListener listener)
        {
            // EMPTY, to override
        }

        @Override
        public void setOnLoadingListener(LoadingAdapter.OnLoadingListener loadingListener)
        {
            // EMPTY, to override
        }

        /**
         * Only RegPhone and RegTablet forward loading state; the ALL containers ignore it.
         */
        @Override
        public void setLoading(boolean loading)
        {
            // EMPTY, to override
        }

        @Override
        public void setSelectedItem(SearchResultViewData viewData)
        {
            // EMPTY, to override
        }

        /**
         * Returns one view data per input item, in input order, each sharing the same sectionInfo.
         * The instanceof checks run in order, so an item matching several types gets the first
         * matching wrapper, and a type matching none falls back to the generic BaseResultViewData.
         */
        protected List<SearchResultViewData> wrapInViewData(List<SearchResultItem> searchResultItemList, SearchResultViewData.SectionInfo sectionInfo)
        {
            List<SearchResultViewData> searchResultViewDataList = new ArrayList<>();

            for (SearchResultItem input : searchResultItemList)
            {
                SearchResultViewData viewData;

                if (input instanceof AssetSearchResultItem)
                {
                    viewData = new SearchAssetViewDataImpl((AssetSearchResultItem) input, true);
                }
                else if (input instanceof PersonSearchResultItem)
                {
                    viewData = new SearchPeopleViewData((PersonSearchResultItem) input);
                }
                else if (input instanceof ProgramSearchResultItem)
                {
                    viewData = new ProgramSearchResultViewData((ProgramSearchResultItem) input, ProgramSearchResultViewData.DisplayContext.SEARCH);
                }
                else if (input instanceof ChannelSearchResultItem)
                {
                    viewData = new SearchChannelViewData((ChannelSearchResultItem) input);
                }
                else if (input instanceof SeriesSearchResultItem)
                {
                    viewData = new SearchSeriesViewData((SeriesSearchResultItem) input);
                }
                else
                {
                    viewData = new BaseResultViewData<>(input);
                }

                viewData.setSectionInfo(sectionInfo);
                searchResultViewDataList.add(viewData);
            }

            return searchResultViewDataList;
        }

        /**
         * Flattens all sections into one list in input order, skipping sections whose searchResult
         * is null. For the ALL section each is cut to maxNumOfSearchResults and followed by a
         * show-more entry when its shown count equals the cap: with a cap of 3, five items give
         * three plus show-more, exactly three also give show-more, and two give none. With a cap
         * of 0 even an empty section gets a show-more entry.
         */
        protected List<SearchResultViewData> mergeSearchResults(List<SectionResult> sectionResults, boolean isAllSection, int maxNumOfSearchResults)
        {
            List<SearchResultViewData> searchResultItems = new ArrayList<>();

            for (SectionResult sectionResult : sectionResults)
            {
                if (sectionResult.searchResult != null)
                {
                    List<SearchResultItem> searchResultForSection = sectionResult.searchResult.getSearchResultItems();
                    if (isAllSection && searchResultForSection.size() > maxNumOfSearchResults)
                    {
                        // subList is a view on the original list; wrapInViewData reads it straight
                        // away into new objects.
                        searchResultForSection = searchResultForSection.subList(0, maxNumOfSearchResults);
                    }
                    // The count is the number shown after truncation, not the section's total.
                    SearchResultViewData.SectionInfo sectionInfo = new SearchResultViewData.SectionInfo(sectionResult.searchSection.getSectionTitle(), searchResultForSection.size());

                    searchResultItems.addAll(wrapInViewData(searchResultForSection, sectionInfo));
                    if (isAllSection && searchResultForSection.size() == maxNumOfSearchResults)
                    {
                        ShowMoreViewData viewData = new ShowMoreViewData(sectionResult.searchSection);
                        // The show-more entry carries the same section info as the items above it.
                        viewData.setSectionInfo(sectionInfo);
                        searchResultItems.add(viewData);
                    }
                }
            }

            return searchResultItems;
        }
    }

    public static class Factory
    {
        /**
         * Package-private, so only callers in this package can create containers.
         */
        SearchContainer createContainer(Context context, SearchSection.Type searchType, DateProvider dateProvider)
        {
            return FibeLayoutUtil.isTablet(context)
                    ? ((searchType == SearchSection.Type.ALL)
                    ? new AllTablet(context, dateProvider)
                    : new RegTablet(context, dateProvider))
                    : ((searchType == SearchSection.Type.ALL)
                    ? new AllPhone(context, dateProvider)
                    : new RegPhone(context, dateProvider));
        }
    }

    /**
     * Uses a plain SearchAdapter with no loading wrapper, so loading calls reach nothing.
     */
    static class AllPhone extends Base
    {
        SearchAdapter adapter;

        public AllPhone(Context context, DateProvider dateProvider)
        {
            super(context);
            adapter = new SearchAdapter(context, dateProvider);
        }

        @Override
        public int getLayoutResource()
        {
            // AllPhone's own layout, the only override of the default.
            return 2130903131;
        }

        @Override
        public ListAdapter getAdapter()
        {
            return adapter;
        }

        @Override
        public void setData(List<SectionResult> sectionResults, int maxNumOfSearchResults)
        {
            adapter.setData(mergeSearchResults(sectionResults, true, maxNumOfSearchResults));
        }
    }

    static class AllTablet extends Base
    {
        SearchAllTabletAdapter adapter;

        public AllTablet(Context context, DateProvider dateProvider)
        {
            super(context);
            adapter = new SearchAllTabletAdapter(context, dateProvider);
        }

        @Override
        public ListAdapter getAdapter()
        {
            return adapter;
        }

        /**
         * Builds one row per section instead of a flat list. Unlike mergeSearchResults it also
         * skips sections with an empty item list, so an empty section never gets a show-more
         * entry, even with a cap of 0. Truncation and show-more always apply here: a cap of 4
         * turns six items into four plus show-more.
         */
        private List<List<SearchResultViewData>> mergeSearchResultsForAllTablet(List<SectionResult> sectionResults, int maxNumOfSearchResults)
        {
            List<List<SearchResultViewData>> searchResultItems = new ArrayList<>();

            for (SectionResult sectionResult : sectionResults)
            {
                if (sectionResult.searchResult != null && !sectionResult.searchResult.getSearchResultItems().isEmpty())
                {
                    List<SearchResultItem> searchResultForSection = sectionResult.searchResult.getSearchResultItems();

                    if (searchResultForSection.size() > maxNumOfSearchResults)
                    {
                        searchResultForSection = searchResultForSection.subList(0, maxNumOfSearchResults);
                    }

                    SearchResultViewData.SectionInfo sectionInfo = new SearchResultViewData.SectionInfo(sectionResult.searchSection.getSectionTitle(), searchResultForSection.size());

                    List<SearchResultViewData> searchRow = new ArrayList<>(wrapInViewData(searchResultForSection, sectionInfo));

                    if (searchResultForSection.size() == maxNumOfSearchResults)
                    {
                        ShowMoreViewData viewData = new ShowMoreViewData(sectionResult.searchSection);
                        viewData.setSectionInfo(sectionInfo);
                        searchRow.add(viewData);
                    }
                    searchResultItems.add(searchRow);
                }
            }

            return searchResultItems;
        }

        @Override
        public void setData(List<SectionResult> sectionResults, int maxNumOfSearchResults)
        {
            adapter.setData(mergeSearchResultsForAllTablet(sectionResults, maxNumOfSearchResults));
        }

        @Override
        public void setOnItemClickedListener(final OnItemClickedListener listener)
        {
            // Row and position are dropped; only the clicked item reaches the listener, including
            // show-more entries, since they sit in the rows too.
            adapter.setOnCellClickedListener(new InceptionAdapter.OnCellClickedListener<SearchResultViewData>()
            {
                @Override
                public void onCellClicked(int row, int position, SearchResultViewData item)
                {
                    listener.onItemClicked(item);
                }
            });
        }

        @Override
        public void setSelectedItem(SearchResultViewData viewData)
        {
            adapter.setSelectedItem(0, viewData);
        }
    }

    /**
     * Wraps a SearchAdapter in a FonseLoadingAdapter, so getAdapter hands out the wrapper and
     * loading listener and state go to it.
     */
    static class RegPhone extends Base
    {
        FonseLoadingAdapter adapter;

        public RegPhone(Context context, DateProvider dateProvider)
        {
            super(context);
            SearchAdapter searchAdapter = new SearchAdapter(context, dateProvider);

            adapter = new FonseLoadingAdapter<SearchResultViewData>(context, searchAdapter, 2130903228);
        }

        @Override
        public ListAdapter getAdapter()
        {
            return adapter;
        }

        @Override
        public void setOnLoadingListener(LoadingAdapter.OnLoadingListener loadingListener)
        {
            adapter.setOnLoadingListener(loadingListener);
        }

        @Override
        public void setLoading(boolean loading)
        {
            adapter.setLoading(loading);
        }

        @Override
        public void setData(List<SectionResult> sectionResult, int maxNumOfSearchResults)
        {
            adapter.setData(mergeSearchResults(sectionResult, false, maxNumOfSearchResults));
        }
    }

    static class RegTablet extends Base
    {
        FonseLoadingAdapter adapter;

        public RegTablet(Context context, DateProvider dateProvider)
        {
            super(context);
            // The cast throws ClassCastException unless context is an Activity; the screen width
            // is read once, when the container is built.
            SearchGridAdapter searchAdapter = new SearchGridAdapter(context, DeviceHelper.getScreenWidth((Activity) context), dateProvider);
            adapter = new FonseLoadingAdapter<SearchResultViewData>(context, searchAdapter, 2130903228);
        }

        @Override
        public ListAdapter getAdapter()
        {
            return adapter;
        }

        @Override
        public void setOnLoadingListener(LoadingAdapter.OnLoadingListener loadingListener)
        {
            adapter.setOnLoadingListener(loadingListener);
        }

        @Override
        public void setLoading(boolean loading)
        {
            adapter.setLoading(loading);
        }

        @Override
        public void setData(List<SectionResult> sectionResult, int maxNumOfSearchResults)
        {
            adapter.setData(mergeSearchResults(sectionResult, false, maxNumOfSearchResults));
        }

        @Override
        public void setOnItemClickedListener(final OnItemClickedListener listener)
        {
            // The click listener goes on the inner grid adapter, not on the loading wrapper
            // returned by getAdapter.
            getWrappedAdapter().setOnItemClickListener(new GridListViewDynamicRowsStaticPaddingAdapter.OnItemClickListener<SearchResultViewData>()
            {
                @Override
                public void onItemClick(SearchResultViewData searchResultViewData)
                {
                    listener.onItemClicked(searchResultViewData);
                }
            });
        }

        @Override
        public void setSelectedItem(SearchResultViewData viewData)
        {
            getWrappedAdapter().setSelectedItem(viewData);
        }

        private SearchGridAdapter getWrappedAdapter()
        {
            // The cast holds because the constructor always wraps a SearchGridAdapter.
            return (SearchGridAdapter) adapter.getWrappedAdapter();
        }
    }
}

/*
 * Wraps business pages into page view data and inflates page and placeholder views.
 * wrapPageViewDataFromBO picks a wrapper by runtime type, PageType maps a wrapper back to a layout
 * id by interface match, and inflatePageView inflates that layout without attaching it. All
 * methods are static.
 */
package ca.evtara.fiberemote.dynamiccontent.factory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.view.page.PlaceholderPageView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PanelsPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PanelsPageViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.SeriesPageViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.SeriesPageViewDataImpl;
import ca.evtara.fiberemote.pages.SeriesPage;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;

public class DynamicContentPageFactory {

    /**
     * Unlike the cell and panel factories, this returns a plain View with no cast, so any root
     * element is accepted.
     */
    public static View inflatePageView(Context context, PageViewData pageViewData, ViewGroup parent) {
        PageType pageType = PageType.valueOf(pageViewData);
        int layoutResourceId = pageType.layoutResId;
        return LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
    }

    /**
     * Only EmptyPagePlaceholder is handled; any other placeholder type is logged and yields null,
     * so callers must handle a null view.
     */
    public static PlaceholderPageView inflateEmptyPlaceholderPageView(Context context, PagePlaceholder pagePlaceholder, ViewGroup parent) {
        PlaceholderPageView inflatedView;
        if (pagePlaceholder instanceof EmptyPagePlaceholder) {
            inflatedView = (PlaceholderPageView) LayoutInflater.from(context).inflate(R.layout.dynamic_content_page_empty_placeholder_card, parent, false);
        } else {
            Log.d(DynamicContentPageFactory.class.getSimpleName(), "Unable to inflate empty page view data in factory, verify to implement it: " + pagePlaceholder.getClass().getName());
            inflatedView = null;
        }
        return inflatedView;
    }

    public static PageViewData wrapPageViewDataFromBO(Page page) {
        PageViewData pageViewData;

        // SeriesPage is tested first, so an object that is both a SeriesPage and a PanelsPage gets
        // the series wrapper.
        if (page instanceof SeriesPage) {
            pageViewData = new SeriesPageViewDataImpl((SeriesPage) page);
        } else if (page instanceof PanelsPage) {
            pageViewData = new PanelsPageViewDataImpl<>((PanelsPage) page);
        } else {
            // Unknown page types produce null rather than an exception.
            Log.d(DynamicContentPageFactory.class.getSimpleName(), "Unable to construct page view data in factory, verify to implement it: " + page.getClass().getName());
            pageViewData = null;
        }
        return pageViewData;
    }

    //////////////////// ENUM ////////////////////

    public enum PageType {

        SERIES_PAGE(R.layout.dynamic_content_page_series, SeriesPageViewData.class),
        PANELS_PAGE(R.layout.dynamic_content_page_panels, PanelsPageViewData.class),
        UNKNOWN_PAGE(0, null);

        public final int layoutResId;

        public final Class associatedClass;

        private PageType(int layoutResId, Class associatedClass) {
            this.layoutResId = layoutResId;
            this.associatedClass = associatedClass;
        }

        /**
         * The first constant in declaration order whose associated interface matches the runtime
         * class wins; with no match, the result is UNKNOWN_PAGE, whose layout id is zero.
         */
        public static PageType valueOf(PageViewData pageViewData) {
            for (PageType pageType : values()) {
                if (pageType.associatedClass != null && pageType.associatedClass.isAssignableFrom(pageViewData.getClass())) {
                    return pageType;
                }
            }
            Log.d(DynamicContentPageFactory.class.getSimpleName(), "Unable to get page view type in factory, verify to implement it: " + pageViewData.getClass().getName());
            return UNKNOWN_PAGE;
        }
    }
}

/*
 * Supplies the zero page's root page list by building one CMS content page from a
 * language-specific URL and publishing it through the inherited pages observable. The list is
 * built once in the constructor and again on each invalidateData call, so listeners get a fresh
 * single-page list each time. Pages whose content is filtered out show a text-only placeholder.
 */
package ca.evtara.fiberemote.core.zeropage;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamiccontent.BaseVodDynamicContentRoot;
import ca.evtara.fiberemote.core.fonse.FonseAPIVersion;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.Validate;

public class ZeroPageStore extends BaseVodDynamicContentRoot
{
    private final PageService pageService;
    private final FonseAPIVersion apiVersion;

    public ZeroPageStore(ApplicationPreferences applicationPreferences, PageService pageService, FonseAPIVersion apiVersion)
    {
        super(applicationPreferences);
        this.pageService = pageService;
        this.apiVersion = apiVersion;
        // Loading here needs pageService and apiVersion to be set first, so those assignments must
        // stay above this call.
        reloadData();
    }

    @Override
    public void invalidateData()
    {
        reloadData();
    }

    private void reloadData()
    {
        PendingList<Page> newRootPages = new PendingArrayList<Page>();
        String basePath = null;
        // Only V3 sets a base path; for any other version basePath stays null and is rejected by
        // the Validate check below before any page is built.
        switch (apiVersion)
        {
            case V3:
                // The {LANGUAGE} token in the default URL is replaced with the current two-letter
                // ISO 639-1 code, for example en.
                basePath = FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_ZERO_PAGE_V3.getDefaultValue().replace("{LANGUAGE}", CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1());
                break;
        }
        Validate.notNull(basePath);
        newRootPages.add(pageService.createZeroPageCmsContentPage(basePath, new ZeroPageStoreFilteredOutEmptyPagePlaceholder()));
        notifyListenersRootPagesUpdated(newRootPages);
    }

    /**
     * Synchronized on the store, so concurrent reloads notify the observable one at a time.
     */
    private synchronized void notifyListenersRootPagesUpdated(PendingList<Page> newPanelList)
    {
        pagesObservable.notifyEvent(newPanelList);
    }

    /**
     * Placeholder for filtered-out content: localized title and subtext, with no image and no
     * button.
     */
    private static class ZeroPageStoreFilteredOutEmptyPagePlaceholder implements EmptyPagePlaceholder
    {
        @Override
        public PagePlaceholder.Image getImage()
        {
            return PagePlaceholder.Image.NONE;
        }

        @Override
        public String getTitle()
        {
            return CoreLocalizedStrings.ZERO_PAGE_STORE_FILTERED_OUT_PAGE_MAINTEXT.get();
        }

        @Override
        public String getDescription()
        {
            return CoreLocalizedStrings.ZERO_PAGE_STORE_FILTERED_OUT_PAGE_SUBTEXT.get();
        }

        @Override
        public MetaButton getButton()
        {
            return null;
        }
    }
}

/*
 * Picks the fragment for a page by its runtime type: series pages get a SeriesPageFragment, and
 * panel pages get a PanelsPageFragment that also receives the header flag.
 */
package ca.evtara.fiberemote.dynamic;

import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.dynamic.page.PanelsPageFragment;
import ca.evtara.fiberemote.dynamic.page.SeriesPageFragment;

public class PageFragmentFactory {
    public static Fragment createFragment(Page page, boolean showHeader) {
        if (page instanceof SeriesPage) {
            return SeriesPageFragment.newInstance((SeriesPage) page);
        } else if (page instanceof PanelsPage) {
            return PanelsPageFragment.newInstance((PanelsPage) page, showHeader);
        }
        // Any other page type yields null, so callers must handle a missing fragment.
        return null;
    }
}

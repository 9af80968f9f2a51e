/*
 * Defines the three help-screen tabs, each pairing a numeric index with a localized title, an
 * optional markdown URL preference key and an analytics page name. The index also serves as the
 * string key for SCRATCHKeyTypeMapper, so getKey() and get(int) must stay in step.
 */
package ca.evtara.fiberemote.core.help;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;

public enum CoreHelpTab implements SCRATCHKeyType {
    GET_HELP(0, CoreLocalizedStrings.HELP_TAB_TITLE_GET_HELP, FonseApplicationPreferenceKeys.HELP_MARKDOWN_URL, FonseAnalyticsEventStaticPageName.HELP_GET_HELP),
    LEGAL(1, CoreLocalizedStrings.HELP_TAB_TITLE_LEGAL, FonseApplicationPreferenceKeys.LEGAL_MARKDOWN_URL, FonseAnalyticsEventStaticPageName.HELP_LEGAL),
    /**
     * DIAGNOSTIC has no markdown URL key, so its field holds null.
     */
    DIAGNOSTIC(2, CoreLocalizedStrings.HELP_TAB_TITLE_DIAGNOSTIC, null, FonseAnalyticsEventStaticPageName.HELP_DIAGNOSTIC);

    private final int index;
    private final CoreLocalizedStrings tabTitle;
    private final StringApplicationPreferenceKey markdownUrlPrefKey;
    private final FonseAnalyticsEventPageName pageName;

    private CoreHelpTab(int index,
                        CoreLocalizedStrings tabTitle,
                        StringApplicationPreferenceKey markdownUrlPrefKey,
                        FonseAnalyticsEventPageName pageName) {
        this.index = index;
        this.tabTitle = tabTitle;
        this.markdownUrlPrefKey = markdownUrlPrefKey;
        this.pageName = pageName;
    }

    @Override
    public String getKey() {
        // The key is the decimal index, so LEGAL yields "1". Indices must stay unique for lookups
        // to resolve to one constant.
        return String.valueOf(index);
    }

    public String getTabTitle() {
        return tabTitle.get();
    }

    public static CoreHelpTab get(int index) {
        // Turns the index into the same decimal string that getKey() produces and matches it
        // against every constant. For example, get(2) builds "2" and matches DIAGNOSTIC.
        return SCRATCHKeyTypeMapper.fromKey(String.valueOf(index), values(), null);
    }

    public FonseAnalyticsEventPageName getPageName() {
        return pageName;
    }
}

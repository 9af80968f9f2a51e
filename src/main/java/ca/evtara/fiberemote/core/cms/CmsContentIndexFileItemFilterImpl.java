/*
 * Builder-style filter that matches CMS content files by an optional content type and a set of
 * required qualifier values. Each builder method mutates this instance and returns it, so calls
 * chain. passesFilter requires both the type and every stored qualifier to match.
 */
package ca.evtara.fiberemote.core.cms;

import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import java.util.HashMap;
import java.util.Map;

public class CmsContentIndexFileItemFilterImpl implements CmsContentIndexFileItemFilter {

    /**
     * Has no requirements, so passesFilter returns true for any file.
     */
    public static final CmsContentIndexFileItemFilter NO_FILTER = new CmsContentIndexFileItemFilterImpl();

    private CmsContentType requiredContentType;
    private final Map<String, String> requiredQualifiers = new HashMap<String, String>();

    @Override
    public boolean passesFilter(CmsContentFile cmsContentFile) {
        // A null required type accepts any content type. Types are compared by identity, which
        // suits enum constants.
        return (requiredContentType == null || cmsContentFile.getContentType() == requiredContentType)
                && allQualifierMatches(cmsContentFile);
    }

    private boolean allQualifierMatches(CmsContentFile cmsContentFile) {
        for (Map.Entry<String, String> mapEntry : requiredQualifiers.entrySet()) {
            if (!qualifierMatches(cmsContentFile, mapEntry.getKey(), mapEntry.getValue()))
                return false;
        }
        return true;
    }

    private boolean qualifierMatches(CmsContentFile cmsContentFile, String requiredQualifierKey, String requiredQualifierValue) {
        // A null key or value makes that requirement match anything, so root(null) imposes no
        // constraint.
        if (requiredQualifierKey == null || requiredQualifierValue == null) return true;

        String valueFromCmsPage = cmsContentFile.getQualifiers().get(requiredQualifierKey);
        // A file without the qualifier gets null from the map and fails. Values must match
        // exactly, case included.
        return requiredQualifierValue.equals(valueFromCmsPage);
    }

    public CmsContentIndexFileItemFilterImpl root(String value) {
        hasQualifier("root", value);
        return this;
    }

    public CmsContentIndexFileItemFilterImpl language(String value) {
        hasQualifier("language", value);
        return this;
    }

    /**
     * findAPage and findLinks both set the single required type, so whichever is called last wins.
     */
    public CmsContentIndexFileItemFilterImpl findAPage() {
        this.requiredContentType = CmsContentType.PANELS_PAGE;
        return this;
    }

    public CmsContentIndexFileItemFilterImpl findLinks() {
        this.requiredContentType = CmsContentType.PAGE_LINKS;
        return this;
    }

    public CmsContentIndexFileItemFilterImpl hasQualifier(String name, String value) {
        // Re-adding the same name overwrites the earlier value, so only one value per qualifier is
        // required.
        requiredQualifiers.put(name, value);
        return this;
    }

}

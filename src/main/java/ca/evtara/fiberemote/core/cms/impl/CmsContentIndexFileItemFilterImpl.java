/*
 * Decides whether a CMS content file matches conditions built up by chained calls: an optional
 * required content type, required qualifier values, and qualifier names that must be absent or
 * blank. passesFilter needs all three to hold. The builder methods change this instance in place,
 * so building on the shared NO_FILTER would change it for every user; left alone it has no
 * conditions and passes every file.
 */
package ca.evtara.fiberemote.core.cms.impl;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilter;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CmsContentIndexFileItemFilterImpl implements CmsContentIndexFileItemFilter
{
    public static final CmsContentIndexFileItemFilter NO_FILTER = new CmsContentIndexFileItemFilterImpl();

    private CmsContentType requiredContentType;
    private final Map<String, String> requiredQualifiers = new HashMap<String, String>();
    private final Set<String> forbiddenQualifiers = new HashSet<String>();

    @Override
    public boolean passesFilter(CmsContentFile cmsContentFile)
    {
        // A null required type accepts any content type; the three checks short-circuit from left
        // to right.
        return (requiredContentType == null || cmsContentFile.getContentType() == requiredContentType) && allQualifierMatches(cmsContentFile) && !containsForbiddenQualifiers(cmsContentFile);
    }

    private boolean containsForbiddenQualifiers(CmsContentFile cmsContentFile)
    {
        for (String forbiddenQualifier : forbiddenQualifiers)
        {
            String valueFromCmsPage = cmsContentFile.getQualifiers().get(forbiddenQualifier);
            // Only a non-blank value counts, so a forbidden qualifier that is missing, empty or
            // blank lets the file pass.
            if (SCRATCHStringUtils.isNotBlank(valueFromCmsPage))
            {
                return true;
            }
        }
        return false;
    }

    private boolean allQualifierMatches(CmsContentFile cmsContentFile)
    {
        for (Map.Entry<String, String> mapEntry : requiredQualifiers.entrySet())
        {
            if (!qualifierMatches(cmsContentFile, mapEntry.getKey(), mapEntry.getValue()))
            {
                return false;
            }
        }
        return true;
    }

    private boolean qualifierMatches(CmsContentFile cmsContentFile, String qualifierKey, String requiredValue)
    {
        // A null name or value in the map is skipped and counts as a match.
        if (qualifierKey == null || requiredValue == null)
        {
            return true; // no check
        }
        String valueFromCmsPage = cmsContentFile.getQualifiers().get(qualifierKey);
        // Exact, case-sensitive comparison; a file without the qualifier fails because
        // equals(null) is false.
        return requiredValue.equals(valueFromCmsPage);
    }

    public CmsContentIndexFileItemFilterImpl root(String requiredRootValue)
    {
        hasQualifier("root", requiredRootValue);
        return this;
    }

    public CmsContentIndexFileItemFilterImpl language(String requiredLanguageValue)
    {
        hasQualifier("language", requiredLanguageValue);
        return this;
    }

    public CmsContentIndexFileItemFilterImpl findAPage()
    {
        requiredContentType = CmsContentType.PANELS_PAGE;
        return this;
    }

    public CmsContentIndexFileItemFilterImpl findLinks()
    {
        requiredContentType = CmsContentType.PAGE_LINKS;
        return this;
    }

    public CmsContentIndexFileItemFilterImpl hasQualifier(String qualifierName, String qualifierValue)
    {
        // Setting the same qualifier twice keeps only the last value, e.g. language("en") then
        // language("fr") requires "fr".
        requiredQualifiers.put(qualifierName, qualifierValue);
        return this;
    }


    /**
     * Returns void, so it must be called as a separate statement rather than inside a chain.
     */
    public void hasNotQualifier(String qualifierName)
    {
        forbiddenQualifiers.add(qualifierName);
    }
}

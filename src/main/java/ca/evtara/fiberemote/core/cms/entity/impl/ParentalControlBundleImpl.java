/*
 * Holds the rating levels and advisories for parental control. The constructor requires at least
 * one level and sorts the level list in place by compareTo. Lookups scan the lists linearly and
 * return the first match, or null. Equality and hash code compare both lists element by element.
 */
package ca.evtara.fiberemote.core.cms.entity.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.Validate;

import java.util.Collections;
import java.util.List;

public class ParentalControlBundleImpl implements ParentalControlBundle
{
    private final List<ParentalControlRatingLevel> parentalControlRatingLevels;
    private final List<ParentalControlAdvisory> parentalControlAdvisories;

    public ParentalControlBundleImpl(List<ParentalControlRatingLevel> parentalControlRatingLevels, List<ParentalControlAdvisory> parentalControlAdvisories)
    {
        // Guarantees at least one level, which getLowestBlockableRatingLevel relies on when it
        // seeds its search with the first element.
        Validate.notEmpty(parentalControlRatingLevels);
        // Sorts the caller's own list, not a copy. The caller sees the new order, and any later
        // change it makes to the list shows up here.
        Collections.sort(parentalControlRatingLevels);

        this.parentalControlRatingLevels = parentalControlRatingLevels;
        this.parentalControlAdvisories = parentalControlAdvisories;
    }

    @Override
    public List<ParentalControlRatingLevel> getParentalControlRatingLevels()
    {
        return parentalControlRatingLevels;
    }

    @Override
    public List<ParentalControlAdvisory> getParentalControlAdvisories()
    {
        return parentalControlAdvisories;
    }

    @Override
    public ParentalControlRatingLevel getParentalControlRatingLevel(String ratingIdentifier)
    {
        for(ParentalControlRatingLevel level : parentalControlRatingLevels)
        {
            // If several levels share an identifier, the first in sorted order wins. An unknown
            // identifier falls through to null.
            if(level.getIdentifiers().contains(ratingIdentifier))
            {
                return level;
            }
        }
        return null;
    }

    @Override
    public ParentalControlRatingLevel getLowestBlockableRatingLevel()
    {
        // The loop below does not depend on the sort order. It keeps any level with a strictly
        // smaller getLevel, so ties keep the earlier one. For example, levels 3, 1, 1 return the
        // first 1.
        ParentalControlRatingLevel lowestRatingLevel = SCRATCHCollectionUtils.first(parentalControlRatingLevels);

        for(ParentalControlRatingLevel parentalControlRatingLevel : parentalControlRatingLevels)
        {
            if (parentalControlRatingLevel.getLevel() < lowestRatingLevel.getLevel())
            {
                lowestRatingLevel = parentalControlRatingLevel;
            }
        }
        return lowestRatingLevel;
    }

    @Override
    public ParentalControlAdvisory getParentalControlAdvisory(String advisoryName)
    {
        for(ParentalControlAdvisory advisory : parentalControlAdvisories)
        {
            // Matching ignores case, so "violence" finds an advisory named "Violence". The first
            // match in list order is returned.
            if(advisory.getName().equalsIgnoreCase(advisoryName))
            {
                return advisory;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParentalControlBundleImpl that = (ParentalControlBundleImpl) o;

        // List equality is ordered and element-wise, so both bundles must hold equal levels and
        // equal advisories in the same positions.
        if (parentalControlRatingLevels != null ? !parentalControlRatingLevels.equals(that.parentalControlRatingLevels) : that.parentalControlRatingLevels != null)
            return false;
        return parentalControlAdvisories != null ? parentalControlAdvisories.equals(that.parentalControlAdvisories) : that.parentalControlAdvisories == null;
    }

    @Override
    public int hashCode()
    {
        // Combines the two list hashes with multiplier 31, counting a null list as 0, which keeps
        // it consistent with equals.
        int result = parentalControlRatingLevels != null ? parentalControlRatingLevels.hashCode() : 0;
        result = 31 * result + (parentalControlAdvisories != null ? parentalControlAdvisories.hashCode() : 0);
        return result;
    }
}

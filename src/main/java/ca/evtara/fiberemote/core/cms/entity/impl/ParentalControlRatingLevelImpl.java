/*
 * Immutable rating level, ordered by its numeric level through compareTo. Equality and hash code
 * also cover the identifiers and both aliases. Two levels with the same number but different
 * identifiers therefore compare as 0 yet are not equal, which matters when sorting or using sorted
 * collections.
 */
package ca.evtara.fiberemote.core.cms.entity.impl;

import ca.evtara.fiberemote.core.IntegerUtils;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;

import java.util.List;

public class ParentalControlRatingLevelImpl implements ParentalControlRatingLevel
{
    private final int level;
    private final List<String> identifiers;
    private final String aliasEn;
    private final String aliasFr;

    public ParentalControlRatingLevelImpl(int level, List<String> identifiers, String aliasEn, String aliasFr)
    {
        this.level = level;
        this.identifiers = identifiers;
        this.aliasEn = aliasEn;
        this.aliasFr = aliasFr;
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public List<String> getIdentifiers()
    {
        return identifiers;
    }

    @Override
    public String getAliasEn()
    {
        return aliasEn;
    }

    @Override
    public String getAliasFr()
    {
        return aliasFr;
    }

    @Override
    public int compareTo(ParentalControlRatingLevel parentalControlRatingLevel)
    {
        // Orders by level alone. Identifiers and aliases play no part in sorting.
        return IntegerUtils.compareInts(level, parentalControlRatingLevel.getLevel());
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParentalControlRatingLevelImpl that = (ParentalControlRatingLevelImpl) o;

        // The primitive level is checked first. The lists and strings below are null-safe, with
        // two nulls counting as equal.
        if (level != that.level) return false;
        if (identifiers != null ? !identifiers.equals(that.identifiers) : that.identifiers != null) return false;
        if (aliasEn != null ? !aliasEn.equals(that.aliasEn) : that.aliasEn != null) return false;
        return aliasFr != null ? aliasFr.equals(that.aliasFr) : that.aliasFr == null;
    }

    @Override
    public int hashCode()
    {
        // Starts from the level itself and folds in each field with multiplier 31, counting null
        // as 0. For example, level 2 with every other field null gives ((2*31)+0)*31+0 = 1922.
        int result = level;
        result = 31 * result + (identifiers != null ? identifiers.hashCode() : 0);
        result = 31 * result + (aliasEn != null ? aliasEn.hashCode() : 0);
        result = 31 * result + (aliasFr != null ? aliasFr.hashCode() : 0);
        return result;
    }
}
